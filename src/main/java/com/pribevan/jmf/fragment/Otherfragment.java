/*
 * Registers a WeChat api in initData and takes a screenshot through ViewUtil when the widgets are
 * set up. shareinit sends a bitmap to WeChat like HomeFragment's version does. testNet sends an
 * encrypted request, and testHandler checks the signature on the reply's userId and phoneNum
 * fields with the same EncryptManager, toasting the outcome.
 */
package com.pribevan.jmf.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.buybal.framework.utils.EncryptManager;
import com.google.gson.Gson;
import com.pribevan.jmf.R;
import com.pribevan.jmf.base.BaseViewPagerFragment;
import com.pribevan.jmf.bean.OtherResonseParams;
import com.pribevan.jmf.net.NetHandler;
import com.pribevan.jmf.util.ImageUtils;
import com.pribevan.jmf.util.RequestUtils;
import com.pribevan.jmf.util.SignUtil;
import com.pribevan.jmf.util.ViewUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class Otherfragment extends BaseViewPagerFragment {

	private IWXAPI api;

	/**
	 * Set and initialised in testNet, then reused by testHandler to verify the reply. A reply can
	 * only arrive after testNet has set it.
	 */
	private EncryptManager encryManager;

	@Override
	protected void refreshData() {

	}

	@Override
	protected void initData() {
		api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", false);
		api.registerApp("YOUR_WX_APP_ID");
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_other, container, false);
		return view;
	}

	@Override
	protected void initWidgetActions() {
		// The screenshot is taken when the widget actions are set up.
		ViewUtil.takeScreenShot(getActivity());
	}

	/**
	 * The bitmap is recycled after thumbnailing. type 0 targets a chat session, and any other
	 * value targets the timeline.
	 */
	public void shareinit(int type, Bitmap map) {
		WXImageObject imgobj = new WXImageObject(map);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgobj;

		Bitmap thumbmp = Bitmap.createScaledBitmap(map, 100, 100, true);
		map.recycle();
		msg.thumbData = ImageUtils.bmpToByteArray(thumbmp);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Every share uses the same fixed transaction id, unlike HomeFragment's timestamped one.
		req.transaction = "imgcode";
		req.message = msg;
		if (type == 0) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}

		api.sendReq(req);
	}

	public void testNet() {
		encryManager = app.getAdapter(EncryptManager.class);
		try {
			encryManager.initEncrypt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String param = RequestUtils.getTest(app, encryManager, "13800000000",
				"TEST_PASSWORD");
		testHandler.getHttpsResponse(getActivity(),
				"https://front.example/pptMobileFront/qjFrontBusiness.do?reqJson=", param, false);
	}

	private NetHandler testHandler = new NetHandler() {

		@Override
		public void onHttpSuccess(Message param) {
			super.onHttpSuccess(param);
			OtherResonseParams baseBean = new Gson().fromJson(param.obj
					.toString(), OtherResonseParams.class);
			// These are the response fields whose signature SignUtil.verfyParams checks. The
			// outcome picks which of the two toasts is shown.
			String[] para = new String[] { "userId", "phoneNum" };
			boolean result = SignUtil.verfyParams(encryManager, baseBean, para);
			if (result) {
				Toast.makeText(getActivity(), "登陆成功", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getActivity(), "验签失败", Toast.LENGTH_LONG).show();
			}
		}

	};
}
