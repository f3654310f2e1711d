/*
 * Converts an ampersand-separated key=value string into JSON object text, quoting and escaping
 * values through JsonPrimitive. For example, amount=100&memo=hi&note gives
 * {"amount":100,"memo":"hi","note":""}.
 */
package com.pribevan.chpaysdk.util;

import android.text.TextUtils;

import com.google.gson.JsonPrimitive;

/**
 * 将字符串改成JSON字符串
 */
public class TrastoJson {

	public static String toJson(String data) {
		StringBuffer sb = new StringBuffer();
		sb.append("{");		
		String[] total = data.split("&");
		for (int i = 0; i < total.length; i++) {
			// amount, expireMs and source are copied unquoted and dropped when valueless; "key="
			// also counts as valueless because split discards trailing empty strings.
			if (TextUtils.equals(total[i].split("=")[0], "amount")|| TextUtils.equals(total[i].split("=")[0], "expireMs")|| TextUtils.equals(total[i].split("=")[0], "source")) {
				if (total[i].split("=").length==1) {
					continue;
				}
				sb.append("\"").append(total[i].split("=")[0]).append("\"").append(":").append(total[i].split("=", 2)[1]).append(",");
			}else if (total[i].split("=").length==1) {
				sb.append("\"").append(total[i].split("=")[0]).append("\"").append(":")
				.append("\"").append("")
				.append("\"").append(",");
			}else{
				sb.append("\"").append(total[i].split("=")[0]).append("\"").append(":")
				.append(new JsonPrimitive(total[i].split("=", 2)[1]).toString())
				.append(",");
			}
		}
		return sb.toString().substring(0, sb.toString().length()-1)+"}";
	}
}
