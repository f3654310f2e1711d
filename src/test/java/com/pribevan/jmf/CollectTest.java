/*
 * Covers collecting money from the home keypad. The typed keys form an amount shown with ¥ and two
 * decimals, which is passed on as a plain number string; the confirm screen's weixin choice
 * returns a qrlink, which ScanPayActivity draws as a QR code that the test decodes and compares
 * with it. A second test checks that a zero amount is refused with a toast, and that each
 * unfinished audit state shows its own dialog in place of going on to pay.
 */
package com.pribevan.jmf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pribevan.jmf.activity.HomeActivity;
import com.pribevan.jmf.activity.HomeConfirmpayActivity;
import com.pribevan.jmf.activity.PerfectInfoActivity;
import com.pribevan.jmf.activity.ScanPayActivity;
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

/** The home keypad's amount, the audit gate, the confirm screen's 5001 request and the payer's QR code. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

	private BaseApplaction app;
	private HomeActivity home;

	@Before
	public void setUp() throws Exception {
		// demoMerchant returns the application whose base bean the second test changes between
		// gates.
		app = StandIn.demoMerchant();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	@Test
	public void keypadAmountGivesQrCodeOfTheOrder() throws Exception {
		// The keys 1, 2, ., 5, 00, 9 must show ¥12.50, so the amount keeps no more than two
		// decimals.
		type(R.id.edtext_on, R.id.edtext_two, R.id.edtext_point, R.id.edtext_five, R.id.edtext_doublezero, R.id.edtext_nine);
		assertEquals("¥12.50", ((TextView) home.findViewById(R.id.amt_edit)).getText().toString());
		home.findViewById(R.id.edtext_confirm).performClick();
		Intent confirm = shadowOf(home).getNextStartedActivity();
		assertEquals(HomeConfirmpayActivity.class.getName(), confirm.getComponent().getClassName());
		// The confirm screen receives the amount without the trailing zero, "12.5".
		assertEquals("12.5", confirm.getStringExtra("amt"));

		HomeConfirmpayActivity pay = Robolectric.buildActivity(HomeConfirmpayActivity.class, confirm).setup().get();
		assertEquals("12.50元", ((TextView) pay.findViewById(R.id.trade_amount_tv)).getText().toString());
		pay.findViewById(R.id.weixin_line).performClick();
		// The confirm screen starts ScanPayActivity and finishes only after its request is
		// answered.
		StandIn.await(() -> pay.isFinishing());
		Intent scan = shadowOf(pay).getNextStartedActivity();
		String qrlink = scan.getStringExtra("qrlink");
		assertTrue(qrlink, qrlink.matches("https://pay\\.example/fvp-qp/qrpay/\\d+"));

		ScanPayActivity qr = Robolectric.buildActivity(ScanPayActivity.class, scan).setup().get();
		assertEquals("收款金额：12.5元", ((TextView) qr.findViewById(R.id.amount_tv)).getText().toString());
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qrcode_img)).getDrawable()).getBitmap();
		// The bitmap's ARGB pixels feed ZXing's reader, so the drawn code is checked by decoding
		// it, not by comparing pixels.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
		assertEquals(qrlink, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
	}

	@Test
	public void zeroAmountAndUnauditedUserAreRefused() throws Exception {
		// No key has been typed, so the amount is zero: only a toast appears and no activity
		// starts.
		home.findViewById(R.id.edtext_confirm).performClick();
		assertEquals("请输入大于0的金额", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());

		type(R.id.edtext_five);
		// Each gate gives the audit value, the dialog text and the button label that leads to
		// PerfectInfoActivity; null means the dialog has only a 确定 button, which opens nothing.
		String[][] gates = { { "0", "你还没有完善信息，立即去完善", "完善" }, { "5", "抱歉，您的信息未审核通过，请重新完善信息", "重新完善" },
				{ "1", "您的信息还在审核中，请耐心等待", null } };
		for (String[] gate : gates) {
			app.getBaseBean().setProgress_audit(gate[0]);
			// The clock moves two seconds before each press, so every press comes more than a
			// second after the one before.
			ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
			home.findViewById(R.id.edtext_confirm).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals(gate[1], ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
			TextView button = (TextView) dialog.findViewById(gate[2] == null ? R.id.confirm_bt : R.id.cancel_bt);
			assertEquals(gate[2] == null ? "确定" : gate[2], button.getText().toString());
			button.performClick();
			// Audit values "0" and "5" must lead to PerfectInfoActivity; "1" must start nothing.
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(gate[2] == null ? null : PerfectInfoActivity.class.getName(),
					next == null ? null : next.getComponent().getClassName());
		}
	}

	private void type(int... keys) {
		for (int key : keys) {
			home.findViewById(key).performClick();
		}
	}
}
