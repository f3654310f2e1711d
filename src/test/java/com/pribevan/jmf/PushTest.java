/*
 * Tests the app's push handling by sending push-SDK broadcasts to the application under
 * Robolectric and checking what follows. running() sets the ActivityManager task list that decides
 * whether the app counts as in the foreground. push() sends one broadcast and drains the main
 * looper. notificationText() reads the text of the notification with id 0. Each test calls
 * running() before push(), because the choice between only notifying and also opening
 * PayResultActivity depends on that task list.
 */
package com.pribevan.jmf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.pribevan.jmf.activity.HomeActivity;
import com.pribevan.jmf.activity.PayResultActivity;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** MyReceiver turns push broadcasts into a notification and the pay result screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * A paid collection message: type 2 with state 2 is the success case. amt 12345 is shown as
	 * 123.45, so the amount is read in hundredths of a yuan. orderTime is passed unchanged to the
	 * result screen.
	 */
	private static final String PAID = "{\"type\":\"2\",\"state\":\"2\",\"amt\":\"12345\",\"orderTime\":\"2024-05-03 10:00:00\"}";

	@Test
	public void paidMessageNotifiesAndShowsPayResult() {
		// The task list must hold the app's activity before the push, or only the notification is
		// posted and getNextStartedActivity below returns null.
		running(true);
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, PAID);
		assertEquals("一笔收款交易已完成，金额123.45元", notificationText());

		// The receiver starts PayResultActivity from the application context, so the started
		// intent is read from the application's shadow, not from an activity.
		Intent next = shadowOf(app()).getNextStartedActivity();
		assertEquals(PayResultActivity.class.getName(), next.getComponent().getClassName());
		// The recorded intent is replayed to build the result screen, so its extras carry the
		// amount and time checked next.
		PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, next).setup().get();
		assertEquals("123.45元", ((TextView) result.findViewById(R.id.pay_amount_tv)).getText().toString());
		assertEquals("2024-05-03 10:00:00", ((TextView) result.findViewById(R.id.success_time_tv)).getText().toString());
		// The right action-bar button closes the result screen.
		result.findViewById(R.id.action_bar_right).performClick();
		assertTrue(result.isFinishing());
	}

	@Test
	public void otherPushesOnlyNotifyOrOpen() {
		// 应用不在前台：只发通知
		running(false);
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, PAID);
		assertEquals("一笔收款交易已完成，金额123.45元", notificationText());
		// With an empty task list no activity is started, and the notification is the only result.
		assertNull(shadowOf(app()).getNextStartedActivity());

		running(true);
		// Type 1 is a level-up message, and its fixed text needs no amt.
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "{\"type\":\"1\",\"state\":\"2\"}");
		assertEquals("恭喜！你的等级已提升", notificationText());
		// State 3 on a payment is a failure: the text drops the amount, and no result screen opens
		// even though the app is running.
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "{\"type\":\"2\",\"state\":\"3\",\"amt\":\"100\"}");
		assertEquals("收款失败!", notificationText());
		assertNull(shadowOf(app()).getNextStartedActivity());

		// 推送SDK自己显示的通知：应用在前台时收款成功直接打开支付结果
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_EXTRA, PAID);
		// Here the JSON arrives in EXTRA_EXTRA of a notification-received broadcast instead of
		// EXTRA_MESSAGE. A paid payload there still leads to PayResultActivity while the app is
		// running.
		Intent next = shadowOf(app()).getNextStartedActivity();
		assertEquals(PayResultActivity.class.getName(), next.getComponent().getClassName());
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static void running(boolean yes) {
		// An empty list means no running task, which the tests expect to be treated as the app
		// being in the background.
		List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
		if (yes) {
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			// Both the top and base activity are HomeActivity, so a check on either field sees
			// this app's package.
			task.topActivity = task.baseActivity = new ComponentName(app(), HomeActivity.class);
			tasks.add(task);
		}
		// setTasks replaces the whole list, so each call undoes the previous one.
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
	}

	/**
	 * The broadcast is limited to this package, so only the app's own receivers get it.
	 */
	private static void push(String action, String key, String json) {
		// as the push SDK sends it: the app's package as category
		app().sendBroadcast(new Intent(action).addCategory(app().getPackageName()).setPackage(app().getPackageName())
				.putExtra(key, json));
		// Broadcast delivery runs on the main looper, and idling it lets the receiver finish
		// before the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	private static String notificationText() {
		// Reads the notification posted under id 0. Since the tests expect a new text after each
		// push, each push must reuse that id and replace the previous notification.
		Notification n = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}
}
