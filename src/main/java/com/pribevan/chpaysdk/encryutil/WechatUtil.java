/*
 * Builds the nonce, timestamp and signature for a WeChat SDK PayReq.
 */
package com.pribevan.chpaysdk.encryutil;

import java.security.MessageDigest;
import java.util.UUID;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WechatUtil {

	public static String getNonceStr() {
		// A random UUID without hyphens is 32 lowercase hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static long getTime() {
		// Unix time in whole seconds.
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * 微信支付签名：参数按名排序，末尾加key，MD5后转大写
	 */
	public static String sign(PayReq req, String key) {
		// The six parameters are written in fixed alphabetical order, and the key is appended last
		// as key=.
		String source = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
				+ "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
				+ "&key=" + key;
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"))) {
				// %02X on each of the 16 digest bytes gives 32 uppercase hex characters. A
				// negative byte such as -1 prints as FF, because the formatter treats bytes as
				// unsigned for X.
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
