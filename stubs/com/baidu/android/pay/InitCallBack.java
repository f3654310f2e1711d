// Stand-in for the Baidu wallet SDK (com.baidu.android.pay.InitCallBack).
package com.baidu.android.pay;

public interface InitCallBack {
	void onComplete(boolean result);
}
