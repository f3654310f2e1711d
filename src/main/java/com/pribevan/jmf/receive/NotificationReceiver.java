/*
 * Receiver targeted by taps on MyReceiver's notifications; its onReceive does nothing with the
 * intent.
 */
package com.pribevan.jmf.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
