/*
 * Backs a list of payment options: each entry of the given list is a channel code, and getView
 * turns the code at a position into a label and an icon on a row. Rows are inflated from a layout
 * looked up by name through ResourceUtil. Their two views are cached in a ViewHolder kept as the
 * row's tag, so later calls on a recycled row reuse that holder instead of searching its views
 * again.
 */
package com.pribevan.chpaysdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevan.chpaysdk.util.ResourceUtil;

import java.util.List;

/**
 * Pay Ways Adapter
 */
public class DLPayMethodsAdapter extends BaseAdapter {
	/**
	 * Holds the holder of the row bound most recently; getView reassigns it on every call, so it
	 * carries no state from one row to the next.
	 */
	private ViewHolder vh;
	private Context context;
	private List<String> typeList;
	public DLPayMethodsAdapter(Context context,List<String> typeList) {
		this.context = context;
		this.typeList = typeList;
	}
	@Override
	public int getCount() {
		return this.typeList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.typeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			vh=new ViewHolder();
			convertView=LayoutInflater.from(this.context).inflate(ResourceUtil.getLayoutId(context, "dapaysdk_paymethods_item"), null);
			vh.pay_txt=(TextView) convertView.findViewById(ResourceUtil.getId(context, "pay_txt"));
			vh.pay_iv=(ImageView) convertView.findViewById(ResourceUtil.getId(context, "pay_iv"));
			convertView.setTag(vh);
		}else {
			vh=(ViewHolder) convertView.getTag();
		}
		
		// A code other than these four sets nothing, so a recycled row keeps the label and icon of
		// the row it last showed.
		if (TextUtils.equals("alipay", typeList.get(position))) {
			vh.pay_txt.setText("支付宝支付");
			vh.pay_iv.setBackgroundResource(ResourceUtil.getDrawableId(context, "zhi"));
		}else if (TextUtils.equals("bfb", typeList.get(position))) {
			vh.pay_txt.setText("百度钱包");
			vh.pay_iv.setBackgroundResource(ResourceUtil.getDrawableId(context, "baidu"));
		}else if (TextUtils.equals("citicwx", typeList.get(position))) {
			vh.pay_txt.setText("微信支付");
			vh.pay_iv.setBackgroundResource(ResourceUtil.getDrawableId(context, "weixin"));
		}else if (TextUtils.equals("dk", typeList.get(position))) {
			vh.pay_txt.setText("充值卡支付");
			vh.pay_iv.setBackgroundResource(ResourceUtil.getDrawableId(context, "card"));
		}
		
		return convertView;
	}
	
	class ViewHolder{
		private TextView pay_txt;
		private ImageView pay_iv;
	}

}
