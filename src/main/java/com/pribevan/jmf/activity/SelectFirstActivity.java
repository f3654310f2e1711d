/*
 * Lists banks so the user can pick one, then hands the next screen's choice back to the caller.
 * initWidgetAciotns attaches an ArrayAdapter over mListItems and starts the request.
 * getBankHandler parses the reply with Gson and checks it with SignUtil against the same
 * EncryptManager that built the request. It then copies the bank names into mListItems in
 * bankListItems order. A tap opens SelectSecondActivity for that bank, and its OK result is passed
 * back unchanged.
 */
package com.pribevan.jmf.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.buybal.framework.utils.EncryptManager;
import com.google.gson.Gson;
import com.pribevan.jmf.R;
import com.pribevan.jmf.base.BaseFragmentActivity;
import com.pribevan.jmf.bean.ResponseParam4BankInfo;
import com.pribevan.jmf.bean.ResponseParam4BankInfo.BankInfo;
import com.pribevan.jmf.net.NetHandler;
import com.pribevan.jmf.util.RequestUtils;
import com.pribevan.jmf.util.SignUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 选择开户银行
 * 
 */
public class SelectFirstActivity extends BaseFragmentActivity implements
		OnItemClickListener, OnClickListener {

	private ListView all_list;
	private LinearLayout action_bar_left;
	private TextView action_bar_title;

	/**
	 * Names shown by the adapter; entry i matches bankListItems.get(i).
	 */
	private LinkedList<String> mListItems;

	private List<BankInfo> bankListItems;

	private ArrayAdapter<String> mAdapter;
	private EncryptManager encryptManager;
	/**
	 * Taken from the intent and forwarded unchanged to the next screen; 0 if absent.
	 */
	private int type;

	@Override
	protected void initData() {
		mListItems = new LinkedList<String>();
		type = getIntent().getIntExtra("type", 0);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_selectfistmenu);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
	}

	@Override
	protected void initWidgetAciotns() {
		all_list = (ListView) findViewById(R.id.all_list);
		action_bar_title.setText("选择银行");
		action_bar_left.setOnClickListener(this);
		mAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, mListItems);
		all_list.setAdapter(mAdapter);
		all_list.setOnItemClickListener(this);
		attemptGetBankInfo();
	}

	private void attemptGetBankInfo() {
		try {
			// Each attempt draws a new session key. A failure returns without sending, which
			// leaves the list empty.
			encryptManager = app.getAdapter(EncryptManager.class);
			encryptManager.initEncrypt();
		} catch (Exception e) {
			return;
		}
		String request = RequestUtils.getAllBankInfo(app, encryptManager);
		getBankHandler.getHttpsResponse(this,
				"https://pay.gateway.example/fvp-qp/qp.do?reqJson=", request, false);
	}

	private NetHandler getBankHandler = new NetHandler() {
		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			ResponseParam4BankInfo response = new Gson().fromJson(
					msg.obj.toString(), ResponseParam4BankInfo.class);
			// Verification uses the encryptManager field, which still holds the manager from the
			// request that produced this reply.
			if (!SignUtil.verfyParams(encryptManager, response)) {
				Toast.makeText(SelectFirstActivity.this,
						getString(R.string.encrypt_manager_error),
						Toast.LENGTH_SHORT).show();
				return;
			}
			bankListItems = response.getBankList();
			// Cleared before the empty check, so a reply with no banks drops the old names.
			mListItems.clear();
			if (bankListItems == null || bankListItems.size() == 0) {
				// showListViewEmpty receives the list view and a "no data" message.
				app.showListViewEmpty(SelectFirstActivity.this, all_list, "暂无数据");
				return;
			}
			for (BankInfo info : bankListItems) {
				mListItems.add(info.getBankName());
			}
			// The adapter wraps mListItems itself, so a notify is enough to redraw.
			mAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent toin = new Intent();
		toin.setClass(SelectFirstActivity.this, SelectSecondActivity.class);
		toin.putExtra("type", type);
		// position indexes bankListItems directly; this holds because mListItems was filled from
		// it in the same order.
		toin.putExtra("bankId", bankListItems.get(position).getBankId());
		toin.putExtra("bankName", bankListItems.get(position).getBankName());
		// Request code 11 is matched in onActivityResult below.
		startActivityForResult(toin, 11);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 下级选好支行后，结果原样交回调用者
		if (requestCode == 11 && resultCode == RESULT_OK) {
			// data is the intent from SelectSecondActivity, passed through as received.
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
