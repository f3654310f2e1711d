/*
 * Checks SignUtil's reply signature. A reply that Gson fills from JSON verifies when its sign
 * equals the Base64 of the MD5 of the named fields written as name=value, joined with &, followed
 * by &key= and the EncryptManager's ping key. Changing a field value, or checking with another
 * initialised EncryptManager, makes the check fail.
 */
package com.buybal.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.buybal.framework.utils.EncryptManager;
import com.google.gson.Gson;
import com.pribevan.jmf.bean.ResponseParamLogin;
import com.pribevan.jmf.util.SignUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import org.junit.Test;

/** Reply signatures, which the screens check before they use a reply. */
public class FrameworkRulesTest {

	@Test
	public void replySignedOverNamesVerifiesAndTamperedIsRefused() throws Exception {
		EncryptManager em = new EncryptManager();
		em.initEncrypt();
		// The fields appear in the order of the names passed to verfyParams: retCode, then level,
		// then processAduit.
		String sign = md5Base64("retCode=0000&level=2&processAduit=1&key=" + em.getPingKey());
		ResponseParamLogin reply = reply("2", sign);
		assertTrue(SignUtil.verfyParams(em, reply, new String[] { "retCode", "level", "processAduit" }));
		// With null names no field is signed, so the signed text is only "&key=" plus the ping
		// key.
		assertEquals(md5Base64("&key=" + em.getPingKey()), SignUtil.signNature(em, reply, null));

		// The reply now says level 3, but its sign was made over level 2.
		assertFalse(SignUtil.verfyParams(em, reply("3", sign), "retCode", "level", "processAduit"));
		EncryptManager other = new EncryptManager();
		other.initEncrypt();
		// The same reply and names are refused when checked with another EncryptManager's key.
		assertFalse(SignUtil.verfyParams(other, reply, "retCode", "level", "processAduit"));
	}

	/** The login reply as the app gets it: Gson fills the fields from the reply's JSON. */
	private static ResponseParamLogin reply(String level, String sign) {
		return new Gson().fromJson("{\"retCode\":\"0000\",\"level\":\"" + level + "\",\"processAduit\":\"1\",\"sign\":\""
				+ sign + "\"}", ResponseParamLogin.class);
	}

	private static String md5Base64(String s) throws Exception {
		return Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
	}
}
