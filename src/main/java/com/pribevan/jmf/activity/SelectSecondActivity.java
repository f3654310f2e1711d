/*
 * First step of the bank-branch picker: lists provinces for the bank passed in. For type 1,
 * initWidgetAciotns requests provinces and the success handler copies their names into mListItems,
 * the adapter's list, while provincesListItems keeps the same order so a clicked position maps
 * back to its province. A click starts SelectThirdActivity with request code 12, passing bank and
 * province; its RESULT_OK Intent is handed unchanged to this activity's caller. Types 2 and 3 only
 * set titles, send no request, and clicks do nothing.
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
import com.pribevan.jmf.bean.BaseResponseParams;
import com.pribevan.jmf.bean.ResponseParam4ProvinceInfo;
import com.pribevan.jmf.bean.ResponseParam4ProvinceInfo.ProvinceInfo;
import com.pribevan.jmf.net.NetHandler;
import com.pribevan.jmf.util.RequestUtils;
import com.pribevan.jmf.util.SignUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 选择类型第一级调用式
 * 
 */
public class SelectSecondActivity extends BaseFragmentActivity implements
		OnItemClickListener, OnClickListener {

	/**
	 * Shows the bank name in type 1 or regionName in type 2; made visible in initWidgetAciotns.
	 */
	private TextView tv_firstname;

	private ListView all_list;
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	// 标题关键字
	private String bankId, bankName;
	// 前一个调用Activity 传递过来的id
	private int regionId1, parentId;
	private String regionName;
	//选择省的编写
	private String provId;
	private String bigId;
	// 上一个调用类别传递过来的选择位置
	private int selectPosition;
	private String provName;

	/**
	 * Backing list of mAdapter; it is changed in place and followed by notifyDataSetChanged.
	 */
	private LinkedList<String> mListItems;

	/**
	 * Null until a verified reply arrives; onItemClick indexes it by the clicked position.
	 */
	private List<ResponseParam4ProvinceInfo.ProvinceInfo> provincesListItems;

	private ArrayAdapter<String> mAdapter;
	private EncryptManager encryptManager;
	private int type;

	@Override
	protected void initData() {
		// Created before the adapter in initWidgetAciotns, which wraps this instance.
		mListItems = new LinkedList<String>();
		bankId = getIntent().getStringExtra("bankId");
		bankName = getIntent().getStringExtra("bankName");
		parentId = getIntent().getIntExtra("parentId", 0);
		regionId1 = getIntent().getIntExtra("regionId1", 0);
		regionName = getIntent().getStringExtra("regionName");
		// Defaults to -1 when the caller passes no position.
		selectPosition = getIntent().getIntExtra("selectPosition", -1);
		bigId = getIntent().getStringExtra("bigId");
		type = getIntent().getIntExtra("type", 0);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_selectfistmenu);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		// The click listener is attached in initWidgetAciotns, so this lookup has to have run
		// before it.
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
	}

	@Override
	protected void initWidgetAciotns() {
		all_list = (ListView) findViewById(R.id.all_list);
		tv_firstname = (TextView) findViewById(R.id.tv_firstname);
		tv_firstname.setVisibility(View.VISIBLE);
		action_bar_left.setOnClickListener(this);
		mAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, mListItems);
		all_list.setAdapter(mAdapter);
		// Only type 1 loads data; the other cases change the title and breadcrumb only.
		switch (type) {
		case 1:
			attemptGetProvinceInfo();
			tv_firstname.setText(bankName);
			action_bar_title.setText("选择省");
			break;
		case 2:
			tv_firstname.setText(regionName);
			action_bar_title.setText("选择市");
			break;
		case 3:
			action_bar_title.setText("选择小类");
			break;
		default:
			break;
		}
		all_list.setOnItemClickListener(this);
	}

	/**
	 * If getting or initialising the EncryptManager throws, nothing is requested and the list
	 * stays empty; otherwise the province request is sent through getProvinceHandler.
	 */
	private void attemptGetProvinceInfo() {

		try {
			encryptManager = app.getAdapter(EncryptManager.class);
			encryptManager.initEncrypt();
		} catch (Exception e) {
			return;
		}
		String request = RequestUtils.getProvinceInfo(app, encryptManager);
		getProvinceHandler.getHttpsResponse(this,
				"https://pay.gateway.example/fvp-qp/qp.do?reqJson=", request, false);
	}

	private NetHandler getProvinceHandler = new NetHandler() {
		BaseResponseParams response;
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			Gson gson = new Gson();
			 response = gson.fromJson(msg.obj.toString(),
					BaseResponseParams.class);
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			Gson gson = new Gson();
			ResponseParam4ProvinceInfo response = gson
					.fromJson(msg.obj.toString(),
							ResponseParam4ProvinceInfo.class);
			// A reply failing the signature check shows a toast and leaves the list as it was.
			if (!SignUtil.verfyParams(encryptManager, response)) {
				Toast.makeText(SelectSecondActivity.this,
						getString(R.string.encrypt_manager_error),
						Toast.LENGTH_SHORT).show();
				return;
			}
			provincesListItems = response.getProvList();
			// Cleared before the check so a null or empty province list shows the empty view, not
			// stale names.
			mListItems.clear();
			if (provincesListItems == null || provincesListItems.size() == 0) {
				app.showListViewEmpty(SelectSecondActivity.this, all_list, "暂无数据");
				return;
			}
			for (ProvinceInfo info : provincesListItems) {
				mListItems.add(info.getProvName());
			}
			mAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent toin = new Intent();
		toin.setClass(SelectSecondActivity.this, SelectThirdActivity.class);
		// Passing type on keeps the next screen in the same mode; only type 1 is handled below.
		toin.putExtra("type", type);
		switch (type) {
		case 1:
			provId = provincesListItems.get(position).getProvId();
			provName = provincesListItems.get(position).getProvName();

			toin.putExtra("bankName", bankName);
			toin.putExtra("bankId", bankId);
			toin.putExtra("provId", provId);
			toin.putExtra("provName", provName);
			// Request code 12 is the one onActivityResult waits for.
			startActivityForResult(toin, 12);
			break;
		default:
			break;
		}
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
		// A chosen branch is passed straight up; any other result, such as backing out, leaves
		// this list open.
		if (requestCode == 12 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
