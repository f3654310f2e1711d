// Stand-in for the Baidu wallet SDK (com.baidu.android.pay.PayCallBack).
package com.baidu.android.pay;

public interface PayCallBack {
	void onPayResult(int stateCode, String payDesc);

	boolean isHideLoadingDialog();
}
