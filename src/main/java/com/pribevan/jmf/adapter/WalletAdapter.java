/*
 * Shows wallet entries as rows, inflating wallet_item once per recycled view and caching its text
 * views in a holder kept as the view's tag. Each row shows the amount and the getAll value, both
 * prefixed with a yuan sign, plus a description.
 */
package com.pribevan.jmf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pribevan.jmf.R;
import com.pribevan.jmf.bean.WalletResponseParams;

import java.util.List;

/**
 * 我的钱包ListView适配器
 *
 */
public class WalletAdapter extends BaseAdapter {
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 数据源
	 */
	private List<WalletResponseParams> walletList;
	/**
	 * Shared field reassigned on every getView call, pointing at the holder of the row currently
	 * being bound.
	 */
	ViewHolder holder;

	public WalletAdapter(Context context, List<WalletResponseParams> walletList) {
		super();
		this.context = context;
		this.walletList = walletList;
	}

	@Override
	public int getCount() {
		return walletList.size();
	}

	@Override
	public Object getItem(int index) {
		return walletList.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	/**
	 * 适配器
	 */
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.wallet_item, null);
			/**累计金额*/
			holder.cumulative_tv = (TextView) convertView
					.findViewById(R.id.cumulative_tv);
			/**可提现金额*/
			holder.cash_amount_tv = (TextView) convertView
					.findViewById(R.id.cash_amount_tv);
			/**描述*/
			holder.describe_tv = (TextView) convertView
					.findViewById(R.id.describe_tv);
			/**结算日期*/
			holder.settlement_tv = (TextView) convertView
					.findViewById(R.id.settlement_tv);
			// Stores the holder so that a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Plain string concatenation: an amount of "12.50" shows as "￥12.50", and a null amount
		// shows as "￥null".
		holder.cumulative_tv.setText("￥" + walletList.get(index).getAmount());
		holder.cash_amount_tv.setText("￥" + walletList.get(index).getAll());
		holder.describe_tv.setText(walletList.get(index).getDescribe());
		return convertView;
	}

	/**
	 * 静态控件类
	 */
	class ViewHolder {
		/**累计金额*/
		private TextView cumulative_tv;
		/**可提现金额*/
		private TextView cash_amount_tv;
		/**描述*/
		private TextView describe_tv;
		/**结算日期*/
		private TextView settlement_tv;
	}
}
