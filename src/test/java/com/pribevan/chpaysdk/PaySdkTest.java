/*
 * Drives the payment SDK under Robolectric. CHPayManager rejects a null order and an order body
 * the server refuses, then opens the cashier activity for a real order. The cashier's "dopay"
 * JavaScript interface is called by reflection to start each pay way and to report page results,
 * while the test records whatever reaches CHCallBack. The other tests render rows from
 * DLPayMethodsAdapter, convert query strings with TrastoJson and post a file through HttpsHandler.
 * The shared results list is cleared between stages, so each assertion sees only the callbacks of
 * its own stage.
 */
package com.pribevan.chpaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.buybal.framework.utils.EncryptManager;
import com.pribevan.chpaysdk.activity.CHPayManager;
import com.pribevan.chpaysdk.activity.CHwebViewActivity;
import com.pribevan.chpaysdk.adapter.DLPayMethodsAdapter;
import com.pribevan.chpaysdk.callback.CHCallBack;
import com.pribevan.chpaysdk.dao.CHOrder;
import com.pribevan.chpaysdk.dao.Currency;
import com.pribevan.chpaysdk.net.HttpsHandler;
import com.pribevan.chpaysdk.util.TrastoJson;
import com.pribevan.jmf.R;
import com.pribevan.jmf.StandIn;
import com.pribevan.jmf.base.BaseApplaction;
import com.pribevan.jmf.util.RequestUtils;
import com.pribevan.jmf.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The payment SDK's order, its cashier screen's dopay bridge to the pay SDKs, its pay-method rows and TrastoJson. */
@RunWith(RobolectricTestRunner.class)
public class PaySdkTest {

	/** CHCallBack 收到的结果 **/
	private final List<String> results = new ArrayList<String>();
	/**
	 * Puts both callback kinds into one list and prefixes failures with 失败:, so one assertion
	 * checks both the order and the kind of the calls.
	 */
	private final CHCallBack callback = new CHCallBack() {
		@Override
		public void dlPayResult(String payStateMarker) {
			results.add(payStateMarker);
		}

		@Override
		public void payFaile(String fail) {
			results.add("失败:" + fail);
		}
	};

	@Test
	public void orderOpensCashierWhoseBridgeReachesThePaySdks() throws Exception {
		StandIn.start();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// A null order must give exactly one payFaile call, and the progress dialog it showed must
		// already be dismissed; getLatestDialog must not be null here.
		CHPayManager.getInstance(host).startCHPaysdk(null, callback);
		assertEquals(Arrays.asList("失败:参数不完整"), results);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// 下单数据不是加密的订单（加密失败时 CHPayManager 发空串）：后台拒绝，回调 payFaile(respMsg)
		HttpsHandler managerHandler = ReflectionHelpers.getField(CHPayManager.getInstance(host), "managerHandler");
		// The order request is sent directly through the manager's handler, with an empty body;
		// the server's respMsg must arrive as the second result.
		managerHandler.getHttpsResponse(host, "https://sdk.pay.example/ts//api/v1.0/cli/order/0", "", false);
		StandIn.await(() -> results.size() == 2);
		assertEquals("失败:订单数据错误", results.get(1));

		CHOrder order = new CHOrder();
		// Prefixing "2" to the current milliseconds gives each run a new order number.
		order.setOrder_no("2" + System.currentTimeMillis());
		order.setAmount(9900);
		order.setCurrency(Currency.CNY);
		order.setSubject("升级VIP商户");
		order.setBody("聚码付升级为VIP商户");
		CHPayManager.getInstance(host).startCHPaysdk(order, callback);
		// The cashier is started only after the order reply arrives, so the test waits until a
		// start is queued before taking it.
		StandIn.await(() -> shadowOf(host).peekNextStartedActivity() != null);
		Intent intent = shadowOf(host).getNextStartedActivity();
		// The cashier URL travels in the Bundle extra "bundle", under the key cashUrl.
		String cashUrl = intent.getBundleExtra("bundle").getString("cashUrl");
		assertTrue(cashUrl, cashUrl.startsWith("https://sdk.pay.example/ts/cashier/"));
		results.clear();

		// 支付宝未付（用户取消）：页面 cancelPay()，不回调；支付进行中，再点微信无效
		CHwebViewActivity first = cashier(intent);
		// The cashier's WebView loads cashUrl with "/0" appended.
		assertEquals(cashUrl + "/0", shadowOf(webView(first)).getLastLoadedUrl());
		// sentReqs is static and outlives each activity, so it is emptied before any wechat call
		// of this test is counted.
		WXAPIFactory.sentReqs.clear();
		js(first, "startPayWay", "alipay", "order_no=1");
		// This wechat call arrives while the alipay payment is still running, so no WeChat request
		// may be sent.
		js(first, "startPayWay", "wechat", "prepay1^wxstandin^1900000000^standinkey");
		StandIn.await(() -> "javascript:cancelPay()".equals(shadowOf(webView(first)).getLastLoadedUrl()));
		assertTrue(WXAPIFactory.sentReqs.isEmpty());
		// 取消后可再选微信：按微信的签名规则发出支付请求
		js(first, "startPayWay", "wechat", "prepay1^wxstandin^1900000000^standinkey");
		// The wechat argument is split on ^ into prepay id, app id, partner id and key, in that
		// order, as the PayReq fields asserted below show; the key shows up only in the sign.
		PayReq req = (PayReq) WXAPIFactory.sentReqs.get(0);
		assertEquals(Arrays.asList("wxstandin", "1900000000", "prepay1", "Sign=WXPay"),
				Arrays.asList(req.appId, req.partnerId, req.prepayId, req.packageValue));
		// The expected sign is made from the parameters in alphabetical name order, joined with &,
		// then &key=, hashed with MD5 over UTF-8 and printed as 32 uppercase hex digits; %032X
		// keeps leading zeros that BigInteger would drop.
		String source = "appid=wxstandin&noncestr=" + req.nonceStr + "&package=Sign=WXPay&partnerid=1900000000"
				+ "&prepayid=prepay1&timestamp=" + req.timeStamp + "&key=standinkey";
		assertEquals(String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8")))),
				req.sign);
		// 微信的答复：取消则收银台 cancelPay()，不回调；付款成功则回调 "0" 并关闭收银台
		CHwebViewActivity wx = cashier(intent);
		// Each scenario builds a new cashier from the same intent. While unpaid, the WeChat answer
		// is a cancel: the entry activity closes itself and the cashier loads cancelPay() without
		// any callback.
		assertTrue(wxPay(wx).isFinishing());
		assertEquals("javascript:cancelPay()", shadowOf(webView(wx)).getLastLoadedUrl());
		assertTrue(results.isEmpty());
		// setPaid is static; the finally resets it so later stages and tests see unpaid answers
		// again.
		WXAPIFactory.setPaid(true);
		try {
			wxPay(wx);
		} finally {
			WXAPIFactory.setPaid(false);
		}
		// A paid answer closes the cashier that UrlConstant holds and reports "0" once.
		assertTrue(wx.isFinishing());
		assertEquals(Arrays.asList("0"), results);
		results.clear();

		// 百度钱包未付（取消）：页面 cancelPay()
		CHwebViewActivity web = cashier(intent);
		js(web, "startPayWay", "bfb", "order_no=1");
		// The pay result is posted to the main thread, so the looper must run before the WebView's
		// last URL is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:cancelPay()", shadowOf(webView(web)).getLastLoadedUrl());
		// 银联未付（取消）：留在收银台，可再选；支付宝付款成功：回调 "0" 并关闭
		web = cashier(intent);
		// A cancelled bank payment must leave the cashier open and report nothing, so the same
		// cashier can then take the paid alipay attempt.
		js(web, "startPayWay", "bank", "tn1");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(web.isFinishing());
		assertTrue(results.isEmpty());
		PayTask.setPaid(true);
		try {
			js(web, "startPayWay", "alipay", "order_no=1");
			CHwebViewActivity paid = web;
			// web is reassigned later, so the lambda captures the effectively final copy paid.
			StandIn.await(() -> paid.isFinishing());
		} finally {
			PayTask.setPaid(false);
		}
		assertEquals(Arrays.asList("0"), results);

		// 页面的回调：0 不动，3 弹出提示，2 成功 "0"，4 "-1"，其他 "2"；取消 "1"
		web = cashier(intent);
		// Result code "0" must change nothing; "3" must show the page's message in an alert and
		// keep the cashier open.
		js(web, "callback", "0", "");
		js(web, "callback", "3", "该订单已关闭");
		assertFalse(web.isFinishing());
		assertEquals("该订单已关闭", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Each row gives the dopay method, its result-code argument (null for acfinish, which
		// takes none) and the single result expected; every case must close the cashier.
		String[][] cases = { { "callback", "2", "0" }, { "callback", "4", "-1" }, { "callback", "9", "2" }, { "acfinish", null, "1" } };
		for (String[] c : cases) {
			results.clear();
			web = cashier(intent);
			if (c[1] == null) {
				js(web, c[0]);
			} else {
				js(web, c[0], c[1], "");
			}
			assertTrue(web.isFinishing());
			assertEquals(Arrays.asList(c[2]), results);
		}

		// 返回键：网页能后退则后退，否则取消 "1" 并关闭
		results.clear();
		web = cashier(intent);
		// While the page can go back, the back key goes back one page and does not close the
		// cashier; once it cannot, back cancels with "1" and closes.
		shadowOf(webView(web)).setCanGoBack(true);
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(webView(web)).getGoBackInvocations());
		shadowOf(webView(web)).setCanGoBack(false);
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(web.isFinishing());
		assertEquals(Arrays.asList("1"), results);
	}

	@Test
	public void payMethodRowsShowTheirNameAndIcon() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The pay-method codes are listed in the same order as the expected names and icons below.
		DLPayMethodsAdapter adapter = new DLPayMethodsAdapter(activity, Arrays.asList("alipay", "bfb", "citicwx", "dk"));
		String[] names = { "支付宝支付", "百度钱包", "微信支付", "充值卡支付" };
		int[] icons = { R.drawable.zhi, R.drawable.baidu, R.drawable.weixin, R.drawable.card };
		ViewGroup parent = new FrameLayout(activity);
		View row = null;
		for (int i = 0; i < names.length; i++) {
			// 第一行新建，其后复用上一行
			row = adapter.getView(i, row, parent);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.pay_txt)).getText().toString());
			// The icon is checked as the ImageView's background, not its src, because that is
			// where the adapter sets it.
			assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.pay_iv)).getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void trastoJsonWritesNumbersAndStrings() {
		// The example shows that amount and source come out as JSON numbers, body stays as an
		// empty string, and the empty expireMs is dropped.
		assertEquals("{\"order_no\":\"A1\",\"amount\":9900,\"subject\":\"升级\",\"body\":\"\",\"source\":1}",
				TrastoJson.toJson("order_no=A1&amount=9900&subject=升级&body=&expireMs=&source=1"));
		// a quote or backslash stays inside its value; a padded signature keeps its "="
		assertEquals("{\"subject\":\"7\\\" \\\\ 屏\",\"sign\":\"c2lnbg==\"}",
				TrastoJson.toJson("subject=7\" \\ 屏&sign=c2lnbg=="));
	}

	@Test
	public void postHttpSendsTheRequestAndFileAndReportsAFailedStatus() throws Exception {
		StandIn.start();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		BaseApplaction app = (BaseApplaction) RuntimeEnvironment.getApplication();
		// The phone number is set before RequestUtils.getUpload builds the request from app.
		app.getBaseBean().setPhoneNum("13800000000");
		EncryptManager em = new EncryptManager();
		em.initEncrypt();
		File photo = File.createTempFile("photo", ".jpg");
		Files.write(photo.toPath(), "photo".getBytes("UTF-8"));
		List<String> replies = new ArrayList<String>();
		HttpsHandler handler = new HttpsHandler() {
			@Override
			public void onHttpSuccess(android.os.Message msg) {
				replies.add(msg.obj.toString());
			}

			@Override
			public void onHttpError(android.os.Message msg) {
				replies.add("error:" + msg.obj);
			}
		};
		// The upload's reply must contain retCode 0000 and, after it, a fileName of 1001_, digits
		// and .jpg.
		handler.postHttp(host, "https://api.example/fvp-qp/upfile.do?", RequestUtils.getUpload(app, em), photo, null, null);
		StandIn.await(() -> replies.size() == 1);
		assertTrue(replies.get(0), replies.get(0).matches(".*\"retCode\":\"0000\".*\"fileName\":\"1001_\\d+\\.jpg\".*"));
		// A post to an address the server does not serve must reach onHttpError with 网络通信错误, not
		// onHttpSuccess.
		handler.postHttp(host, "https://api.example/fvp-qp/none.do", "{}", null, null, null);
		StandIn.await(() -> replies.size() == 2);
		assertEquals("error:网络通信错误", replies.get(1));
	}

	private static CHwebViewActivity cashier(Intent intent) {
		// Each call creates and sets up a new cashier activity, so no finish or running payment
		// carries over from another scenario.
		return Robolectric.buildActivity(CHwebViewActivity.class, intent).setup().get();
	}

	/** 在收银台选微信支付，返回微信答复时启动的 WXPayEntryActivity **/
	private static WXPayEntryActivity wxPay(CHwebViewActivity web) throws Exception {
		// Clearing the queue makes the next started activity the one this wechat call caused, not
		// an earlier start.
		shadowOf(web).clearNextStartedActivities();
		js(web, "startPayWay", "wechat", "prepay1^wxstandin^1900000000^standinkey");
		return Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
	}

	private static WebView webView(Activity web) {
		// The WebView is taken as the first child of the content frame, so the cashier must set it
		// as its root view.
		return (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** 像收银台页面的 JS 一样调用 dopay 接口 **/
	private static void js(Activity web, String name, String... args) throws Exception {
		Object dopay = shadowOf(webView(web)).getJavascriptInterface("dopay");
		// The first public method with the given name is called with the strings; a wrong argument
		// count makes invoke throw.
		for (Method m : dopay.getClass().getMethods()) {
			if (m.getName().equals(name)) {
				// getMethods lists public methods, but the interface object's class need not be
				// public, and invoke would refuse the call without this.
				m.setAccessible(true);
				// The cast passes args as the argument list itself, not as one array argument.
				m.invoke(dopay, (Object[]) args);
				return;
			}
		}
		throw new AssertionError("dopay 没有 " + name);
	}
}
