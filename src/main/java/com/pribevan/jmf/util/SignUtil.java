/*
 * Builds and checks signatures using the EncryptManager's session key, pulling field values from
 * any bean by name through reflection.
 */
package com.pribevan.jmf.util;

import java.lang.reflect.Field;

import com.buybal.framework.utils.EncryptManager;

/**
 * @ClassName: SignUtil
 * @Description: 请求签名与响应验签
 *
 */
public class SignUtil {

	/** 签名：name1=value1&name2=value2...&key=会话密钥 的MD5再BASE64 **/
	public static String signNature(EncryptManager encry, Object bean, String[] names) {
		StringBuilder source = new StringBuilder();
		if (names != null) {
			for (String name : names) {
				if (source.length() > 0) {
					source.append("&");
				}
				// For names funCode and retCode with values A01 and 00 this builds
				// "funCode=A01&retCode=00"; with no names the source stays empty.
				source.append(name).append("=").append(getValue(bean, name));
			}
		}
		return encry.encryptByMd5AndBASE64(source + "&key=" + encry.getPingKey());
	}

	/** 验签：按names重新签名，与响应的sign比较 **/
	public static boolean verfyParams(EncryptManager encry, Object bean, String... names) {
		return signNature(encry, bean, names).equals(getValue(bean, "sign"));
	}

	private static String getValue(Object bean, String name) {
		// Walks from the bean's class up through its superclasses, so inherited fields such as
		// sign are found; a null or missing value becomes an empty string.
		for (Class<?> c = bean.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				Object value = field.get(bean);
				return value == null ? "" : String.valueOf(value);
			} catch (NoSuchFieldException e) {
				// 在父类中查找
			} catch (IllegalAccessException e) {
				return "";
			}
		}
		return "";
	}
}
