/*
 * Handles JPush broadcasts by dispatching on the intent action. Custom messages and received
 * notifications carry a JSON payload; when that payload mentions both "type" and "state", Gson
 * parses it into a JPModel. If the app has a running task and the model is type "2" with state
 * "2", PayResultActivity is opened with the model. Custom messages also post a local notification
 * whose tap broadcasts to NotificationReceiver, while the remaining actions are only logged.
 */
package com.pribevan.jmf.receive;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.buybal.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.pribevan.jmf.R;
import com.pribevan.jmf.activity.PayResultActivity;
import com.pribevan.jmf.model.JPModel;

import java.util.List;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
	/**
	 * Reassigned on every isAppRunning call.
	 */
	private ActivityManager am;

    @Override
	public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        // The registration id is only logged, not stored.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
                        
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
        	String pushJson = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        	Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        	// A plain substring test on the raw text, so it also passes when these words appear
        	// only inside values; Gson parse errors are not caught here.
        	if (null != pushJson && pushJson.contains("type") && pushJson.contains("state")) {
        		Gson gson = new Gson(); //json解析对象
				JPModel jpModel = gson.fromJson(pushJson, JPModel.class); //解析json数据赋值给实体类对象
        		boolean isRunning = isAppRunning(context);
        		if (isRunning) {
        			// For example, type "2" with state "2" opens the result screen, but only while
        			// the app is running.
        			if ("2".equals(jpModel.getType()) && "2".equals(jpModel.getState())) {
        				openApp(context, jpModel);
        			}
				}
        		// Posted for every parsed custom message, whether or not the result screen was
        		// opened.
        		showNotification(context, jpModel);
        	}
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            
            // Unlike the custom-message branch, this branch posts no local notification.
            String extraJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
        	if (null != extraJson && extraJson.contains("type") && extraJson.contains("state")) {
        		Gson gson = new Gson(); //json解析对象
        		JPModel jpModel = gson.fromJson(extraJson, JPModel.class); //解析json数据赋值给实体类对象
        		boolean isRunning = isAppRunning(context);
        		if (isRunning) {
        			if ("2".equals(jpModel.getType()) && "2".equals(jpModel.getState())) {
        				openApp(context, jpModel);
					}
        		}
			}
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
        	Log.d(TAG, "[MyReceiver] 用户点击打开了通知," + bundle.getString(JPushInterface.EXTRA_EXTRA));
        	
        	bundle.getString(JPushInterface.EXTRA_EXTRA);
        	
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
        	Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        	bundle.getString(JPushInterface.EXTRA_EXTRA);
        	
        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
        	// Defaults to false when the extra is absent.
        	boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
        	Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
        	Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
	}
    
    
    private void openApp(Context context, JPModel jPushModel) {
    	Intent intent = new Intent(context, PayResultActivity.class);
    	intent.putExtra("action_jpModel", jPushModel);
    	// NEW_TASK is required to start an activity from a receiver's non-Activity context.
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	context.startActivity(intent);
    }
    
    /**
     * Returns true as soon as one of at most 100 running tasks has both its top and base activity
     * in the package "com.pribevan.jmf".
     */
    private boolean isAppRunning(Context cont) {
    	am = (ActivityManager) cont
				.getSystemService(Context.ACTIVITY_SERVICE);
    	List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
    	boolean isRunning = false;
    	for (ActivityManager.RunningTaskInfo info : list) {
			if (info.topActivity.getPackageName().equals("com.pribevan.jmf")
					&& info.baseActivity.getPackageName().equals("com.pribevan.jmf")) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
    }
    
    private void showNotification(Context cont, JPModel jPushModel) {
    	NotificationManager mNotificationManager = (NotificationManager)
				cont.getSystemService(Context.NOTIFICATION_SERVICE); 
		
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(cont);
		initAction(mBuilder, cont, jPushModel);
		String title = "聚码付";
		String content = "";
		// Type "1" maps to upgrade texts and type "2" to receipt texts, with state "2" meaning
		// success; any other type leaves the content empty.
		if ("1".equals(jPushModel.getType())) {
			content = "升级失败!";
			if ("2".equals(jPushModel.getState())) {
				content = "恭喜！你的等级已提升";
			}
		} else if ("2".equals(jPushModel.getType())) {
			content = "收款失败!";
			if ("2".equals(jPushModel.getState())) {
				// Long.parseLong throws NumberFormatException when amt is null or not numeric.
				content = "一笔收款交易已完成，金额" + StringUtil.parseAmountLong2Str(Long.parseLong(jPushModel.getAmt())) + "元";
			}
		}
		mBuilder.setContentTitle(title) 
				.setContentText(content)  
				.setTicker("聚码付")
				.setWhen(System.currentTimeMillis())
				.setPriority(Notification.PRIORITY_LOW) 
				.setAutoCancel(true) 
				.setOngoing(false)
				.setDefaults(Notification.DEFAULT_VIBRATE)
				.setSmallIcon(R.drawable.icon);

	    // Every notification uses id 0, so a new one replaces the previous one.
	    Notification notification = mBuilder.build();
	    // 最后把通知发送出来
	    mNotificationManager.notify(0, notification);
    }
    
    private void initAction(NotificationCompat.Builder mBuilder, Context cont, JPModel jPushModel) {
    	Intent clickIntent = new Intent(cont, NotificationReceiver.class);
    	clickIntent.putExtra("action_jpModel", jPushModel);
    	// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, and its extras are
    	// replaced by the latest model.
    	PendingIntent intent = PendingIntent.getBroadcast(cont, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    	
		mBuilder.setContentIntent(intent);
    }
    
	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Reads the notification id as an int and the connection flag as a boolean; every other
		// key is read as a string.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}  else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
	
}
