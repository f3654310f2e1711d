/*
 * Shows the user's own payment QR code. Setting up the widgets wires the back button and calls
 * getQrlink, which prepares the encryption manager, builds request parameters from the stored
 * phone number and sends them over HTTPS. The success callback parses the JSON reply and passes
 * its fkUrl field to initBitmap, which renders the code, enlarges it and displays it. initBitmap
 * writes into bitmap_code_, so initView must have assigned that view before a reply arrives.
 */
package com.pribevan.jmf.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.buybal.framework.utils.EncryptManager;
import com.pribevan.jmf.R;
import com.pribevan.jmf.base.BaseFragmentActivity;
import com.pribevan.jmf.bean.ResponseParamsGetPayQR;
import com.pribevan.jmf.net.NetHandler;
import com.pribevan.jmf.util.RequestUtils;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.zxing.encoding.EncodingHandler;

/**
 * 我的收款码
 */
public class MyPayCodeActivity extends BaseFragmentActivity{
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private ImageView bitmap_code_;
	private EncryptManager encryptManager;
	/**
	 * Holds the generated QR bitmap, which is replaced by its scaled copy before display.
	 */
	private Bitmap codeBit;
	@Override
	protected void initData() {
	}
	
	private NetHandler getQrlinkHandler = new NetHandler(){
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
		}
		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			Gson gson = new Gson();
			// The reply text is trimmed before parsing, and its fkUrl is the content encoded into
			// the QR image.
			ResponseParamsGetPayQR responre = gson.fromJson(msg.obj.toString().trim(),ResponseParamsGetPayQR.class);
			initBitmap(responre.getFkUrl());
		}
	};
	
	private void getQrlink() {
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			// A failed initialization is only logged, so the request below is still built and
			// sent.
			encryptManager.initEncrypt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String params = RequestUtils.getMyPayCode(app,encryptManager,app.getBaseBean().getPhoneNum());
		getQrlinkHandler.getHttpsResponse(MyPayCodeActivity.this,"https://paycode.payservice.example/fvp-qp/qp.do?reqJson=",params,false);
	}
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_my_paycode);
		bitmap_code_=(ImageView)findViewById(R.id.bitmap_code_);
	}
	
	/**
	 * 动态合成图片
	 */
	private void initBitmap(String url){
		try {
			// A null or blank URL shows the error toast and no QR code is generated from it.
			if(url!=null && url.trim().length()>0){
				codeBit = EncodingHandler.createQRCode(url, 350);
			}else{
				Toast.makeText(this, "合成错误", Toast.LENGTH_SHORT).show();
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
		if(codeBit==null){
			Toast.makeText(this, "合成错误", Toast.LENGTH_SHORT).show();
		}else{
			Matrix matrix = new Matrix(); 
			// Scales both axes by 1.5, so a code of 350 pixels becomes 525 pixels on each side.
			matrix.postScale(1.5f, 1.5f);
			 //得到新的图片
			codeBit = Bitmap.createBitmap(codeBit, 0, 0,codeBit.getWidth(), codeBit.getHeight(), matrix, true); 
			bitmap_code_.setImageBitmap(codeBit);
		}
	}


	
	@Override
	protected void initWidgetAciotns() {
		action_bar_left = (LinearLayout)findViewById(R.id.action_bar_left);
		action_bar_title = (TextView)findViewById(R.id.action_bar_title);
		action_bar_title.setText("我的收款码");
		
		action_bar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Sends the request each time the widgets are set up, and the code appears only once the
		// reply arrives.
		getQrlink();
	}
}
