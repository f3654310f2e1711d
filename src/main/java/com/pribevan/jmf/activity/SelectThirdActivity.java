/*
 * Second step of the bank-branch picker: lists the cities of the province passed in. For type 1,
 * initWidgetAciotns requests cities and the success handler stores the decoded reply and copies
 * city names into mListItems, the adapter's list. A click reads the city at that position from the
 * stored reply and starts SelectFourthActivity with request code 13, passing bank, province, city
 * and type. When that returns RESULT_OK, its Intent is forwarded unchanged to this activity's
 * caller and this screen finishes.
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
import com.pribevan.jmf.bean.ResponseParam4CityInfo;
import com.pribevan.jmf.bean.ResponseParam4CityInfo.CityInfo;
import com.pribevan.jmf.net.NetHandler;
import com.pribevan.jmf.util.RequestUtils;
import com.pribevan.jmf.util.SignUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 选择类型第一级调用式
 * 
 */
public class SelectThirdActivity extends BaseFragmentActivity implements
		OnItemClickListener, OnClickListener {

	private TextView tv_firstname;

	private ListView all_list;
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	// 标题关键字
	private String bankId, bankName;
	// 前一个调用Activity 传递过来的id
	private int regionId1 ,regionId2,parentId;
	private String regionName;
	private String regionName1;
	//选择省的编写
	private String provId;
	private String provName;

	private LinkedList<String> mListItems;

	/**
	 * Null until a verified reply; holds the same entries as response.getCityList, in the order of
	 * mListItems.
	 */
	private List<ResponseParam4CityInfo.CityInfo> cityListItems;

	private ArrayAdapter<String> mAdapter;
	private EncryptManager encryptManager;
	private int type;

	/**
	 * Kept so onItemClick can look up the clicked city's id and name by position.
	 */
	private ResponseParam4CityInfo response;

	private TextView secondName;

	@Override
	protected void initData() {
		Intent intent = getIntent();
		bankId = intent.getStringExtra("bankId");
		bankName = intent.getStringExtra("bankName");
		provName = intent.getStringExtra("provName");
		provId = intent.getStringExtra("provId");
		parentId = getIntent().getIntExtra("parentId", 0);
		regionId1 = getIntent().getIntExtra("regionId1", 0);
		regionId2 = getIntent().getIntExtra("regionId2", 0);
		regionName = getIntent().getStringExtra("regionName");
		regionName1 = getIntent().getStringExtra("regionName1");
		type = intent.getIntExtra("type", 0);
		// Must exist before initWidgetAciotns wraps it in the adapter.
		mListItems = new LinkedList<String>();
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
		tv_firstname = (TextView) findViewById(R.id.tv_firstname);
		secondName = (TextView) findViewById(R.id.secondName);
		tv_firstname.setVisibility(View.VISIBLE);
		secondName.setVisibility(View.VISIBLE);
		mAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, mListItems);
		all_list.setAdapter(mAdapter);
		// Only type 1 requests cities and fills the breadcrumb; other types show an empty list and
		// ignore clicks.
		switch (type) {
		case 1:
			attemptGetCityInfo(provId);
			tv_firstname.setText(bankName);
			secondName.setText(provName);
			action_bar_title.setText("选择市");
			break;
		default:
			break;
		}
		all_list.setOnItemClickListener(this);
		action_bar_left.setOnClickListener(this);
	}

	/**
	 * If getting or initialising the EncryptManager throws, no request is sent; otherwise the city
	 * request is built from the province id and sent through getCityHandler.
	 */
	private void attemptGetCityInfo(final String provinceId) {

		try {
			encryptManager = app.getAdapter(EncryptManager.class);
			encryptManager.initEncrypt();
		} catch (Exception e) {
			return;
		}
		String request = RequestUtils.getCityInfo(app, encryptManager, provinceId);
		getCityHandler.getHttpsResponse(this,
				"https://pay.gateway.example/fvp-qp/qp.do?reqJson=", request, false);
	}

	private NetHandler getCityHandler = new NetHandler() {
		BaseResponseParams bresponse;
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			Gson gson = new Gson();
			bresponse = gson.fromJson(
					msg.obj.toString(), BaseResponseParams.class);
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			// On a transport error the list is emptied and the adapter refreshed, so no earlier
			// names remain.
			mListItems.clear();
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			Gson gson = new Gson();
			response = gson.fromJson(
					msg.obj.toString(), ResponseParam4CityInfo.class);
			// A reply failing the signature check shows a toast and leaves the list untouched,
			// though response already holds the new object.
			if (!SignUtil.verfyParams(encryptManager, response)) {
				Toast.makeText(SelectThirdActivity.this,
						getString(R.string.encrypt_manager_error),
						Toast.LENGTH_SHORT).show();
				return;
			}
			cityListItems = response.getCityList();
			// Cleared before the emptiness check, so a null or empty city list shows the empty
			// view instead of stale names.
			mListItems.clear();
			if(cityListItems==null||cityListItems.size()==0){
				app.showListViewEmpty(SelectThirdActivity.this, all_list, "暂无数据");
				return;
			}
			for (CityInfo info : cityListItems) {
				mListItems.add(info.getCityName());
			}
			mAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (type) {
		case 1:
			Intent toin = new Intent();
			toin.setClass(SelectThirdActivity.this,
					SelectFourthActivity.class);
			toin.putExtra("bankName", bankName);
			toin.putExtra("bankId", bankId);
			toin.putExtra("provId", provId);
			toin.putExtra("provName", provName);
			toin.putExtra("type", type);
			
			// The position indexes the reply's city list, which is in the same order as the shown
			// names.
			toin.putExtra("cityId", response.getCityList().get(position).getCityId());
			toin.putExtra("cityName", response.getCityList().get(position).getCityName());
			// Request code 13 is the one onActivityResult waits for.
			startActivityForResult(toin, 13);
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
		// The branch choice is passed up to SelectSecondActivity; a cancelled result leaves this
		// city list open.
		if (requestCode == 13 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

}
