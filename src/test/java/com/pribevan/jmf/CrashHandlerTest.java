/*
 * Checks the process-wide crash handler by calling the default uncaught-exception handler
 * directly, which keeps the test thread alive. With two activities open, both must be finished,
 * the current process killed, and an alarm set whose PendingIntent opens WelcomeActivity.
 */
package com.pribevan.jmf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.pribevan.jmf.activity.LoginActivity;
import com.pribevan.jmf.activity.RegisterActivity;
import com.pribevan.jmf.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

/** An uncaught exception closes the open screens, ends the process and has an alarm start
 * WelcomeActivity again. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	@Test
	public void crashFinishesScreensAndRestartsWelcome() {
		Application app = RuntimeEnvironment.getApplication();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();

		// The call passes the current thread and an IllegalStateException, as the runtime would
		// for an uncaught exception.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("崩溃"));
		assertTrue(login.isFinishing());
		assertTrue(register.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// The restart intent is read from the PendingIntent of the next scheduled alarm.
		Intent restart = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(WelcomeActivity.class.getName(), restart.getComponent().getClassName());
		// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from outside any
		// activity once the process has restarted.
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
