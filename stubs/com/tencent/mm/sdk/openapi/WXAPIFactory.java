// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory): acts as an installed WeChat
// that supports the API; every request the app sends is kept in sentReqs for tests to read. A pay
// request is answered as WeChat answers it, by starting the app's wxapi.WXPayEntryActivity with the
// result: cancelled (-2) unless a test calls setPaid(true), then paid (0).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
	public static final List<BaseReq> sentReqs = new ArrayList<BaseReq>();
	private static boolean paid;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				sentReqs.add(req);
				if (req instanceof PayReq) {
					Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
					context.startActivity(answer.putExtra("errCode", paid ? 0 : -2).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra("errCode")) {
					return false;
				}
				// Every answer is a bare BaseResp, never onReq; the real SDK builds typed
				// responses such as PayResp.
				BaseResp resp = new BaseResp() {
				};
				resp.errCode = intent.getIntExtra("errCode", -1);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
