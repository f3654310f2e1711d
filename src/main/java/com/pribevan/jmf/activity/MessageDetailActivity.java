/*
 * Shows one message's title, time and content, fetched from the server using the id passed in the
 * launching intent's "id" extra. initData stores that id, and initWidgetAciotns binds the text
 * views and then starts the request with it, so initData must have run first. The reply is parsed
 * with Gson, and the views are filled only if SignUtil accepts it; otherwise they keep their
 * layout text and no message is shown.
 */
package com.pribevan.jmf.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.buybal.framework.utils.EncryptManager;
import com.google.gson.Gson;
import com.pribevan.jmf.R;
import com.pribevan.jmf.base.BaseFragmentActivity;
import com.pribevan.jmf.bean.ResponseParamsMsgDetail;
import com.pribevan.jmf.model.MessageCenter;
import com.pribevan.jmf.net.NetHandler;
import com.pribevan.jmf.util.RequestUtils;
import com.pribevan.jmf.util.SignUtil;

import java.util.List;

/**
 * 消息详情功能
 */

public class MessageDetailActivity extends BaseFragmentActivity {

	// 标题栏 左按钮
	private LinearLayout action_bar_left;
	// 标题栏 中间按钮
	private TextView action_bar_title, detail_tv, time_tv, real_detail_tv;

	private List<MessageCenter> mcList;
	private Intent mcIntent;
	private EncryptManager encryManager;
	private String id;

	@Override
	protected void initData() {
		mcIntent = getIntent();
		// Null if the launcher set no extra; it is passed on to RequestUtils as it is.
		id = mcIntent.getStringExtra("id");
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_message_detail);
	}

	@Override
	protected void initWidgetAciotns() {

		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("消息详情");
		detail_tv = (TextView) findViewById(R.id.detail_tv);
		time_tv = (TextView) findViewById(R.id.time_tv);
		real_detail_tv = (TextView) findViewById(R.id.real_detail_tv);

		action_bar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		getmsgDetail(id);
	}

	public void getmsgDetail(String id) {

		encryManager = app.getAdapter(EncryptManager.class);
		try {
			// A failed init only prints the stack trace; the request is still sent.
			encryManager.initEncrypt();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String params = RequestUtils.getMsgDetail(app, encryManager, id);
		detailhandler.getHttpsResponse(MessageDetailActivity.this, "https://pay.example/fvp-qp/qp.do?reqJson=", params, true);
	}

	private NetHandler detailhandler = new NetHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);

			Gson gson = new Gson();
			ResponseParamsMsgDetail response = gson.fromJson(msg.obj.toString(), ResponseParamsMsgDetail.class);
			// Unlike the list screen, a failed check shows no toast here.
			if (SignUtil.verfyParams(encryManager, response)) {

				detail_tv.setText(response.getTitle());
				time_tv.setText(response.getDateTime());
				real_detail_tv.setText(response.getContent());
			}
		}
	};

}
