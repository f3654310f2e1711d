/*
 * Tests HomeActivity's wallet tab and the SettlementRunActivity withdrawal screen it opens, as the
 * demo merchant against StandIn. setUp() opens the wallet and waits until a balance is shown.
 * openSettlement() opens the withdrawal screen and waits for its limit text from the backend. The
 * tests then type amounts into that screen and check the toast or dialog that follows and whether
 * the screen finishes.
 */
package com.pribevan.jmf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pribevan.jmf.activity.HomeActivity;
import com.pribevan.jmf.activity.SettlementRunActivity;

import java.math.BigDecimal;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The wallet page's balances under the pin key, the withdrawal limit and a withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	/**
	 * The controller is kept so the test can pause and resume HomeActivity, which makes it reload
	 * the wallet.
	 */
	private ActivityController<HomeActivity> controller;
	private HomeActivity home;

	@Before
	public void setUp() throws Exception {
		StandIn.demoMerchant();
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		home = controller.get();
		home.findViewById(R.id.btn_wallet).performClick();
		// The balance text stays empty until the wallet reply arrives.
		StandIn.await(() -> text(home, R.id.js_amount_tv).length() > 0);
	}

	@Test
	public void withdrawalLowersTheBalance() throws Exception {
		String balance = text(home, R.id.js_amount_tv);
		// The balance has two decimal places, e.g. 5600.00.
		assertTrue(balance, balance.matches("\\d+\\.\\d\\d"));
		assertEquals("300.00", text(home, R.id.wait_amount_tv));
		assertTrue(text(home, R.id.cumulative_fr_tv).matches("\\d+\\.\\d\\d"));

		SettlementRunActivity run = openSettlement();
		assertEquals("可提现金额：" + balance + "元", text(run, R.id.amount_tv));
		withdraw(run, "10.00");
		// A successful withdrawal closes the screen.
		StandIn.await(() -> run.isFinishing());
		assertEquals("提现申请成功", ShadowToast.getTextOfLatestToast());

		// 钱包页还没刷新：按旧的可提现金额全部提现，后台答余额不足
		SettlementRunActivity stale = openSettlement();
		// Asks for the whole old balance, while the backend now holds 10.00 less.
		withdraw(stale, balance);
		StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null);
		assertEquals("余额不足", text(ShadowDialog.getLatestDialog(), R.id.dialog_content));
		// A refused withdrawal leaves the screen open for another try.
		assertFalse(stale.isFinishing());

		// 回到首页时钱包刷新
		controller.pause().resume();
		// Expected new balance, e.g. 5600.00 minus 10.00 gives 5590.00; BigDecimal keeps both
		// decimals in the text.
		String lowered = new BigDecimal(balance).subtract(new BigDecimal("10.00")).toPlainString();
		StandIn.await(() -> text(home, R.id.js_amount_tv).equals(lowered));
	}

	@Test
	public void invalidAmountsAreRefusedWithoutRequest() throws Exception {
		String balance = text(home, R.id.js_amount_tv);
		SettlementRunActivity run = openSettlement();
		String above = new BigDecimal(balance).add(new BigDecimal("0.01")).toPlainString();
		// Each amount is refused on the screen itself: empty, zero, one cent above the balance,
		// and 5, which is below the 10.00 single minimum. Each case expects the toast for the rule
		// it breaks.
		String[][] cases = { { "", "请输入提现金额" }, { "0", "提现金额必须大于0" }, { above, "提现金额不能大于可提现金额" },
				{ "5", "提现金额超出单笔提现限额" } };
		for (String[] c : cases) {
			withdraw(run, c[0]);
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		// The loading dialog from the limit request must still be the latest after half a second
		// and a looper idle, so none of the four amounts opened a new dialog.
		Dialog limitProgress = ShadowDialog.getLatestDialog();
		Thread.sleep(500);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(limitProgress, ShadowDialog.getLatestDialog());
		assertFalse(run.isFinishing());

		// 钱包余额未到就点了提现（可提现金额 null）：提示，不崩溃
		SettlementRunActivity early = Robolectric.buildActivity(SettlementRunActivity.class).setup().get();
		withdraw(early, "20");
		assertEquals("可提现金额未取到，请返回钱包稍后再试", ShadowToast.getTextOfLatestToast());
	}

	private SettlementRunActivity openSettlement() throws Exception {
		// Moves the clock past the click guard so the wallet link click is not dropped.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		home.findViewById(R.id.my_settlement_tv).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(SettlementRunActivity.class.getName(), intent.getComponent().getClassName());
		SettlementRunActivity run = Robolectric.buildActivity(SettlementRunActivity.class, intent).setup().get();
		// Waits for the limit text so the single-withdrawal range of 10.00 to 50000.00 is loaded
		// before any amount is typed.
		StandIn.await(() -> text(run, R.id.limit_tv).equals("单笔提现限额：10.00元至50000.00元"));
		return run;
	}

	private static void withdraw(SettlementRunActivity run, String amount) {
		((EditText) run.findViewById(R.id.cash_amt_edt)).setText(amount);
		run.findViewById(R.id.settlement_btn).performClick();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
