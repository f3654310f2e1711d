/*
 * Walks HomeActivity's upgrade tab as the demo merchant from StandIn.demoMerchant(): the
 * ViewPager's three levels, their fees and limits from the backend, the left and right arrows, and
 * the upgrade button's rules. It then follows the button to UpgradeActivity and its payment, which
 * ends at the payment SDK's CHwebViewActivity with a cashier URL. awaitLevel() waits until the
 * page at an index shows the expected fee, since fees arrive asynchronously, then checks the level
 * name and limits. pageText() reads pages from the adapter's mviewlist so any page can be read by
 * index.
 */
package com.pribevan.jmf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevan.chpaysdk.activity.CHwebViewActivity;
import com.pribevan.jmf.activity.HomeActivity;
import com.pribevan.jmf.activity.PerfectInfoActivity;
import com.pribevan.jmf.activity.UpgradeActivity;
import com.pribevan.jmf.base.BaseApplaction;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The upgrade tab's levels and fees, its arrows, and the upgrade payment through the payment SDK. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

	private BaseApplaction app;

	@Before
	public void setUp() throws Exception {
		// Each test starts with the click guard and dialog reset and the merchant at level 2,
		// VIP商户.
		app = StandIn.demoMerchant();
	}

	@Test
	public void levelsFeesArrowsAndUpgradePayment() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.btn_upgrade).performClick();
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewpage);
		View left = home.findViewById(R.id.left), right = home.findViewById(R.id.right);

		// 第一级：注册即得，不能购买；左箭头隐藏
		awaitLevel(home, pager, 0, "普通商户", "0.6%", "单笔5000元", "当天20000元");
		assertEquals("成为普通商户条件：注册即成为普通商户;", text(home, R.id.upgrade_tiaojian_tv));
		assertEquals("VIP商户", text(home, R.id.last_jibie_tv));
		// The first level is given on registration, so its buy button is hidden but still takes up
		// space.
		assertEquals(View.INVISIBLE, home.findViewById(R.id.upgrade_btn).getVisibility());
		assertEquals(View.GONE, left.getVisibility());
		// On the first page the head image keeps a left margin of 30 while the left arrow is gone.
		assertEquals(30, ((LinearLayout.LayoutParams) home.findViewById(R.id.head_img).getLayoutParams()).leftMargin);
		left.performClick();
		// With the left arrow gone, clicking it leaves the pager on page 0.
		assertEquals(0, pager.getCurrentItem());

		right.performClick();
		awaitLevel(home, pager, 1, "VIP商户", "0.45%", "单笔10000元", "当天50000元");
		// 费率加载框不能用返回键取消，所以回复到达前翻不到别的等级
		assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
		assertEquals("成为VIP商户条件：直推5人或直接付款99元", text(home, R.id.upgrade_tiaojian_tv));
		assertEquals(View.VISIBLE, left.getVisibility());
		right.performClick();
		awaitLevel(home, pager, 2, "钻石商户", "0.38%", "单笔20000元", "当天100000元");
		assertEquals("成为钻石商户条件：直接付款299元", text(home, R.id.upgrade_tiaojian_tv));
		// On the last level both the right arrow and the next-level label are gone.
		assertEquals(View.GONE, right.getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.next_jibie_tv).getVisibility());
		right.performClick();
		assertEquals(2, pager.getCurrentItem());
		left.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals("VIP商户", text(home, R.id.jibie));
		// 商户已是VIP：本级不能再买
		assertEquals(View.INVISIBLE, home.findViewById(R.id.upgrade_btn).getVisibility());
		right.performClick();
		// 钻石商户 is above the merchant's level, so its buy button is shown.
		assertEquals(View.VISIBLE, home.findViewById(R.id.upgrade_btn).getVisibility());

		// 资料未审核通过：不去付款，提示重新完善，点“重新完善”去完善资料
		app.getBaseBean().setProgress_audit("5");
		home.findViewById(R.id.upgrade_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("抱歉，您的信息未审核通过，请重新完善信息", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
		dialog.findViewById(R.id.cancel_bt).performClick();
		// cancel_bt is the dialog's 重新完善 button, and it opens PerfectInfoActivity.
		assertEquals(PerfectInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		app.getBaseBean().setProgress_audit("3");
		// Moves the clock past the click guard, since the earlier click was less than a second
		// ago.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		home.findViewById(R.id.upgrade_btn).performClick();
		Intent upgrade = shadowOf(home).getNextStartedActivity();
		assertEquals(UpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
		// The intent carries the level id 3, the level name and the fee as a bare number, e.g. 299
		// for 钻石商户.
		assertEquals("3", upgrade.getStringExtra("levelId"));
		assertEquals("钻石商户", upgrade.getStringExtra("levelName"));
		assertEquals("299", upgrade.getStringExtra("orderAmt"));
		// 连点：1秒内的第二下不再打开
		home.findViewById(R.id.upgrade_btn).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());

		// 该等级的费用未到就打开了付款页（orderAmt null）：提示，不下单
		UpgradeActivity early = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
		early.findViewById(R.id.pay_btn).performClick();
		assertEquals("升级费用未取到，请返回稍后再试", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(early).getNextStartedActivity());

		UpgradeActivity pay = Robolectric.buildActivity(UpgradeActivity.class, upgrade).setup().get();
		assertEquals("升级等级：钻石商户", text(pay, R.id.level_tv));
		assertEquals("支付金额：299元", text(pay, R.id.amount_tv));
		pay.findViewById(R.id.pay_btn).performClick();
		// A loading dialog shows while the order request runs and is closed when the reply opens
		// the cashier.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		StandIn.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
		assertTrue(!loading.isShowing());
		Intent cashier = shadowOf(pay).getNextStartedActivity();
		assertEquals(CHwebViewActivity.class.getName(), cashier.getComponent().getClassName());
		// The SDK screen reads its cashier URL from a bundle stored under the key bundle.
		String cashUrl = cashier.getBundleExtra("bundle").getString("cashUrl");
		// The URL must end in a numeric id; the URL string is also passed as the failure message.
		assertTrue(cashUrl, cashUrl.matches("https://sdk\\.pay\\.example/ts/cashier/\\d+"));
	}

	private static void awaitLevel(android.app.Activity home, ViewPager pager, int index, String name, String fee,
			String single, String day) throws Exception {
		// Waits for the adapter and for the page's fee text, so the checks run only after that
		// level's reply has filled the page.
		StandIn.await(() -> pager.getAdapter() != null && fee.equals(pageText(pager, index, R.id.fee)));
		assertEquals(index, pager.getCurrentItem());
		assertEquals(name, text(home, R.id.jibie));
		assertEquals(single, pageText(pager, index, R.id.settlement_tv));
		assertEquals(day, pageText(pager, index, R.id.limitamt_tv));
	}

	/** 等级页：页面适配器里第 index 页的文字 **/
	private static String pageText(ViewPager pager, int index, int id) {
		// mviewlist holds one view per level in pager order, e.g. index 2 is 钻石商户.
		java.util.List<View> pages = ReflectionHelpers.getField(pager.getAdapter(), "mviewlist");
		return ((TextView) pages.get(index).findViewById(id)).getText().toString();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
