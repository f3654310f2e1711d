/*
 * Lets the user pick a branch of the bank already chosen, within the chosen province and city, and
 * hands the choice back to the caller. initData reads the bank, province and city from the
 * launching Intent. When type is 1, initWidgetAciotns requests the branch list, and the success
 * handler fills mListItems, the strings shown by the ArrayAdapter. A text watcher filters names by
 * substring into mListItems and fitterBankList, and isfilter tells the click handler which list a
 * position refers to. A click puts the branch name, inter-bank number and upstream ids into a
 * RESULT_OK Intent and finishes.
 */
package com.pribevan.jmf.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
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
import com.pribevan.jmf.bean.ResponseParam4BankInfo;
import com.pribevan.jmf.bean.ResponseParam4BankInfo.PmsBankInfo;
import com.pribevan.jmf.bean.ResponseParam4CityInfo;
import com.pribevan.jmf.net.NetHandler;
import com.pribevan.jmf.sortlistview.ClearEditText;
import com.pribevan.jmf.util.RequestUtils;
import com.pribevan.jmf.util.SignUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 选择分行界面
 * 
 */
public class SelectFourthActivity extends BaseFragmentActivity implements OnClickListener {

	/**
	 * Breadcrumb row: the bank name goes here, the province in secondName and the city in
	 * thirdName; all three are made visible only in initWidgetAciotns.
	 */
	private TextView tv_firstname;

	private ListView all_list;
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	// 标题关键字
	private String bankId, bankName;
	// 省名
	private String provName;
	// 市名
	private String cityName;
	// 判断数据是否被过滤
	private boolean isfilter = false;
	// 省Id
	private String provId;

	private String cityId;

	private TextView secondName;

	private TextView thirdName;

	private int type;
	/**
	 * Backing list of mAdapter. It is changed in place and then notifyDataSetChanged is called, so
	 * it must not be swapped for a new list once the adapter wraps it.
	 */
	private LinkedList<String> mListItems;
	private List<ResponseParam4CityInfo.CityInfo> cityListItems;

	/**
	 * Holds the matching entries in the same order as mListItems while isfilter is true, so a
	 * clicked row position picks the same entry here.
	 */
	private List<ResponseParam4BankInfo.PmsBankInfo> fitterBankList;

	/**
	 * Last decoded branch reply. Unfiltered clicks index its getPmsBankList directly, which
	 * matches the order mListItems was filled in.
	 */
	private ResponseParam4BankInfo response;

	private ArrayAdapter<String> mAdapter;

	/**
	 * Stays null until a verified reply arrives; the filter watcher returns early on null so
	 * typing before then changes nothing.
	 */
	private ArrayList<PmsBankInfo> resBankList;
	private com.pribevan.jmf.sortlistview.ClearEditText filter_edit;
	private LinearLayout ll_filter_edit;
	private EncryptManager encryptManager;

	@Override
	protected void initData() {

		Intent intent = getIntent();
		bankId = intent.getStringExtra("bankId");
		bankName = intent.getStringExtra("bankName");
		provName = intent.getStringExtra("provName");
		provId = intent.getStringExtra("provId");
		cityId = intent.getStringExtra("cityId");
		cityName = intent.getStringExtra("cityName");
		type = intent.getIntExtra("type", 0);
		// Created here because the adapter built in initWidgetAciotns wraps this exact instance,
		// so initData has to run first.
		mListItems = new LinkedList<String>();
		fitterBankList = new ArrayList<ResponseParam4BankInfo.PmsBankInfo>();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_selectfistmenu);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_left.setOnClickListener(this);

		ll_filter_edit = (LinearLayout) findViewById(R.id.ll_filter_edit);
		ll_filter_edit.setVisibility(View.VISIBLE);

		filter_edit = (ClearEditText) findViewById(R.id.filter_edit);

		filter_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 支行列表未取到（还没返回或请求失败）时不过滤
				if (resBankList == null) {
					return;
				}
				// Each change rebuilds the list from the full resBankList rather than narrowing
				// the previous result, so deleting characters widens the list again.
				mListItems.clear();
				// With three branches whose names are tested for containing the typed text, two
				// matches leave two names in mListItems and two entries in fitterBankList, in
				// their original order.
				if (!TextUtils.isEmpty(s.toString())) {
					isfilter = true;
					fitterBankList.clear();
					for (int i = 0; i < resBankList.size(); i++) {
						if (resBankList.get(i).getPmsBankNm()
								.contains(s.toString())) {
							PmsBankInfo pmsBankInfo = response.getPmsBankInfo();
							pmsBankInfo.setInterBankNo(resBankList.get(i).getInterBankNo());
							pmsBankInfo.setPmsBankNm(resBankList.get(i).getPmsBankNm());
							fitterBankList.add(pmsBankInfo);
							
							mListItems.add(resBankList.get(i).getPmsBankNm());
						}
					}
				} else {
					// Empty text shows every name again and sends clicks back to response's full
					// list.
					isfilter = false;
					for (int i = 0; i < resBankList.size(); i++) {
						mListItems.add(resBankList.get(i).getPmsBankNm());
					}
				}
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void initWidgetAciotns() {
		all_list = (ListView) findViewById(R.id.all_list);
		tv_firstname = (TextView) findViewById(R.id.tv_firstname);
		secondName = (TextView) findViewById(R.id.secondName);
		thirdName = (TextView) findViewById(R.id.thirdName);
		tv_firstname.setVisibility(View.VISIBLE);
		secondName.setVisibility(View.VISIBLE);
		thirdName.setVisibility(View.VISIBLE);

		// The adapter reads mListItems live, so later edits to that list appear after
		// notifyDataSetChanged.
		mAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, mListItems);
		all_list.setAdapter(mAdapter);
		// Only type 1 sends a request and fills the breadcrumb; any other type leaves the list
		// empty.
		switch (type) {
		case 1:
			attemptGetBankInfo(bankId, cityId);
			tv_firstname.setText(bankName);
			secondName.setText(provName);
			thirdName.setText(cityName);
			action_bar_title.setText("选择区");
			break;
		default:
			break;
		}
		all_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Positions match fitterBankList while a filter is active and the full reply list
				// otherwise; using the wrong one would return a different branch.
				if (isfilter) {
					intent.putExtra("PmsBankNm", fitterBankList.get(position).getPmsBankNm());
					intent.putExtra("InterBankNo", fitterBankList.get(position).getInterBankNo());
				}else{
					intent.putExtra("PmsBankNm", response.getPmsBankList().get(position).getPmsBankNm());
					intent.putExtra("InterBankNo", response.getPmsBankList().get(position).getInterBankNo());
				}

				// The earlier selections travel back with the branch so the first caller receives
				// the whole choice in one Intent.
				intent.putExtra("bankId", bankId);
				intent.putExtra("provId", provId);
				intent.putExtra("cityId", cityId);
				intent.putExtra("bankName", bankName);
				// SelectThirdActivity and SelectSecondActivity forward this Intent unchanged when
				// they see RESULT_OK.
				setResult(RESULT_OK, intent);
				finish();
			}

		});
	}

	/**
	 * Gets the EncryptManager from app and initialises it; if either step throws, no request is
	 * sent and the list stays empty. Otherwise the request is built from the bank and city ids and
	 * answered through getBankInfoHandler.
	 */
	private void attemptGetBankInfo(final String bankID, final String cityId) {

		try {
			encryptManager = app.getAdapter(EncryptManager.class);
			encryptManager.initEncrypt();
		} catch (Exception e) {
			return;
		}
		String request = RequestUtils.getBankInfo(app, encryptManager, bankID,
				cityId);
		getBankInfoHandler.getHttpsResponse(this,
				"https://pay.gateway.example/fvp-qp/qp.do?reqJson=", request, false);
	}

	private NetHandler getBankInfoHandler = new NetHandler() {
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			Gson gson = new Gson();
			BaseResponseParams response = gson.fromJson(msg.obj.toString(),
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
			response = gson.fromJson(
					msg.obj.toString(), ResponseParam4BankInfo.class);
			// A reply that fails the signature check only shows a toast and leaves the current
			// list untouched.
			if (!SignUtil.verfyParams(encryptManager, response)) {
				Toast.makeText(SelectFourthActivity.this,
						getString(R.string.encrypt_manager_error),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Cleared before the emptiness check so an empty reply does not leave old names on
			// screen.
			mListItems.clear();
			resBankList = response.getPmsBankList();
			// A null or empty branch list shows the empty-list view with a no-data message instead
			// of filling the adapter.
			if (resBankList == null || resBankList.size() == 0) {
				app.showListViewEmpty(SelectFourthActivity.this, all_list, "暂无数据");
				return;
			}
			for (PmsBankInfo info : response.getPmsBankList()) {
				mListItems.add(info.getPmsBankNm());
			}
			mAdapter.notifyDataSetChanged();
			if (mListItems.size() < 1) {
				initDialog("未查询到相关数据");
			}
		}
	};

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

	/**
	 * Builds a custom non-cancelable dialog from dialog_cancel with the given message; its window
	 * is drawn at 0.9 alpha.
	 */
	private void initDialog(String messgae) {
		// 自定义提示框
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.dialog_cancel, null);
		TextView tv_dialog_title = (TextView) layout
				.findViewById(R.id.tv_dialog_title);
		TextView tv_dialog_content = (TextView) layout
				.findViewById(R.id.tv_dialog_content);
		TextView tv_dialog_button = (TextView) layout
				.findViewById(R.id.tv_dialog_button);

		tv_dialog_content.setText(messgae);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				SelectFourthActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		builder.setView(layout);
		// Back cannot dismiss it, so the only way out is the button, which also closes this
		// screen.
		builder.setCancelable(false);
		final AlertDialog dialog = builder.create();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.9f;
		window.setAttributes(lp);
		dialog.show();

		tv_dialog_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
	}

}
