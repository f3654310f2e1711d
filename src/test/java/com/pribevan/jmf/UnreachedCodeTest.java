/*
 * Covers app classes that no activity calls by calling their public methods directly, with NATIVE
 * graphics so bitmaps can be compressed. Otherfragment is hosted in a bare FragmentActivity,
 * IWXAPIUtil and WalletAdapter are used on their own, and a RequestUtils request is sent through
 * NetHandler to StandIn. Share calls are checked through the requests collected in
 * WXAPIFactory.sentReqs. setUp() empties that list so each test reads its own requests from index
 * 0.
 */
package com.pribevan.jmf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.buybal.framework.utils.EncryptManager;
import com.google.gson.Gson;
import com.pribevan.jmf.adapter.WalletAdapter;
import com.pribevan.jmf.base.BaseApplaction;
import com.pribevan.jmf.bean.ResponseparamsDownCode;
import com.pribevan.jmf.bean.WalletResponseParams;
import com.pribevan.jmf.fragment.Otherfragment;
import com.pribevan.jmf.net.NetHandler;
import com.pribevan.jmf.util.IWXAPIUtil;
import com.pribevan.jmf.util.RequestUtils;
import com.pribevan.jmf.weight.MyDialog;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Code that no screen calls, reached through its own public calls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnreachedCodeTest {

	private BaseApplaction app;

	@Before
	public void setUp() {
		// Clears the shared MyDialog so the dialog shown in this test is a new one.
		ReflectionHelpers.setStaticField(MyDialog.class, "newDialog", null);
		WXAPIFactory.sentReqs.clear();
		app = (BaseApplaction) RuntimeEnvironment.getApplication();
	}

	@Test
	public void otherfragmentTestLoginIsRefusedAndSharesAnImage() throws Exception {
		StandIn.start();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Otherfragment other = new Otherfragment();
		// executePendingTransactions runs the add at once, so the fragment is attached before its
		// methods are called.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, other).commit();
		host.getSupportFragmentManager().executePendingTransactions();

		// the demo merchant's password is not TEST_PASSWORD: the stand-in refuses, the app shows its message
		other.testNet();
		// Waits for a dialog that has a content view, so a progress dialog without that view is
		// passed over.
		StandIn.await(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("用户名或密码错误", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());

		Bitmap image = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// Passing 1 shares to the timeline scene with the transaction tag imgcode. The image goes
		// into imageData and a thumbnail, and is then recycled.
		other.shareinit(1, image);
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentReqs.get(0);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("imgcode", req.transaction);
		assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0);
		assertTrue(req.message.thumbData.length > 0);
		assertTrue(image.isRecycled());
	}

	@Test
	public void toShareWXNeedsInitThenSendsTheWebPage() {
		IWXAPIUtil util = IWXAPIUtil.getInstance();
		// Before initWXAPI the share call sends nothing.
		util.toShareWX(app, 0, "聚码付", "移动收款", "http://pay.example/share", null);
		assertEquals(0, WXAPIFactory.sentReqs.size());

		util.initWXAPI(app);
		util.toShareWX(app, 0, "聚码付", "移动收款", "http://pay.example/share",
				Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentReqs.get(0);
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals("http://pay.example/share", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertEquals("聚码付", req.message.title);
		assertEquals("移动收款", req.message.description);
		assertTrue(req.message.thumbData.length > 0);
	}

	@Test
	public void walletAdapterRows() {
		WalletResponseParams today = new WalletResponseParams();
		today.setAmount("100.00");
		today.setAll("5600.00");
		today.setDescribe("今日收款");
		WalletResponseParams month = new WalletResponseParams();
		month.setAmount("300.00");
		month.setAll("6000.00");
		month.setDescribe("本月收款");
		// Rows follow the list order, so position 1 is the month entry.
		WalletAdapter adapter = new WalletAdapter(app, Arrays.asList(today, month));
		assertEquals(2, adapter.getCount());
		// A null convertView makes the adapter inflate a new row. Amount and total are shown with
		// a ￥ prefix, e.g. 300.00 becomes ￥300.00.
		View row = adapter.getView(1, null, new FrameLayout(app));
		assertEquals("￥300.00", ((TextView) row.findViewById(R.id.cumulative_tv)).getText().toString());
		assertEquals("￥6000.00", ((TextView) row.findViewById(R.id.cash_amount_tv)).getText().toString());
		assertEquals("本月收款", ((TextView) row.findViewById(R.id.describe_tv)).getText().toString());
	}

	@Test
	public void requestBuildersWithoutScreenPassTheBackend() throws Exception {
		StandIn.start();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The EncryptManager comes from the application, and initEncrypt() is called before the
		// request is built with it.
		EncryptManager encry = app.getAdapter(EncryptManager.class);
		encry.initEncrypt();
		// A one-element array lets the anonymous handler set the reply that the lambda below
		// reads.
		final String[] reply = new String[1];
		new NetHandler() {
			@Override
			public void onHttpSuccess(Message msg) {
				// super is called so NetHandler's own success handling still runs.
				super.onHttpSuccess(msg);
				reply[0] = msg.obj.toString();
			}
		}.getHttpsResponse(host, "https://api.example/fvp-qp/qp.do?reqJson=", RequestUtils.getDowloadCode(app, encry));
		// onHttpSuccess arrives through the main looper, which await() keeps idling.
		StandIn.await(() -> reply[0] != null);
		// Parses the raw reply; 0000 is the success code expected here, and the download URL is
		// the one StandIn returns.
		ResponseparamsDownCode response = new Gson().fromJson(reply[0], ResponseparamsDownCode.class);
		assertEquals("0000", response.getRetCode());
		assertEquals("https://api.example/fvp-qp/download/jmf-1.0.apk", response.getAppDownloadUrl());
	}
}
