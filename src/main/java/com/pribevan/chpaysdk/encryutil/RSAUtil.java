/*
 * Encrypts data of any length under a Base64 X.509 RSA public key. It splits the data into chunks
 * the key can hold and joins the encrypted blocks.
 */
package com.pribevan.chpaysdk.encryutil;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import android.util.Base64;

public class RSAUtil {
	/**
	 * 公钥分段加密
	 * @param publicKey Base64的X.509公钥
	 */
	public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
		RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA")
				.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// PKCS#1 v1.5 padding takes 11 bytes per block, so a 1024-bit key carries 117 data bytes
		// per block.
		int block = key.getModulus().bitLength() / 8 - 11;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < data.length; i += block) {
			// Each chunk becomes one modulus-sized block. Under a 1024-bit key, 300 bytes split as
			// 117, 117 and 66 and produce 3 × 128 = 384 bytes; empty data returns an empty array.
			out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
		}
		return out.toByteArray();
	}
}
