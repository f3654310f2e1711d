/*
 * Encrypts and decrypts local strings with EncryptManager's 3DES helpers under one fixed key, so
 * every instance yields the same ciphertext for the same text.
 */
package com.buybal.framework.utils;

/**
 * 本地3DES加密（记住密码用），密钥为应用常量
 */
public class Des3Encry {
	private static final byte[] KEY = "JuMaFu2016LightingKey@#$".getBytes();

	public String getEncryptDES(String s) {
		return EncryptManager.encrypt(KEY, s);
	}

	public String getDecryptDES(String s) throws Exception {
		return EncryptManager.decrypt(KEY, s);
	}
}
