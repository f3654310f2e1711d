/*
 * Runs one request's encryption session. initEncrypt draws a random 3DES key and RSA-encrypts it
 * with the embedded Base64 X.509 public key into mobKey; the DES methods then use that key for
 * message bodies. key and mobKey are instance state that each initEncrypt call replaces, so it
 * must run before the getters or DES calls. Before it runs, getMobKey returns null and the others
 * throw. The static encrypt and decrypt helpers are package-visible, so Des3Encry reuses them with
 * its own key.
 */
package com.buybal.framework.utils;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/**
 * 加密管理：每次请求一个3DES会话密钥，用服务端RSA公钥加密后传给服务端
 */
public class EncryptManager {
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDAuKM1g2DjbXvb7v5pWhvQwO8QD7/7XhE+s2t9XWWp/dx/z3R7TlwwLsbLwR6tsFYqvXEq806Ry/wfFwX8p3NKWCD4rY248/eqz0dfsYfSDScFgkqDzqMYxDm7zAltz7aIeYyJneKj90XPUH+29nf1E5QsIKx44ULgQ9Hne+GdowIDAQAB";

	private byte[] key;
	private String mobKey;

	/** 生成新的会话密钥 **/
	public void initEncrypt() throws Exception {
		// 24 bytes give DESede its three 8-byte subkeys.
		key = new byte[24];
		new SecureRandom().nextBytes(key);
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT))));
		// NO_WRAP keeps the Base64 text on one line; for example, 128 ciphertext bytes become 172
		// characters.
		mobKey = Base64.encodeToString(rsa.doFinal(key), Base64.NO_WRAP);
	}

	public String getMobKey() {
		return mobKey;
	}

	/**
	 * Returns the raw session key in Base64. A caller can keep it and pass it to getDecryptDES(s,
	 * pingKey) after a later initEncrypt has replaced key.
	 */
	public String getPingKey() {
		return Base64.encodeToString(key, Base64.NO_WRAP);
	}

	public String getEncryptDES(String s) {
		return encrypt(key, s);
	}

	/**
	 * getPingKey runs outside the try below, so this throws if initEncrypt never ran.
	 */
	public String getDecryptDES(String s) {
		return getDecryptDES(s, getPingKey());
	}

	/**
	 * Any Base64 or decryption failure is printed and turned into an empty string, so an empty
	 * result can mean failure.
	 */
	public String getDecryptDES(String s, String pingKey) {
		try {
			return decrypt(Base64.decode(pingKey, Base64.DEFAULT), s);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * MD5 gives 16 bytes, which Base64 turns into 24 characters ending in "==".
	 */
	public String encryptByMd5AndBASE64(String s) {
		try {
			return Base64.encodeToString(
					MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Text is encoded as UTF-8 first, and every failure is wrapped in a RuntimeException, so
	 * callers handle no checked exception.
	 */
	static String encrypt(byte[] key, String s) {
		try {
			return Base64.encodeToString(
					des(Cipher.ENCRYPT_MODE, key).doFinal(s.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Unlike encrypt, this lets failures out as checked exceptions; a key that does not match can
	 * surface as a padding error.
	 */
	static String decrypt(byte[] key, String s) throws Exception {
		return new String(des(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(s, Base64.DEFAULT)), "UTF-8");
	}

	private static Cipher des(int mode, byte[] key) throws Exception {
		// ECB with PKCS5 padding works in 8-byte blocks and always adds padding. So 5 bytes become
		// 8 and 8 bytes become 16, which Base64 shows as 12 and 24 characters.
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "DESede"));
		return cipher;
	}
}
