/*
 * Hosts the cashier web page in a WebView and connects it to native payment SDKs. The page calls
 * the "dopay" JavaScript object to start a payment method by code. Results go back either to the
 * page, through javascript:payResult() or javascript:cancelPay(), or to the caller through
 * UrlConstant.callback.dlPayResult, followed by finish(). The isClick flag stops a second payment
 * from starting until a result, a cancel or a page callback turns it back on.
 */
package com.pribevan.chpaysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.pribevan.chpaysdk.alipay.DLAlipay;
import com.pribevan.chpaysdk.bfb.DLpayBFB;
import com.pribevan.chpaysdk.callback.DLPayResulthandler;
import com.pribevan.chpaysdk.callback.WXCancelCallback;
import com.pribevan.chpaysdk.encryutil.WechatUtil;
import com.pribevan.chpaysdk.net.UrlConstant;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

public class CHwebViewActivity extends Activity implements WXCancelCallback{
	private WebView webView;
	private String cashUrl;
	private IWXAPI api;
	//支付方式
	private String alpaycode="alipay";
	private String citicwxCode="citicwx";
	private String bfbCode="bfb";
	private String wechatCode="wechat";
	private String dkCode = "dk";
	private String unionpay = "bank";		
	
	/**
	 * Starts true and is set false by the alipay, bfb and bank branches; callback(),
	 * onActivityResult and a status "1" result set it back to true, while the wechat branch leaves
	 * it unchanged.
	 */
	private boolean isClick=true;
	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Only cashUrl is read from the extra; if the "bundle" extra were absent, getString would
		// throw a NullPointerException.
		Bundle bundle =getIntent().getBundleExtra("bundle");
		cashUrl=bundle.getString("cashUrl");
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.addJavascriptInterface(new Object() {
			
			@JavascriptInterface
			public void startPayWay(String payWay,String extra) {
				
				if(isClick) {
				
				if (TextUtils.equals(payWay, alpaycode)) {
					
					isClick=false;
					DLAlipay pay=new DLAlipay(CHwebViewActivity.this, resulthandler);
					pay.aliPay(extra);
				} else if (TextUtils.equals(payWay, bfbCode)) {
					isClick=false;
					DLpayBFB bfb = new DLpayBFB(CHwebViewActivity.this, resulthandler);
					bfb.BFBPay(extra);
				}else if (TextUtils.equals(payWay, wechatCode)) {
					// extra: prepayid^appid^partnerid^appKey
					String[] wxextra = extra.split("\\^");
					String appid=wxextra[1];
					String partnerid=wxextra[2];
					String prepayid=wxextra[0];
					String appKey=wxextra[3];
					sendPayReq(appid, partnerid, prepayid, appKey);
				}
				else if (TextUtils.equals(payWay, unionpay)) {
					isClick=false;
					UPPayAssistEx.startPay(CHwebViewActivity.this, null, null, extra, "00");
				}
				}
			}


			@JavascriptInterface
			public void acfinish() {
				
				UrlConstant.callback.dlPayResult("1");
				finish();
			}
			@JavascriptInterface
			public void callback(String payState,String errorMsg){
				isClick=true;
				if (TextUtils.equals("0", payState)) {
				} else if (TextUtils.equals("3", payState)) {
					showDialog("", errorMsg, "确定");
				}else if (TextUtils.equals("2", payState)) {
					UrlConstant.callback.dlPayResult("0");
					finish();
				}else if (TextUtils.equals("4", payState)) {
					UrlConstant.callback.dlPayResult("-1");
					finish();
				}else{
					UrlConstant.callback.dlPayResult("2");
					finish();
				}
			}
		}, "dopay");
		webView.setWebViewClient(new WebViewClient(){
			@SuppressLint("NewApi") @Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("weixin://wap/pay?")) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivityForResult(intent, 20);
					
				} else {
					webView.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Shows the loading dialog on every page start; onPageFinished dismisses and nulls
				// it, so the next start creates a new one.
				loadDialg();
				
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dissDialog();
				
			}
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Keeps the superclass handling, which cancels the load on an SSL error.
				super.onReceivedSslError(view, handler, error);
			}
		});
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				// Returning true marks every alert as handled, so no alert dialog is shown.
				return true;
			}
			
			
		});
		
		// Example: a cashUrl of "base" loads "base/0".
		webView.loadUrl(cashUrl+"/"+0);
		
		setContentView(webView);
	}
	
	protected ProgressDialog loadingDialog;
	
	
	public void loadDialg(){
		if(loadingDialog==null){
			loadingDialog=ProgressDialog.show(this, "", "正在加载...", true, false);
		}else{
			loadingDialog.show();
		}
	}
	
	public void dissDialog(){
		if(loadingDialog!=null){
			loadingDialog.dismiss();
			loadingDialog=null;
		}
	}
	
	public void showDialog(String title,String msg,String butConstent){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(butConstent, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setCancelable(false);
		builder.create().show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Payment starts are turned back on for any returning activity, before the request code is
		// checked.
		isClick=true;
		switch (requestCode) {
		case 10:
			// Request code 10 expects a "pay_result" extra: "success" reports "0" and finishes,
			// "fail" reports "-1" and finishes, and "cancel" or any other value keeps the page
			// open; a null intent returns without reporting.
			if (data == null) {

				return;
			}
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				UrlConstant.callback.dlPayResult("0");
				finish();
			} else if (str.equalsIgnoreCase("fail")) {
				
				UrlConstant.callback.dlPayResult("-1");
				finish();
			} else if (str.equalsIgnoreCase("cancel")) {
				
			} 
			break;

		case 20:
			
			// After the external wap payment returns, the page's payResult() script is called to
			// check the outcome.
			webView.loadUrl("javascript:payResult()");
			break;
		}
	}
	/**
	 * 返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first steps through the web history, and only when there is nothing to go back
			// to does it report "1" and close.
			if (webView.canGoBack()) {
				webView.goBack();
				result = true;
			} else {
				
				UrlConstant.callback.dlPayResult("1");
				finish();
				result = true;
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	private void sendPayReq(String appid,String partnerid,String prepayid,String appKey) {
		// The app id, this activity and this WXCancelCallback are stored in UrlConstant statics,
		// so wxCancel can be reached once the SDK answers.
		api = WXAPIFactory.createWXAPI(this, appid, false);
		api.registerApp(appid);
		UrlConstant.app_id=appid;
		UrlConstant.mactivity=this;
		UrlConstant.wxcallback=this;
		boolean sIsWXAppInstalledAndSupported = api.isWXAppInstalled()
				&& api.isWXAppSupportAPI();
		if (!sIsWXAppInstalledAndSupported) {
			Toast.makeText(this, "请先安装微信客户端或您的微信版本不支持支付", Toast.LENGTH_SHORT).show();
			
		} else {
			PayReq req = new PayReq();
			req.appId = appid;
			req.partnerId = partnerid;
			req.prepayId = prepayid;
			req.nonceStr = WechatUtil.getNonceStr();
			req.timeStamp = String.valueOf(WechatUtil.getTime());
			req.packageValue = "Sign=WXPay";
			// The sign is computed last, from the completed request and appKey, so the nonce,
			// timestamp and package value must already be set.
			req.sign = WechatUtil.sign(req,appKey);
			api.sendReq(req);
		}
	}

	@Override
	public void wxCancel() {
		// Lets the page reset its payment state after a cancelled WeChat payment.
		webView.loadUrl("javascript:cancelPay()");
		
	}
	
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			webView.loadUrl(msg.obj.toString());
		}
	};
	
	private DLPayResulthandler resulthandler=new DLPayResulthandler(){
		@Override
		protected void dlPayresult(String statCode,String typecode) {
			
			
				// Status "1" hands control back to the page and turns payment starts back on; any
				// other status is passed to the caller and closes the activity.
				if (TextUtils.equals("1", statCode)) {
					webView.loadUrl("javascript:cancelPay()");
					isClick=true;
				} else {
					UrlConstant.callback.dlPayResult(statCode);
					finish();
				}
			
			
		}
	};

	
}
