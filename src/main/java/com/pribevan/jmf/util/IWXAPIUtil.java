/*
 * Shares a web page to WeChat through a process-wide singleton. initWXAPI must run first, because
 * it creates and registers the API object and sets the flag that toShareWX checks before using it.
 * toShareWX then builds a webpage message from the given link, title, text and thumbnail and sends
 * it to a chat or to the moments timeline.
 */
package com.pribevan.jmf.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class IWXAPIUtil {

	private static IWXAPIUtil instance = null;

	private IWXAPI api;
	// 微信分享目标
	// 向朋友展示
	private static final int WECHAT_FRIENDS = 0;
	// 向朋友圈展示
	private static final int FRIEND_CIRCLE = 1;
	private String TAG = "IWXAPIHelper";

	private boolean isinitWX = false;

	private IWXAPIUtil() {
	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public synchronized static IWXAPIUtil getInstance() {
		if (instance == null)
			instance = new IWXAPIUtil();
		return instance;
	}

	//初始化微信分享
	public void initWXAPI(Context context) {
		api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID");
		isinitWX = true;
		Log.e("initIWXAPI", "初始化微信分享sdk");
	}

	public boolean isIsinitWX() {
		return isinitWX;
	}

	/**
	 * 分享网页到微信，请先初始化微信分享SDK
	 * @param context 
	 * @param type 向朋友还是朋友圈展示
	 * @param shareTitle 标题
	 * @param shareMemo 内容
	 * @param shareLink 连接
	 * @param shareBitmap 缩略图
	 */
	public void toShareWX(Context context,int type,String shareTitle,String shareMemo,String shareLink, Bitmap shareBitmap) {

		// Before initWXAPI the api field is null, so sharing stops here with only a log line.
		if (!isIsinitWX()) {
			Log.e("TAG", "请先初始化IWXAPI");
			return;
		}
		boolean isInstall= api.isWXAppInstalled();
		if (!isInstall) {
			Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();

		} else {

			WXWebpageObject webpage = new WXWebpageObject();
			// A null link, title, description or bitmap is simply left unset on the message.
			if (shareLink != null) {
				webpage.webpageUrl = shareLink;
			}

			WXMediaMessage msg = new WXMediaMessage(webpage);
			if (shareTitle != null) {
				msg.title = shareTitle;
			}
			if (shareMemo != null) {
				msg.description = shareMemo;
			}
			if (shareBitmap != null)
				msg.thumbData = ImageUtils.bmpToByteArray(shareBitmap);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			// A type other than 0 or 1 leaves the request scene unset.
			if (type == WECHAT_FRIENDS) {//向朋友展示
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}else if(type==FRIEND_CIRCLE){//向朋友圈展示
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}
			api.sendReq(req);

		}
	}

	private String buildTransaction(final String type) {
		// Appends the current millisecond time to the type, so "webpage" becomes "webpage"
		// followed by the timestamp; a null type gives the timestamp alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
