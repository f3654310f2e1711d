/*
 * Binds a list of message-center entries to rows showing title and time, with a checkbox in each
 * row for multi-select. Selection lives in a static position-to-boolean map that each constructor
 * replaces and fills with false. The static isvisable flag decides in getView whether checkboxes
 * show, so callers set both and then refresh the list. Read state colours the title: entries whose
 * isRead equals "0" draw black, all others a light grey.
 */
package com.pribevan.jmf.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pribevan.jmf.R;
import com.pribevan.jmf.model.MessageCenter;

import java.util.HashMap;
import java.util.List;

/**
 * 消息中心
 * 适配器
 *
 */
public class MessageAdapter extends BaseAdapter {
	/**
	 * 数据源
	 */
	private List<MessageCenter> mcList;
	/**
	 * 上下文
	 */
	private Context mcontext;
	/**
	 * checkbox显示状态标记位
	 */
	public static boolean isvisable = false;
	/**
	 * Reused across getView calls; it just points at the holder of the row being bound.
	 */
	ViewHolder holder;
	/**
	 * checkbox boolean 集合
	 */
	private static HashMap<Integer, Boolean> isSelected;

	public MessageAdapter(List<MessageCenter> mcList, Context mcontext) {
		super();
		this.mcList = mcList;
		this.mcontext = mcontext;
		isSelected = new HashMap<Integer, Boolean>();
		// Must follow the map creation; it seeds one false entry per position, e.g. three messages
		// give keys 0, 1 and 2, so getView can unbox the value for any row.
		initDate();
	}

	@Override
	public int getCount() {
		return mcList.size();
	}

	@Override
	public Object getItem(int position) {
		return mcList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 适配器方法
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.message_center_item, null);
			holder.detail_tv = (TextView) convertView
					.findViewById(R.id.detail_tv);
			holder.time_tv = (TextView) convertView
					.findViewById(R.id.time_tv);
			holder.check_ck = (CheckBox) convertView
					.findViewById(R.id.check_ck);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(TextUtils.equals("0", mcList.get(position).getIsRead())){
			holder.detail_tv.setTextColor(Color.parseColor("#000000"));
		}else {
			holder.detail_tv.setTextColor(Color.parseColor("#C1CDCD"));
		}
		holder.detail_tv.setText(mcList.get(position).getTitle());
		holder.time_tv.setText(mcList.get(position).getDateTime());

		// Hidden checkboxes are GONE, not INVISIBLE, so the row collapses; the checked state is
		// only read from the map while they show.
		if (isvisable == false) {
			holder.check_ck.setVisibility(View.GONE);
		} else {
			holder.check_ck.setVisibility(View.VISIBLE);
			holder.check_ck.setChecked(getIsSelected().get(position));
		}
		return convertView;
	}

	/**
	 * 
	 * 静态控件类
	 */
	public static class ViewHolder {
		/**
		 * 详情
		 */
		public TextView detail_tv;
		/**
		 * 时间
		 */
		public TextView time_tv;
		/**
		 * 选择框
		 */
		public CheckBox check_ck;
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		MessageAdapter.isSelected = isSelected;
	}

	/**
	 * 
	 * 初始化checkbox默认状态
	 */
	private void initDate() {
		for (int i = 0; i < mcList.size(); i++) {
			getIsSelected().put(i, false);
		}
	}
}
