/*
 * Runs a Baidu wallet payment for a prepared order string and reports the outcome to the given
 * handler as BAIFUBAO_WAY messages. BFBPay first probes the wallet with getLoginToken and gives up
 * with a toast if that throws. It then calls init and doPay back to back without waiting for
 * init's callback. The wallet's state code comes back through onPayResult and is narrowed to 0, 1,
 * 2 or -1, and handlepayResult converts it to the marker string the handler forwards.
 */
package com.pribevan.chpaysdk.bfb;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.baidu.android.pay.InitCallBack;
import com.baidu.android.pay.PayCallBack;
import com.baidu.wallet.api.BaiduWallet;
import com.pribevan.chpaysdk.callback.DLPayResulthandler;

import java.util.HashMap;
import java.util.Map;

/**
 * BaiduBFBSDK PAY
 */
public class DLpayBFB {
	private DLPayResulthandler handler;
	private Context context;

	public DLpayBFB(Context mcontext,DLPayResulthandler dlhandler) {
		this.handler=dlhandler;
		this.context=mcontext;
	}

	// 百度BFB支付
	public void BFBPay(String orderInfo){
		try{
		BaiduWallet.getInstance().getLoginToken();//校验是否支持百度钱包支付
		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(context, "暂不支持，请更换其他支付方式", Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, String> params = new HashMap<>();
		BaiduWallet.getInstance().init(context, params, new InitCallBack() {
			@Override
			public void onComplete(boolean result) {
				Log.i("chushih", result + "");
			}
		});
		// doPay is issued right after init, not from its onComplete, so init's result only reaches
		// the log.
		BaiduWallet.getInstance().doPay(context, orderInfo, new PayCallBack() {

			@Override
			public void onPayResult(int stateCode, String payDesc) {
				switch (stateCode) {
				case 0:
					handlepayResult(0, payDesc);
					break;
				case 1:
					handlepayResult(1, payDesc);
					break;
				case 2:
					handlepayResult(2, payDesc);
					break;
				// Any other code, such as 7, is collapsed to -1 here and so is sent as "-1".
				default:
					handlepayResult(-1, payDesc);
					break;
				}
			}

			@Override
			public boolean isHideLoadingDialog() {
				return true;
			}
		});
	}
	
    private void handlepayResult(int stateCode, String payDesc) {
		// Wallet 1 is reported as "2" and wallet 2 as "1", matching the marker order of
		// CHCallBack; -1 is reported as "-1", as DLAlipay reports its other codes.
		switch (stateCode) {
			case 0:
				handler.sendMessage(handler.obtainMessage(DLPayResulthandler.BAIFUBAO_WAY, "0"));
				break;
			case 1:
				handler.sendMessage(handler.obtainMessage(DLPayResulthandler.BAIFUBAO_WAY, "2"));
				break;
			case 2:
				handler.sendMessage(handler.obtainMessage(DLPayResulthandler.BAIFUBAO_WAY, "1"));
				break;
			default:
				handler.sendMessage(handler.obtainMessage(DLPayResulthandler.BAIFUBAO_WAY, "-1"));
		}

    }
}
