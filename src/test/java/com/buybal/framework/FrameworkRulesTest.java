package com.buybal.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.buybal.framework.utils.AmountUtils;
import com.buybal.framework.utils.EncryptManager;
import com.buybal.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.pribevan.jmf.bean.ResponseParamLogin;
import com.pribevan.jmf.util.SignUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import org.junit.Test;

/** The rules the jobs rest on (issue 3): input checks, amounts, session encryption, reply signatures. */
public class FrameworkRulesTest {

	@Test
	public void phoneAndIdNumberChecks() {
		assertTrue(StringUtil.isMobleNumber("13800000000"));
		assertFalse(StringUtil.isMobleNumber("1380000000"));
		assertFalse(StringUtil.isMobleNumber("138000000000"));
		assertFalse(StringUtil.isMobleNumber("23800000000"));
		assertFalse(StringUtil.isPhoneNumber("1380000000a"));
		assertTrue(StringUtil.isId("11010519491231002X"));
		assertTrue(StringUtil.isId("440304199001011233"));
		assertFalse(StringUtil.isId("440304199001011234"));
		assertFalse(StringUtil.isId("44030419900101123"));
	}

	@Test
	public void amountsInYuanWithTwoDecimals() {
		assertEquals("1280.50", StringUtil.parseAmountLong2Str(128050));
		assertEquals("0.05", StringUtil.parseAmountLong2Str(5));
		assertEquals("1280.50", AmountUtils.splitamt("1280.5"));
		assertEquals("12.00", AmountUtils.splitamt("12"));
		// under 1 the confirm screen puts the "0" in front itself
		assertEquals(".50", AmountUtils.splitamt("0.5"));
	}

	@Test
	public void sessionKeyEncryptsAndDecrypts() throws Exception {
		EncryptManager em = new EncryptManager();
		em.initEncrypt();
		String sent = em.getEncryptDES("聚码付 13800000000");
		assertNotEquals("聚码付 13800000000", sent);
		assertEquals("聚码付 13800000000", em.getDecryptDES(sent));
		assertEquals("聚码付 13800000000", em.getDecryptDES(sent, em.getPingKey()));
		EncryptManager other = new EncryptManager();
		other.initEncrypt();
		assertNotEquals("聚码付 13800000000", other.getDecryptDES(sent));
		assertEquals("4QrcOUm6Wau+VuBX8g+IPg==", em.encryptByMd5AndBASE64("123456"));
	}

	@Test
	public void replySignedOverNamesVerifiesAndTamperedIsRefused() throws Exception {
		EncryptManager em = new EncryptManager();
		em.initEncrypt();
		String sign = md5Base64("retCode=0000&level=2&processAduit=1&key=" + em.getPingKey());
		ResponseParamLogin reply = reply("2", sign);
		assertTrue(SignUtil.verfyParams(em, reply, new String[] { "retCode", "level", "processAduit" }));
		assertEquals(md5Base64("&key=" + em.getPingKey()), SignUtil.signNature(em, reply, null));

		assertFalse(SignUtil.verfyParams(em, reply("3", sign), "retCode", "level", "processAduit"));
		EncryptManager other = new EncryptManager();
		other.initEncrypt();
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
