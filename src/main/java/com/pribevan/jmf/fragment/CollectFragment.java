/*
 * Collection-record page: it requests records with type code 4001 and shows them in a list
 * together with the cumulative total. getShoukuanOrder prepares encryption and sends the request.
 * collecHandler parses the reply with Gson into ResponseParamsRecord and either shows a
 * placeholder or binds a new RecordListAdapter. A fetch runs on refreshData, and on onResume when
 * the page is visible.
 */
package com.pribevan.jmf.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.buybal.framework.utils.EncryptManager;
import com.google.gson.Gson;
import com.pribevan.jmf.R;
import com.pribevan.jmf.adapter.RecordListAdapter;
import com.pribevan.jmf.base.BaseViewPagerFragment;
import com.pribevan.jmf.bean.ResponseParamsRecord;
import com.pribevan.jmf.net.NetHandler;
import com.pribevan.jmf.util.LogUtils;
import com.pribevan.jmf.util.RequestUtils;

/**   
 * 功能描述：收款记录
 */
public class CollectFragment extends BaseViewPagerFragment {
	private ListView collect_record_lv;
	private TextView total_amt_tv;
	private EncryptManager encryManger;
	private RecordListAdapter adapter;
	@Override
	protected void refreshData() {
		getShoukuanOrder();
		LogUtils.d("收款 refreshData");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		LogUtils.d("收款 onResume");
		// getUserVisibleHint is true only for the pager page currently shown, so a page kept alive
		// off screen does not fetch on resume.
		if (getUserVisibleHint()){
			getShoukuanOrder();
		}
	}
	
	@Override
	protected void initData() {
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_collect, container, false);
		collect_record_lv=(ListView) view.findViewById(R.id.collect_record_lv);
		total_amt_tv=(TextView) view.findViewById(R.id.total_amt_tv);
		return view;
	}

	@Override
	protected void initWidgetActions() {
		
	}
	
	private NetHandler collecHandler = new NetHandler() {
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			app.showListViewEmpty(getActivity(), collect_record_lv, "暂无账单");
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			ResponseParamsRecord response = new Gson().fromJson(msg.obj.toString(), ResponseParamsRecord.class);
			// A missing or empty collectlist gets the same placeholder as a failed request, and
			// total_amt_tv keeps its previous text.
			if (response.getCollectlist()==null||response.getCollectlist().size()==0) {
				app.showListViewEmpty(getActivity(), collect_record_lv, "暂无账单");
			}else {
				// A fresh adapter is built on every reply, with the same 4001 code the request
				// used.
				adapter = new RecordListAdapter(getActivity(), response.getCollectlist() , "4001" ,null);
				collect_record_lv.setAdapter(adapter);
				total_amt_tv.setText("累积成功收款金额：" + response.getTotalAmt());
			}
		}
	};

	/**
	 * 获得收款记录
	 */
	public void getShoukuanOrder(){
		encryManger = app.getAdapter(EncryptManager.class);
		try {
			// Encryption is re-initialised before each request; a failure is only printed, and the
			// request is still built and sent.
			encryManger.initEncrypt();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String param = RequestUtils.getRecord(app,encryManger,"","4001");
		collecHandler.getHttpsResponse(getActivity(), "https://paycode.example/fvp-qp/qp.do?reqJson=", param);
	}
}
