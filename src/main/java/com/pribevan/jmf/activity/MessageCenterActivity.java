/*
 * Shows the user's message list, fetched again each time the screen resumes, and lets the user
 * switch into an edit mode to mark checked messages read or delete them. Which rows are checked
 * lives in MessageAdapter's static map, keyed by list position. This activity toggles that map
 * together with the static MessageAdapter.isvisable and its own isbianji flag. An edit sends a
 * pipe-joined id list, and its reply reads the same map again to get positions, so the selection
 * must not change between sending and the reply. Every reply is parsed with Gson and changes the
 * screen only after SignUtil accepts it.
 */
package com.pribevan.jmf.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.buybal.framework.utils.EncryptManager;
import com.google.gson.Gson;
import com.pribevan.jmf.R;
import com.pribevan.jmf.adapter.MessageAdapter;
import com.pribevan.jmf.base.BaseFragmentActivity;
import com.pribevan.jmf.bean.ResponseParamsMsgList;
import com.pribevan.jmf.model.MessageCenter;
import com.pribevan.jmf.net.NetHandler;
import com.pribevan.jmf.util.RequestUtils;
import com.pribevan.jmf.util.SignUtil;

import java.util.ArrayList;

/**
 * 消息中心功能
 */

public class MessageCenterActivity extends BaseFragmentActivity implements View.OnClickListener {
	// 标题栏 左按钮
	private LinearLayout action_bar_left;
	// 标题栏 中间按钮
	private TextView action_bar_title, delete_tv, redered_tv;
	private ListView listview;
	// 标题栏 右按钮
	private TextView action_bar_right;
	private EncryptManager encryManager;
	// 消息的adapter
	private MessageAdapter adapter;
	/**
	 * List from the last verified reply, null before the first one; its positions are the keys of
	 * the selection map, and a successful delete removes rows from it in place.
	 */
	ArrayList<MessageCenter> mcList;
	private LinearLayout bianji_ll;
	/**
	 * While true, a row tap toggles that row's checkbox instead of opening the detail screen.
	 */
	public boolean isbianji = false;
	/**
	 * Single flag set by binajiMsg when it sends and read by binajiHandler when the reply comes,
	 * so it only describes the latest edit request.
	 */
	private boolean isMarkRead = false;

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_message_center);

	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("消息中心");
		listview = (ListView) findViewById(R.id.listview);

		action_bar_left.setOnClickListener(this);

		action_bar_right = (TextView) findViewById(R.id.action_bar_right);
		action_bar_right.setText("编辑");
		action_bar_right.setTextColor(Color.parseColor("#ffffff"));
		action_bar_right.setOnClickListener(this);

		bianji_ll = (LinearLayout) findViewById(R.id.bianji_ll);
		redered_tv = (TextView) findViewById(R.id.redered_tv);
		delete_tv = (TextView) findViewById(R.id.delete_tv);

		redered_tv.setOnClickListener(this);
		delete_tv.setOnClickListener(this);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isbianji) {
					// The tapped row's holder comes from the view tag, and its new checkbox state
					// is stored at this position so getSelevtItem and getLocalSelevtItem see it.
					MessageAdapter.ViewHolder holder = (MessageAdapter.ViewHolder) view.getTag();
					holder.check_ck.toggle();
					MessageAdapter.getIsSelected().put(position, holder.check_ck.isChecked());
				} else {
					Intent intent = new Intent(MessageCenterActivity.this, MessageDetailActivity.class);
					// MessageDetailActivity reads this "id" extra in its initData.
					intent.putExtra("id", mcList.get(position).getId());
					startActivity(intent);
				}

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume means returning from the detail screen refetches the list, and
		// a non-empty reply replaces the adapter.
		getMessage();
	}

	// 获取消息
	public void getMessage() {
		encryManager = app.getAdapter(EncryptManager.class);
		try {
			// A failed init only prints the stack trace; the request is still built and sent.
			encryManager.initEncrypt();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String params = RequestUtils.getMessageList(app, encryManager);
		msgHandler.getHttpsResponse(MessageCenterActivity.this, "https://pay.example/fvp-qp/qp.do?reqJson=", params, true);
	}

	private NetHandler msgHandler = new NetHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);

			Gson gson = new Gson();
			ResponseParamsMsgList response = gson.fromJson(msg.obj.toString(), ResponseParamsMsgList.class);
			if (SignUtil.verfyParams(encryManager, response)) {

				// On an empty or null list the old adapter field is left as it was, and the edit
				// buttons then return early because mcList is empty.
				mcList = (ArrayList<MessageCenter>) response.getList();
				if (mcList == null || mcList.size() == 0) {
					app.showListViewEmpty(MessageCenterActivity.this, listview, "暂无消息");
					return;
				}
				adapter = new MessageAdapter(mcList, MessageCenterActivity.this);
				listview.setAdapter(adapter);

			} else {
				// On a failed check the previous list and adapter stay in place.
				Toast.makeText(MessageCenterActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:

			// isvisable is static, so it is reset here, otherwise edit mode would still be on the
			// next time a MessageAdapter is used.
			initDate();
			MessageAdapter.isvisable = false;
			isbianji = false;

			if (mcList != null && mcList.size() != 0 && adapter != null)
				adapter.notifyDataSetChanged();
			finish();
			break;

		case R.id.action_bar_right:
			// A non-empty mcList is only set together with a new adapter, so this check also keeps
			// adapter non-null for the notify call below.
			if (mcList == null || mcList.size() == 0)
				return;

			// Leaving edit mode keeps the checked values; entering it clears them first with
			// initDate.
			if (MessageAdapter.isvisable) {
				isbianji = false;
				action_bar_right.setText("编辑");
				MessageAdapter.isvisable = false;
				bianji_ll.setVisibility(View.GONE);
			} else {
				action_bar_right.setText("取消");
				isbianji = true;
				// 进入编辑前清空选中状态
				initDate();
				MessageAdapter.isvisable = true;
				bianji_ll.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();

			break;
		case R.id.redered_tv:
			if (mcList == null || mcList.size() == 0)
				return;

			// With nothing checked, getSelevtItem returns an empty string and binajiMsg sends
			// nothing.
			binajiMsg(getSelevtItem(), "2");
			break;
		case R.id.delete_tv:
			if (mcList == null || mcList.size() == 0)
				return;

			binajiMsg(getSelevtItem(), "1");

			break;
		}
	}

	private NetHandler binajiHandler = new NetHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);

			String parm = getLocalSelevtItem();
			// Positions come from the same map that produced the ids, e.g. checked positions 1 and
			// 3 give "1|3|", which String.split turns into ["1","3"] because trailing empty
			// strings are dropped; removing 3 before 1 keeps old row 1 at index 1.
			String[] parms = parm.split("\\|");
			// isMarkRead is true only for the "2" request set by binajiMsg, so local rows are removed
			// only after a "1" request succeeds.
			if (!isMarkRead) {

				// 从后往前删除，避免下标移位
				for (int i = parms.length - 1; i >= 0; i--) {
					mcList.remove(Integer.parseInt(parms[i]));
				}
			}

			// The map is emptied and then refilled with false for each remaining row, so its size
			// matches the shortened list.
			MessageAdapter.getIsSelected().clear();
			initDate();

			adapter.notifyDataSetChanged();
			Toast.makeText(MessageCenterActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
		}
	};

	// 编辑消息，type 为 "2" 标记已读，"1" 删除
	public void binajiMsg(String idlist, String type) {
		// The flag is set before the empty check below, so it follows the last chosen action even
		// when no request goes out.
		if (TextUtils.equals("2", type)) {
			isMarkRead = true;
		} else {
			isMarkRead = false;
		}
		if (mcList.size() < 1 || TextUtils.isEmpty(idlist))
			return;
		encryManager = app.getAdapter(EncryptManager.class);
		try {
			encryManager.initEncrypt();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String params = RequestUtils.getBinjiMsg(app, encryManager, idlist, type);
		binajiHandler.getHttpsResponse(MessageCenterActivity.this, "https://pay.example/fvp-qp/qp.do?reqJson=", params, true);
	}

	/**
	 * 得到选择的项，返回的是id
	 *
	 * @return 返回id
	 */
	public String getSelevtItem() {
		// Each checked position adds its message id and a "|", e.g. ids 7 and 9 checked at
		// positions 0 and 2 give "7|9|", trailing separator included.
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < MessageAdapter.getIsSelected().size(); i++) {
			if (MessageAdapter.getIsSelected().get(i)) {
				buf.append(mcList.get(i).getId()).append("|");
			}
		}
		return buf.toString();
	}

	/**
	 * 得到选择的项，返回的是标记
	 *
	 * @return 返回标记
	 */
	public String getLocalSelevtItem() {

		// Same walk as getSelevtItem, but it adds positions instead of ids, which the edit reply
		// uses to remove local rows.
		StringBuffer buff = new StringBuffer();
		for (int i = 0; i < MessageAdapter.getIsSelected().size(); i++) {
			if (MessageAdapter.getIsSelected().get(i)) {
				buff.append(i).append("|");
			}
		}
		return buff.toString();
	}

	// 初始化数据
	private void initDate() {
		// Before the first list reply there is nothing to reset.
		if (mcList == null)
			return;
		for (int i = 0; i < mcList.size(); i++) {
			// Resets one entry per current item; the edit reply empties the map first, so no entry
			// is left past mcList's size.
			MessageAdapter.getIsSelected().put(i, false);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs for every key press, not only back, before the default handling.
		initDate();
		MessageAdapter.isvisable = false;
		isbianji = false;

		if (mcList != null && mcList.size() != 0 && adapter != null)
			adapter.notifyDataSetChanged();
		return super.onKeyDown(keyCode, event);
	}

}
