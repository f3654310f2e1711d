/*
 * Installs a process-wide handler for uncaught exceptions. It logs the throwable, finishes the
 * caller-supplied activities, schedules a relaunch of one activity through AlarmManager, then
 * kills its own process. Construction alone registers it, and the caller owns the activity list
 * and keeps it current.
 */
package com.buybal.framework.handler;

import java.util.List;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

/**
 * 全局异常处理：关闭已打开的界面，由系统闹钟重新启动指定界面，并结束本进程（主线程已不能再启动界面）
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = CrashHandler.class.getSimpleName();

	private Application application;
	private List<Activity> activityList;
	private Class<?> restartActivity;

	public CrashHandler(Application application, List<Activity> activityList, Class<?> restartActivity) {
		this.application = application;
		this.activityList = activityList;
		this.restartActivity = restartActivity;
		// Replaces whatever default handler was set before; the earlier one is neither kept nor
		// called.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "程序异常退出", ex);
		for (Activity activity : activityList) {
			activity.finish();
		}
		Intent intent = new Intent(application, restartActivity);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching pending intent
		// before this one is created.
		PendingIntent restart = PendingIntent.getActivity(application, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
		// The alarm is held by the system, so it still fires 500 ms later, after killProcess
		// below. ELAPSED_REALTIME does not wake a sleeping device.
		alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 500, restart);
		// Ends the process at once; nothing after this line runs.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
