/*
 * Fetches a merchant list from the server and shows one two-line text row per merchant. initData
 * creates the backing list before initWidgetAciotns wraps it in an ArrayAdapter and calls
 * staffNet. staffNet prepares the shared EncryptManager and sends the request. staffHandler then
 * parses the reply with Gson, checks its signature with that same EncryptManager, appends rows and
 * notifies the adapter.
 */
package com.pribevan.jmf.activity;

import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.buybal.framework.utils.EncryptManager;
import com.google.gson.Gson;
import com.pribevan.jmf.R;
import com.pribevan.jmf.base.BaseFragmentActivity;
import com.pribevan.jmf.bean.ResponseParamsMerchantDetai;
import com.pribevan.jmf.model.MerchantDao;
import com.pribevan.jmf.net.NetHandler;
import com.pribevan.jmf.util.RequestUtils;
import com.pribevan.jmf.util.SignUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的商户列表
 */
public class StaffActivity extends BaseFragmentActivity {
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private ListView staff_list;
	private List<String> mListItems;
	private ArrayAdapter<String> mAdapter;
	private EncryptManager encryManager;

	private NetHandler staffHandler = new NetHandler() {
		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			ResponseParamsMerchantDetai response = new Gson().fromJson(msg.obj.toString(), ResponseParamsMerchantDetai.class);
			// No field names are passed, so the recomputed signature covers only the text "&key="
			// plus the session key, and it must equal the reply's sign field.
			if (!SignUtil.verfyParams(encryManager, response)) {
				Toast.makeText(StaffActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// A null or empty merList leaves mListItems untouched and shows the empty-view text
			// instead.
			if (response.getMerList() == null || response.getMerList().size() == 0) {
				app.showListViewEmpty(StaffActivity.this, staff_list, "暂无商户");
				return;
			}
			for (MerchantDao dao : response.getMerList()) {
				// Each row is the phone number, two spaces, the user name, a line break, the level
				// text, two spaces, then the registration-time label and time.
				mListItems.add(dao.getPhoneNum() + "  " + dao.getUserName() + "\n" + dao.getLevelStr() + "  注册时间：" + dao.getRegTime());
			}
			// The adapter wraps mListItems itself, so rows appended above appear only after this
			// notify call.
			mAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void initData() {
		mListItems = new ArrayList<String>();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_staff);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("我的商户");
		staff_list = (ListView) findViewById(R.id.staff_list);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mListItems);
		staff_list.setAdapter(mAdapter);
		action_bar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		staffNet();
	}

	public void staffNet() {
		encryManager = app.getAdapter(EncryptManager.class);
		try {
			// An initEncrypt exception is only printed; the request is still built and sent.
			encryManager.initEncrypt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String params = RequestUtils.getMYmerchantDetail(app, encryManager);
		staffHandler.getHttpsResponse(this, "https://pay.example/fvp-qp/qp.do?reqJson=", params, true);
	}
}
