/*
 * Renders transaction records into rows of type, description, amount, time and an icon, choosing
 * which OrderDao fields to show from the funcode and type fixed at construction. getView inflates
 * a row or reuses one through its tag holder, then fills it by one of three layouts: the "4001"
 * funcode, record type "0" or "1", or any other type.
 */
package com.pribevan.jmf.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevan.jmf.R;
import com.pribevan.jmf.model.OrderDao;

import java.util.List;

/**
 * 功能描述：交易记录ListView适配器
 */
public class RecordListAdapter extends BaseAdapter{
	/**
	 * A field rather than a local; each getView call reassigns it before use.
	 */
	ViewHolder vh = null;
	private Context mContext;
	private List<OrderDao> reList;
	private String funcode;
	private String type;
	
	public RecordListAdapter(Context mContext,List<OrderDao> reList,
			String funcode,String type){
		this.reList = reList;
		this.mContext = mContext;
		this.funcode = funcode;
		this.type = type;
	}
	
	@Override
	public int getCount() {
		return reList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return reList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(null  == convertView){
			convertView = LayoutInflater.from(mContext)
					.inflate(R.layout.collect_fragment_item, null);
			vh = new ViewHolder();
			vh.oprate_amt_tv = (TextView)convertView.findViewById(R.id.oprate_amt_tv);
			vh.oprate_phone_tv = (TextView)convertView.findViewById(R.id.oprate_phone_tv);
			vh.oprate_time_tv = (TextView)convertView.findViewById(R.id.oprate_time_tv);
			vh.oprate_type_tv = (TextView)convertView.findViewById(R.id.oprate_type_tv);
			vh.typeicon_iv = (ImageView)convertView.findViewById(R.id.typeicon_iv);
			
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		// The position must be within reList, which also backs getCount, so rows and data stay
		// aligned.
		OrderDao dao = reList.get(position);
		// Funcode "4001" ignores type entirely: it shows collection type and order state with the
		// wechat icon.
		if(TextUtils.equals("4001", funcode)){
			vh.oprate_type_tv.setText(dao.getCllectType());
			vh.oprate_phone_tv.setText(dao.getOrderState());
			vh.typeicon_iv.setImageResource(R.drawable.wechat);
			vh.oprate_amt_tv.setText(dao.getAmt());
			vh.oprate_time_tv.setText(dao.getOrderTime());
		}else {
			// The icon follows type: "0" and "1" get their own images, and anything else,
			// including null, falls to the hou drawable.
			if(TextUtils.equals("0",type)){
				vh.typeicon_iv.setImageResource(R.drawable.general);
			}else if(TextUtils.equals("1",type)){
				vh.typeicon_iv.setImageResource(R.drawable.upgrade);
			}else {
				vh.typeicon_iv.setImageResource(R.drawable.hou);
			}
			if(TextUtils.equals("0", type) || TextUtils.equals("1", type)){
				vh.oprate_type_tv.setText(dao.getRelTypeStr());
				vh.oprate_phone_tv.setText(dao.getRelDesc());
				vh.oprate_amt_tv.setText(dao.getAmt());
				vh.oprate_time_tv.setText(dao.getOrderTime());
			}else {
				vh.oprate_type_tv.setText("后返分润");
				vh.oprate_amt_tv.setText(dao.getProfitAmtStr());
				vh.oprate_time_tv.setText(dao.getProfitTimeStr());
				
			}
			
		}
		return convertView;
	}
	
	class ViewHolder{
		/**
		 * 交易类型
		 */
		private TextView oprate_type_tv;
		/**
		 * 交易信息描述
		 */
		private TextView oprate_phone_tv;
		/**
		 * 交易额
		 */
		private TextView oprate_amt_tv;
		/**
		 * 交易时间
		 */
		private TextView oprate_time_tv;
		/**
		 * 交易类型图标
		 */
		private ImageView typeicon_iv;
		
	}
	
	

}
