/*
 * Shows profit-share records in a list with three tabs, and the string field type records which
 * tab is active. Tabs "0" and "1" are fetched through getShoukuanOrder and answered in
 * collecHandler, which reads the collect list. Tab "2" goes through getLaterFen and
 * laterFenHandler, which read the plain list. Both handlers share reList and adapter: a non-empty
 * reply replaces both, while an empty or failed reply clears any rows already shown and shows the
 * empty message. refreshData and the tab buttons issue the same requests, so a refresh reloads
 * whichever tab was last picked.
 */
package com.pribevan.jmf.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.buybal.framework.utils.EncryptManager;
import com.google.gson.Gson;
import com.pribevan.jmf.R;
import com.pribevan.jmf.adapter.RecordListAdapter;
import com.pribevan.jmf.base.BaseViewPagerFragment;
import com.pribevan.jmf.bean.ResponseParamsRecord;
import com.pribevan.jmf.model.OrderDao;
import com.pribevan.jmf.net.NetHandler;
import com.pribevan.jmf.util.RequestUtils;

import java.util.List;

/**
 * 分润fragment
 */
public class FenRunFragment extends BaseViewPagerFragment implements View.OnClickListener {

	/**
	 * Starts at "0". onClick sets it before each request, and it is handed to every new
	 * RecordListAdapter, so it must match the request that is in flight.
	 */
	private String type = "0";

	private Button normalfen_tv;

	private Button upgradefen_tv;

	private Button laterfen_tv;

	/**
	 * Null until the first non-empty reply. After that it is either swapped for the list from a
	 * new reply or cleared in place, and adapter is notified whenever it is cleared.
	 */
	private List<OrderDao> reList;

	private ListView fenrun_lv;

	private EncryptManager encryManger;

	private RecordListAdapter adapter;

	@Override
	protected void refreshData() {
		// Only "0" and "1" go to the order query, passing the value through. Any other value,
		// including "2", goes to the later query.
		if (TextUtils.equals("0", type) || TextUtils.equals("1", type)) {
			getShoukuanOrder(type);
		} else {
			getLaterFen();
		}
	}

	@Override
	protected void initData() {

	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fenrun, container,
				false);
		fenrun_lv = (ListView) view.findViewById(R.id.fenrun_lv);
		normalfen_tv = (Button) view.findViewById(R.id.normalfen_tv);
		upgradefen_tv = (Button) view.findViewById(R.id.upgradefen_tv);
		laterfen_tv = (Button) view.findViewById(R.id.laterfen_tv);
		return view;
	}

	@Override
	protected void initWidgetActions() {
		normalfen_tv.setOnClickListener(this);
		upgradefen_tv.setOnClickListener(this);
		laterfen_tv.setOnClickListener(this);
	}

	/**
	 * Handles replies for tabs "0" and "1".
	 */
	private NetHandler collecHandler = new NetHandler() {
		@Override
		public void onHttpStart(Message param) {
			super.onHttpStart(param);
		}

		@Override
		public void onHttpFailure(Message param) {
			super.onHttpFailure(param);
			// Clearing the current list and notifying the adapter removes the previous tab's rows
			// before the empty message appears. The null check covers a failure that comes before
			// any reply has arrived.
			if (null != reList && reList.size() > 0) {
				reList.clear();
				if (null != adapter) {
					adapter.notifyDataSetChanged();
				}
			}
			app.showListViewEmpty(getActivity(), fenrun_lv, "暂无账单");
		}

		@Override
		public void onHttpSuccess(Message param) {
			super.onHttpSuccess(param);
			// The reply body is param.obj as a JSON string.
			ResponseParamsRecord recordBean = new Gson().fromJson(param.obj
					.toString(), ResponseParamsRecord.class);
			// A null or empty collect list falls to the else branch. Otherwise a fresh adapter is
			// built with the reply's fun code and the current type, rather than the old list being
			// updated.
			if (null != recordBean.getCollectlist()
					&& recordBean.getCollectlist().size() != 0) {
				reList = recordBean.getCollectlist();
				adapter = new RecordListAdapter(getActivity(), reList,
						recordBean.getFunCode(), type);
				fenrun_lv.setAdapter(adapter);
				app.showListViewEmpty(getActivity(), fenrun_lv, "");
			} else {
				if (null != reList && reList.size() > 0) {
					reList.clear();
					if (null != adapter) {
						adapter.notifyDataSetChanged();
					}
				}
				app.showListViewEmpty(getActivity(), fenrun_lv, "暂无账单");
			}
		};
	};

	/**
	 * Same flow as collecHandler, but it reads getList instead of getCollectlist.
	 */
	private NetHandler laterFenHandler = new NetHandler() {
		@Override
		public void onHttpStart(Message param) {
			super.onHttpStart(param);
		}

		@Override
		public void onHttpFailure(Message param) {
			super.onHttpFailure(param);
			if (null != reList && reList.size() > 0) {
				reList.clear();
				if (null != adapter) {
					adapter.notifyDataSetChanged();
				}
			}
			app.showListViewEmpty(getActivity(), fenrun_lv, "暂无账单");
		}

		@Override
		public void onHttpSuccess(Message param) {
			super.onHttpSuccess(param);
			ResponseParamsRecord laterFenBean = new Gson().fromJson(param.obj
					.toString(), ResponseParamsRecord.class);
			if (null != laterFenBean.getList()
					&& laterFenBean.getList().size() != 0) {
				reList = laterFenBean.getList();
				adapter = new RecordListAdapter(getActivity(), reList,
						laterFenBean.getFunCode(), type);
				fenrun_lv.setAdapter(adapter);
				app.showListViewEmpty(getActivity(), fenrun_lv, "");
			} else {
				if (null != reList && reList.size() > 0) {
					reList.clear();
					if (null != adapter) {
						adapter.notifyDataSetChanged();
					}
				}
				app.showListViewEmpty(getActivity(), fenrun_lv, "暂无账单");
			}
		};
	};

	/**
	 * @Title: getShoukuanOrder
	 * @Description: (获取分润订单)
	 * @param optype
	 *            查询类型 0正常分润 1升级分润
	 */
	public void getShoukuanOrder(String optype) {
		// initEncrypt runs before the parameters are built. If it throws, the exception is only
		// printed and the request is still sent.
		encryManger = app.getAdapter(EncryptManager.class);
		try {
			encryManger.initEncrypt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// optype goes into the request together with the fixed code "4003".
		String params = RequestUtils.getRecord(app, encryManger, optype,
				"4003");
		collecHandler.getHttpsResponse(getActivity(), "https://pay.example/fvp-qp/qp.do?reqJson=",
				params, true);
	}

	/**
	 * Each branch fills the tapped button and gives it white text, resets the other two to
	 * outlined black, then stores type and sends the request. Storing type first means both the
	 * adapter and a later refreshData see the new tab.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.normalfen_tv:// 正常分润
			normalfen_tv.setBackgroundResource(R.drawable.button_big_red);
			normalfen_tv.setTextColor(Color.parseColor("#ffffff"));
			upgradefen_tv.setBackgroundResource(R.drawable.button_mid_nobg);
			upgradefen_tv.setTextColor(Color.parseColor("#000000"));
			laterfen_tv.setBackgroundResource(R.drawable.button_right_nobg);
			laterfen_tv.setTextColor(Color.parseColor("#000000"));
			type = "0";
			getShoukuanOrder(type);
			break;
		case R.id.upgradefen_tv:// 升级分润
			normalfen_tv.setBackgroundResource(R.drawable.button_left_nobg);
			normalfen_tv.setTextColor(Color.parseColor("#000000"));
			laterfen_tv.setBackgroundResource(R.drawable.button_right_nobg);
			laterfen_tv.setTextColor(Color.parseColor("#000000"));
			upgradefen_tv.setBackgroundResource(R.drawable.button_mid_big);
			upgradefen_tv.setTextColor(Color.parseColor("#ffffff"));
			type = "1";
			getShoukuanOrder(type);
			break;
		case R.id.laterfen_tv:// 后期分润
			normalfen_tv.setBackgroundResource(R.drawable.button_left_nobg);
			normalfen_tv.setTextColor(Color.parseColor("#000000"));
			upgradefen_tv.setBackgroundResource(R.drawable.button_mid_nobg);
			upgradefen_tv.setTextColor(Color.parseColor("#000000"));
			laterfen_tv.setBackgroundResource(R.drawable.button_right_big);
			laterfen_tv.setTextColor(Color.parseColor("#ffffff"));
			type = "2";
			getLaterFen();
			break;

		default:
			break;
		}
	}

	/**
	 * @Title: getLaterFen
	 * @Description: (后期分润数据)
	 */
	private void getLaterFen() {
		encryManger = app.getAdapter(EncryptManager.class);
		try {
			encryManger.initEncrypt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This request is keyed by the phone number in app.getBaseBean(), not by type.
		String params = RequestUtils.getLaterFen(app, encryManger, app
				.getBaseBean().getPhoneNum());
		laterFenHandler.getHttpsResponse(getActivity(), "https://pay.example/fvp-qp/qp.do?reqJson=",
				params, true);
	}

}
