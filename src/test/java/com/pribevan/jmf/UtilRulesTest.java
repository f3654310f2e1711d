package com.pribevan.jmf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pribevan.jmf.util.TypeUtil;
import com.pribevan.jmf.util.ViewUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/** Issue 5: the bank card check digit and the fast-click rule. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

	@Test
	public void bankCardCheckDigit() {
		assertTrue(TypeUtil.yzBankid("6214837550001238"));
		assertFalse(TypeUtil.yzBankid("6214837550001237"));
		assertFalse(TypeUtil.yzBankid("621483755000123A"));
	}

	@Test
	public void secondClickWithinOneSecondIsRefused() {
		ReflectionHelpers.setStaticField(ViewUtil.class, "lastClickTime", 0L);
		assertFalse(ViewUtil.isFastClick());
		ShadowSystemClock.advanceBy(Duration.ofMillis(999));
		assertTrue(ViewUtil.isFastClick());
		ShadowSystemClock.advanceBy(Duration.ofMillis(1));
		assertFalse(ViewUtil.isFastClick());
		assertTrue(ViewUtil.isFastClick());
	}
}
