/*
 * Shows a payment QR code and amount from values passed in the intent. initData copies the qrlink
 * and amt extras into fields. initWidgetAciotns binds the views, wires the back button and, when
 * qrlink is present, renders both.
 */
package com.pribevan.jmf.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.pribevan.jmf.R;
import com.pribevan.jmf.base.BaseFragmentActivity;
import com.zxing.encoding.EncodingHandler;

/**
 * 扫码支付：显示收款二维码和金额
 */
public class ScanPayActivity extends BaseFragmentActivity {
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private ImageView qrcode_img;
	private TextView amount_tv;
	private String qrlink;
	private String amt;

	@Override
	protected void initData() {
		qrlink = getIntent().getStringExtra("qrlink");
		amt = getIntent().getStringExtra("amt");
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_scan_pay);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("扫码支付");
		qrcode_img = (ImageView) findViewById(R.id.qrcode_img);
		amount_tv = (TextView) findViewById(R.id.amount_tv);
		action_bar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Without qrlink, neither the amount text nor an image is set.
		if (qrlink != null) {
			amount_tv.setText("收款金额：" + amt + "元");
			try {
				qrcode_img.setImageBitmap(EncodingHandler.createQRCode(qrlink, 350));
			} catch (WriterException e) {
				// An encoding failure is only logged, leaving the image view empty while the
				// amount text is already shown.
				e.printStackTrace();
			}
		}
	}
}
