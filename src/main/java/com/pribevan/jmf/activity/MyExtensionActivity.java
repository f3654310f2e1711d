/*
 * Builds a referral link from the signed-in user's org id and phone number, shows it as a QR code,
 * and shares the same link to WeChat through a bottom popup. initData must run before
 * initWidgetAciotns, because the latter draws the code from shareUrl. The popup is built with this
 * activity, and onClick handles its two share ids: each one dismisses the popup and sends a
 * webpage message whose thumbnail is the app icon.
 */
package com.pribevan.jmf.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pribevan.jmf.R;
import com.pribevan.jmf.base.BaseFragmentActivity;
import com.pribevan.jmf.util.ImageUtils;
import com.pribevan.jmf.weight.WXSharePopupWindow;
import com.google.zxing.WriterException;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zxing.encoding.EncodingHandler;

public class MyExtensionActivity extends BaseFragmentActivity implements View.OnClickListener {

	// 标题栏 左按钮
	private LinearLayout action_bar_left;
	// 标题栏 中间按钮
	private TextView action_bar_title;
	private Button share_btn;
	private ImageView mIvExtensionCode;

	private BitmapDrawable bd;
	private String shareUrl;
	Bitmap codeBit;

	private WXSharePopupWindow pop;
	private IWXAPI api;

	@Override
	protected void initData() {
		// The app id is registered with the SDK here, before any sendReq in shareinit.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");

		// This icon bitmap becomes the share thumbnail in shareinit.
		bd = (BitmapDrawable) getResources().getDrawable(R.drawable.icon);

		// The org id goes into the link path and the phone number into the tjUserPhone query
		// parameter.
		shareUrl = "http://pay.example/fvp-qp-business/" + app.getBaseBean().getOrgId()
				+ "/toReg.html?tjUserPhone=" + app.getBaseBean().getPhoneNum();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_downlodcode);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("我要推广");
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_left.setOnClickListener(this);

		share_btn = (Button) findViewById(R.id.share_btn);
		share_btn.setOnClickListener(this);

		mIvExtensionCode = (ImageView) findViewById(R.id.iv_extension_code);
		this.initBitmap(shareUrl);
	}

	/**
	 * 初始化二维码
	 *
	 * @param url 二维码内容
	 */
	private void initBitmap(String url) {
		try {
			// A null or blank url skips generation, so codeBit stays unset.
			if (url != null && url.trim().length() > 0) {
				// 根据字符串生成二维码图片并显示在界面上，第二个参数为图片的大小（350*350）
				codeBit = EncodingHandler.createQRCode(url, 350);
			} else {
				Toast.makeText(this, "合成错误", Toast.LENGTH_SHORT).show();
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
		// Also null after a WriterException, since codeBit is only assigned when generation
		// succeeds.
		if (codeBit == null) {
			Toast.makeText(this, "合成错误", Toast.LENGTH_SHORT).show();
		} else {
			Matrix matrix = new Matrix();
			float scaleRate = 1.5f;
			matrix.postScale(scaleRate, scaleRate);
			// 把二维码放大1.5倍
			codeBit = Bitmap.createBitmap(codeBit, 0, 0, codeBit.getWidth(), codeBit.getHeight(), matrix, true);
			mIvExtensionCode.setImageBitmap(codeBit);
		}
	}

	/**
	 * 分享
	 *
	 * @param flag 0 分享给好友，其他分享到朋友圈
	 * @param bmp 缩略图
	 */
	public void shareinit(final int flag, final Bitmap bmp) {

		if (!api.isWXAppInstalled()) {
			Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
		} else {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = shareUrl;
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = webpage;
			// The icon is scaled to 100 by 100 before being turned into bytes for thumbData.
			Bitmap thumbmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
			msg.thumbData = ImageUtils.bmpToByteArray(thumbmp);
			msg.title = "聚码付";
			msg.description = "聚码付-移动收款，实时到账。数十万商户的共同选择";
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The tag is the type followed by the current milliseconds, so two requests built in
			// the same millisecond would share it.
			req.transaction = buildTransaction("img");
			req.message = msg;
			// Flag 0 sends to a chat session; any other value, including the 1 from the share_qq
			// branch, posts to the timeline.
			if (flag == 0)
				req.scene = SendMessageToWX.Req.WXSceneSession;
			else
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		}
	}

	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		/** 分享按钮 */
		case R.id.share_btn:
			pop = new WXSharePopupWindow(this, this);
			// The popup is anchored at the bottom centre over the view with id
			// activity_visitor_auth_share.
			pop.showAtLocation((View) findViewById(R.id.activity_visitor_auth_share), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.share_wxchat:
			// pop is only assigned in the share_btn case, so these branches rely on that popup
			// having been shown first.
			pop.dissmess();
			this.shareinit(0, bd.getBitmap());
			break;
		case R.id.share_qq:
			pop.dissmess();
			this.shareinit(1, bd.getBitmap());
			break;
		default:
			break;
		}
	}
}
