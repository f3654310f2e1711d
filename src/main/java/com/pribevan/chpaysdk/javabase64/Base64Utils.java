package com.pribevan.chpaysdk.javabase64;

import java.util.Base64;

public class Base64Utils {
	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}
}
