/*
 * Exercises the Mine tab of HomeActivity and the screens it opens, from the rate and referral
 * pages to the message center and the contact screen. Each test starts from StandIn.demoMerchant,
 * which returns the BaseApplaction whose BaseBean the tests then change to steer routing: audit
 * progress, level or the version flag. Asynchronous replies are awaited with StandIn.await on a
 * visible result. Started screens are read one at a time with getNextStartedActivity, which also
 * removes each one from the queue. QR codes are checked by decoding the shown bitmap with ZXing,
 * which relies on the native graphics mode giving bitmaps real pixels.
 */
package com.pribevan.jmf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.imagedemo.ImagePagerActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pribevan.jmf.activity.FeedbackActivity;
import com.pribevan.jmf.activity.GetPerfectInfoActivity;
import com.pribevan.jmf.activity.HomeActivity;
import com.pribevan.jmf.activity.LoginActivity;
import com.pribevan.jmf.activity.MessageCenterActivity;
import com.pribevan.jmf.activity.MessageDetailActivity;
import com.pribevan.jmf.activity.MyExtensionActivity;
import com.pribevan.jmf.activity.MyMerchantActivity;
import com.pribevan.jmf.activity.MyPayCodeActivity;
import com.pribevan.jmf.activity.MyRateActivity;
import com.pribevan.jmf.activity.PerfectInfoActivity;
import com.pribevan.jmf.activity.StaffActivity;
import com.pribevan.jmf.base.BaseApplaction;
import com.pribevan.jmf.model.MessageCenter;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The Mine page (OwnFragment) and the screens it routes to, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTest {

	/**
	 * Application returned by the seeding step; tests edit its BaseBean before building or
	 * clicking the screens that read it.
	 */
	private BaseApplaction app;

	@Before
	public void setUp() throws Exception {
		app = StandIn.demoMerchant();
	}

	@Test
	public void minePageShowsMyInfoAndRoutesEachRow() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.btn_own).performClick();
		// The header is filled from a reply, so the test waits on the level line and then reads
		// the other header lines.
		StandIn.await(() -> text(home, R.id.myleve_tv).equals("当前等级：VIP商户"));
		assertEquals("手机号:13800000000", text(home, R.id.myid_tv));
		assertEquals("审核通过", text(home, R.id.repefectstate_tv));

		// rows and screens are parallel arrays in which row i must start screens[i]; the feedback
		// row and the contact row both open FeedbackActivity.
		int[] rows = { R.id.my_feilv_line, R.id.my_extension_line, R.id.my_info_line, R.id.my_merchant_line,
				R.id.my_paycode_line, R.id.message_center_line, R.id.feedback_line, R.id.contact_us_line };
		Class<?>[] screens = { MyRateActivity.class, MyExtensionActivity.class, GetPerfectInfoActivity.class,
				MyMerchantActivity.class, MyPayCodeActivity.class, MessageCenterActivity.class, FeedbackActivity.class,
				FeedbackActivity.class };
		for (int i = 0; i < rows.length; i++) {
			home.findViewById(rows[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each click is checked only
			// against the screen it started.
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}

		// in review: my info shows what was sent, read-only
		app.getBaseBean().setProgress_audit("1");
		home.findViewById(R.id.my_info_line).performClick();
		assertEquals(GetPerfectInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// not yet completed: my info goes to the editing screen, my pay code asks to complete first
		app.getBaseBean().setProgress_audit("0");
		home.findViewById(R.id.my_info_line).performClick();
		assertEquals(PerfectInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.my_paycode_line).performClick();
		// The pay code row starts no screen; instead a MyDialog asks the merchant to complete the
		// info first.
		assertNull(shadowOf(home).getNextStartedActivity());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("你还没有完善信息，立即去完善", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
		// The button with id cancel_bt is the one that goes on to PerfectInfoActivity.
		dialog.findViewById(R.id.cancel_bt).performClick();
		assertEquals(PerfectInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void versionRowAndLogout() throws Exception {
		// The version flag is set before HomeActivity is built, and logout clears it again.
		app.getBaseBean().setCheckVersion(true);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.btn_own).performClick();
		home.findViewById(R.id.version_update_line).performClick();
		// getTextOfLatestToast returns a CharSequence, and String.valueOf turns it into a String
		// so equals can match the expected text.
		StandIn.await(() -> "该版本为最新版本".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

		// Logout resets the shared BaseBean as well as the screens, which the following asserts
		// check through the phone and the version flag.
		home.findViewById(R.id.exit_btn).performClick();
		assertTrue(home.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", app.getBaseBean().getPhoneNum());
		assertFalse(app.getBaseBean().isCheckVersion());
	}

	@Test
	public void myRateShowsTheFeesOfMyLevel() throws Exception {
		MyRateActivity rate = Robolectric.buildActivity(MyRateActivity.class).setup().get();
		// The rate screen loads its figures from a reply, so the wait is on the fee text for the
		// demo merchant's level.
		StandIn.await(() -> text(rate, R.id.fee_tv).equals("0.45%"));
		assertEquals("手续费封顶20元", text(rate, R.id.settlement_tv));
		assertEquals("单笔上限10000 当日上限50000", text(rate, R.id.limitamt_tv));

		app.getBaseBean().setLevel("3");// fixed fee per transaction
		// The level is changed before a second screen is built, and that screen's settlement line
		// switches from a capped percentage to a fixed amount per transaction.
		MyRateActivity fixed = Robolectric.buildActivity(MyRateActivity.class).setup().get();
		StandIn.await(() -> text(fixed, R.id.settlement_tv).equals("2元/每笔"));
	}

	@Test
	public void extensionQrAndWeChatShare() throws Exception {
		MyExtensionActivity ext = Robolectric.buildActivity(MyExtensionActivity.class).setup().get();
		String link = "http://pay.example/fvp-qp-business/000004/toReg.html?tjUserPhone=13800000000";
		// The extension QR is decoded straight after setup with no wait, so it is already drawn
		// once the screen is created.
		assertEquals(link, decodeQr((ImageView) ext.findViewById(R.id.iv_extension_code)));

		// sentReqs is static and gathers requests across tests, so it is emptied before the share.
		WXAPIFactory.sentReqs.clear();
		ext.findViewById(R.id.share_btn).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		// Choosing the chat target closes the popup and sends one request.
		pop.getContentView().findViewById(R.id.share_wxchat).performClick();
		assertFalse(pop.isShowing());
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentReqs.get(0);
		// The request goes to a single chat session and carries the same link as the QR code, the
		// app title and a non-empty thumbnail.
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals(link, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertEquals("聚码付", req.message.title);
		assertTrue(req.message.thumbData.length > 0);
	}

	@Test
	public void myRealNameInfoAndPhotos() throws Exception {
		GetPerfectInfoActivity info = Robolectric.buildActivity(GetPerfectInfoActivity.class).setup().get();
		StandIn.await(() -> text(info, R.id.realname_tv).equals("张三"));
		assertEquals("13800000000", text(info, R.id.myphone_tv));
		assertEquals("张三便利店", text(info, R.id.merName_tv));
		assertEquals("11010519491231002X", text(info, R.id.ID_NO_tv));
		assertEquals("6222020200112233446", text(info, R.id.card_num_tv));
		assertEquals("中国工商银行北京分行营业部", text(info, R.id.account_bank));

		// buttons and photos are parallel arrays: each photo button must open the image pager on
		// its own file only.
		int[] buttons = { R.id.ID_positive_btn, R.id.ID_opposite_btn, R.id.i_ID_photo_btn, R.id.card_btn, R.id.card_oppo_btn };
		String[] photos = { "demo_positive.jpg", "demo_opposite.jpg", "demo_meet.jpg", "demo_card_positive.jpg",
				"demo_card_opposite.jpg" };
		// photo outlives the loop so that the last button's intent can build the pager below.
		Intent photo = null;
		for (int i = 0; i < buttons.length; i++) {
			info.findViewById(buttons[i]).performClick();
			photo = shadowOf(info).getNextStartedActivity();
			assertEquals(ImagePagerActivity.class.getName(), photo.getComponent().getClassName());
			assertEquals(Arrays.asList("https://api.example/fvp-qp/file/" + photos[i]), photo.getStringArrayListExtra("image_urls"));
			assertEquals(0, photo.getIntExtra("image_index", -1));
		}

		// The pager built from that intent shows one page, starts at the first, and loads its
		// image asynchronously.
		ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, photo).setup().get();
		ViewPager viewPager = (ViewPager) pager.findViewById(R.id.pager);
		assertEquals(1, viewPager.getAdapter().getCount());
		assertEquals(0, viewPager.getCurrentItem());
		StandIn.await(() -> ((ImageView) viewPager.getChildAt(0)).getDrawable() != null);
	}

	@Test
	public void myMerchantsAndTheirList() throws Exception {
		MyMerchantActivity mer = Robolectric.buildActivity(MyMerchantActivity.class).setup().get();
		// The count line reads as a label, a space and a number; the wait ends once the direct
		// count is set.
		StandIn.await(() -> text(mer, R.id.direct_tv).startsWith("直接 "));
		assertEquals("VIP商户", text(mer, R.id.current_level));
		// The label and the space take three characters, so substring(3) leaves the number: for
		// "直接 7" it gives 7.
		int direct = Integer.parseInt(text(mer, R.id.direct_tv).substring(3));
		assertTrue(text(mer, R.id.indirect_tv).matches("间接 \\d+"));

		mer.findViewById(R.id.staff_line).performClick();
		Intent next = shadowOf(mer).getNextStartedActivity();
		// StaffActivity is built from the intent the staff row started, so it gets whatever extras
		// MyMerchantActivity put into it.
		StaffActivity staff = Robolectric.buildActivity(StaffActivity.class, next).setup().get();
		ListView list = (ListView) staff.findViewById(R.id.staff_list);
		StandIn.await(() -> list.getAdapter().getCount() > 0);
		// The staff list has one row per direct merchant, and one of those rows must be the seeded
		// referred merchant.
		assertEquals(direct, list.getAdapter().getCount());
		boolean referred = false;
		for (int i = 0; i < direct; i++) {
			// referred becomes true on any matching row and stays true for the rest of the loop.
			referred |= list.getAdapter().getItem(i).equals("13800000001  \n普通商户  注册时间：2024-04-01 14:00:00");
		}
		assertTrue(referred);
	}

	@Test
	public void myPayCodeIsAQrOfMyLink() throws Exception {
		MyPayCodeActivity code = Robolectric.buildActivity(MyPayCodeActivity.class).setup().get();
		ImageView image = (ImageView) code.findViewById(R.id.bitmap_code_);
		// The pay code appears only after a reply, so the wait is on the drawable.
		StandIn.await(() -> image.getDrawable() != null);
		assertEquals("https://pay.example/fvp-qp/paycode/1001", decodeQr(image));
	}

	@Test
	public void messageCenterListDetailReadAndDelete() throws Exception {
		// The controller is kept so the screen can later be paused and resumed, which makes it
		// fetch the list again.
		ActivityController<MessageCenterActivity> controller = Robolectric.buildActivity(MessageCenterActivity.class).setup();
		MessageCenterActivity center = controller.get();
		ListView list = (ListView) center.findViewById(R.id.listview);
		StandIn.await(() -> list.getAdapter() != null);
		int count = list.getAdapter().getCount();
		int notice = position(list, "费率调整通知");
		// isRead is a string flag: "0" for unread and "1" for read, as the check after the reload
		// shows.
		assertEquals("0", ((MessageCenter) list.getAdapter().getItem(notice)).getIsRead());

		// edit mode: mark the notice read
		center.findViewById(R.id.action_bar_right).performClick();
		// In edit mode a row click selects the row instead of opening it; the view, the position
		// and the id all use the notice's index.
		list.performItemClick(list.getChildAt(notice), notice, notice);
		center.findViewById(R.id.redered_tv).performClick();
		StandIn.await(() -> "操作成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// Marking a message read leaves the row count unchanged; the new flag only shows after
		// pause and resume reload the list.
		assertEquals(count, list.getAdapter().getCount());
		controller.pause().resume();
		StandIn.await(() -> ((MessageCenter) list.getAdapter().getItem(notice)).getIsRead().equals("1"));
		// A read row's detail text is drawn in the grey #C1CDCD, checked on a freshly built row
		// view.
		assertEquals(Color.parseColor("#C1CDCD"), ((TextView) list.getAdapter().getView(notice, null, list)
				.findViewById(R.id.detail_tv)).getCurrentTextColor());

		// delete the notice, the last row: the row goes at once, the row left can still be
		// marked (no stale selection past the end), and the notice stays gone after a reload
		ShadowToast.reset();
		// The notice must be the last row, so that after it is deleted a leftover selection index
		// would point past the end.
		assertEquals(count - 1, notice);
		list.performItemClick(list.getChildAt(notice), notice, notice);
		center.findViewById(R.id.delete_tv).performClick();
		StandIn.await(() -> "操作成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// The row leaves the adapter at once, before any reload.
		assertEquals(count - 1, list.getAdapter().getCount());
		ShadowToast.reset();
		int welcome = position(list, "欢迎使用聚码付");
		list.performItemClick(list.getChildAt(welcome), welcome, welcome);
		center.findViewById(R.id.redered_tv).performClick();
		StandIn.await(() -> "操作成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		controller.pause().resume();
		// After another reload the count still lacks the notice, and position gives -1 for its
		// title.
		StandIn.await(() -> list.getAdapter().getCount() == count - 1);
		assertEquals(-1, position(list, "费率调整通知"));

		// out of edit mode a tap opens the detail
		center.findViewById(R.id.action_bar_right).performClick();
		// Edit mode is now off, so the same kind of click opens MessageDetailActivity with the
		// message id as an extra.
		int at = position(list, "欢迎使用聚码付");
		list.performItemClick(list.getChildAt(at), at, at);
		Intent next = shadowOf(center).getNextStartedActivity();
		assertEquals("1", next.getStringExtra("id"));
		// The detail screen loads by that id and fills the title, body and time from the reply.
		MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, next).setup().get();
		StandIn.await(() -> text(detail, R.id.detail_tv).equals("欢迎使用聚码付"));
		assertEquals("您的商户资料已审核通过，可以开始收款了。", text(detail, R.id.real_detail_tv));
		assertEquals("2024-03-01 09:30:00", text(detail, R.id.time_tv));
	}

	@Test
	public void contactUsCallsAndCopies() throws Exception {
		FeedbackActivity contact = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		contact.findViewById(R.id.call_bt).performClick();
		// The call button starts ACTION_CALL directly with a tel: URI.
		Intent call = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel: 010-00000000", call.getDataString());

		// Two seconds pass between the two button clicks so the copy click is taken as a new tap.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		contact.findViewById(R.id.copy_bt).performClick();
		ClipboardManager clipboard = (ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copy button sets the primary clip, whose first item is checked, and confirms with a
		// toast.
		assertEquals("12345678", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Returns the index of the first MessageCenter with this title, or -1 when none matches, as
	 * after the delete.
	 */
	private static int position(ListView list, String title) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((MessageCenter) list.getAdapter().getItem(i)).getTitle().equals(title)) {
				return i;
			}
		}
		return -1;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The drawable must be a BitmapDrawable or the cast throws; its pixels become luminance, are
	 * binarized and go to ZXing's QR reader, and decode throws when no code is found.
	 */
	private static String decodeQr(ImageView image) throws Exception {
		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		// getPixels fills the array row by row with a stride equal to the width, which is the
		// layout RGBLuminanceSource reads.
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
	}
}
