/*
 * Exercises sign-up and password reset end to end against the StandIn backend. Each test opens a
 * screen from the login page's link, types a random phone number and asks for an SMS code. It
 * reads that code back through StandIn's control call, submits the form, then proves the new
 * password by logging in and reaching HomeActivity. Robolectric keeps static fields between tests,
 * so reset() clears the click guard and the shared dialog before each one.
 */
package com.pribevan.jmf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pribevan.jmf.activity.ForgetPwdActivity;
import com.pribevan.jmf.activity.HomeActivity;
import com.pribevan.jmf.activity.LoginActivity;
import com.pribevan.jmf.activity.RegisterActivity;
import com.pribevan.jmf.util.ViewUtil;
import com.pribevan.jmf.weight.MyDialog;

import java.time.Duration;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Register from 注册 with an SMS code and a referrer; reset a password from 忘记密码. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Before
	public void reset() {
		// lastClickTime feeds a repeated-click guard. A value left by an earlier test could make
		// the first click here be ignored.
		ReflectionHelpers.setStaticField(ViewUtil.class, "lastClickTime", 0L);
		// MyDialog keeps one dialog in a static field; clearing it stops a dialog from an earlier
		// test being reused here.
		ReflectionHelpers.setStaticField(MyDialog.class, "newDialog", null);
	}

	@Test
	public void registerRefusesWrongCodeThenAcceptsSentCodeAndLogsIn() throws Exception {
		StandIn.start();
		// A new random number each run, so the backend has no account for it even though StandIn
		// keeps running across tests.
		String phone = freshPhone();
		RegisterActivity register = open(RegisterActivity.class, R.id.register_tv);
		String code = smsCode(register, phone);
		// Changes only the first digit, 9 to 0 and anything else to 9, e.g. 482913 becomes 982913.
		// The code is then always wrong but keeps its length.
		type(register, R.id.verify_code_edt, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
		type(register, R.id.pwd_edt, "abc123");
		// The referrer field is filled here but left empty in the other test, so both forms are
		// exercised.
		type(register, R.id.tj_phone_edt, "13800000000");
		register.findViewById(R.id.register_btn).performClick();
		StandIn.await(() -> dialogText() != null);
		assertEquals("验证码错误", dialogText());
		assertFalse(register.isFinishing());

		// Closes the error dialog so the next dialogText() check cannot see it.
		MyDialog.dissmess();
		type(register, R.id.verify_code_edt, code);
		register.findViewById(R.id.register_btn).performClick();
		// On success the activity finishes itself, and the toast is checked after that.
		StandIn.await(register::isFinishing);
		assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());
		assertLogsIn(phone, "abc123");
	}

	@Test
	public void forgetPwdCountsDownAndResets() throws Exception {
		StandIn.start();
		String phone = freshPhone();
		RegisterActivity register = open(RegisterActivity.class, R.id.register_tv);
		String code = smsCode(register, phone);
		type(register, R.id.verify_code_edt, code);
		type(register, R.id.pwd_edt, "abc123");
		register.findViewById(R.id.register_btn).performClick();
		StandIn.await(register::isFinishing);

		// Moves the clock two seconds past the last click so the click guard does not drop the
		// next one.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		ForgetPwdActivity forget = open(ForgetPwdActivity.class, R.id.forget_pwd_tv);
		code = smsCode(forget, phone);
		TextView button = forget.findViewById(R.id.get_verified_tv);
		// Keeps only the digits of the countdown label, e.g. 倒计时59秒 gives 59, because the start
		// value depends on how long the code request took.
		int first = Integer.parseInt(button.getText().toString().replaceAll("\\D", ""));
		assertFalse(button.isEnabled());
		// Ten seconds of main-looper time lower the countdown by ten.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals("倒计时" + (first - 10) + "秒", button.getText().toString());
		// Another sixty seconds runs the countdown out, after which the button reads 重新获取 and can
		// be pressed again.
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		assertEquals("重新获取", button.getText().toString());
		assertTrue(button.isEnabled());

		type(forget, R.id.verify_code_edt, code);
		type(forget, R.id.pwd_edt, "xyz789");
		forget.findViewById(R.id.confirm_btn).performClick();
		StandIn.await(forget::isFinishing);
		assertEquals("修改密码成功，请重新登录", ShadowToast.getTextOfLatestToast());
		assertLogsIn(phone, "xyz789");
	}

	/** Opens the screen the way LoginActivity's link does. */
	private static <T extends Activity> T open(Class<T> type, int link) {
		// Builds a fresh LoginActivity each time and clicks its link, so the intent checked and
		// replayed is the one the app itself builds.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(link).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Types the phone, asks for a code (the button then counts down) and reads the code sent. */
	private static String smsCode(Activity screen, String phone) throws Exception {
		type(screen, R.id.phone_num_edt, phone);
		TextView button = screen.findViewById(R.id.get_verified_tv);
		button.performClick();
		// Waits for the countdown label before asking StandIn for the code, so the code request
		// has been made by then.
		StandIn.await(() -> button.getText().toString().startsWith("倒计时"));
		// Reads the code StandIn recorded for this phone; control() returns the first line of the
		// reply.
		return StandIn.control("/standin/sms?phone=" + phone);
	}

	private static void assertLogsIn(String phone, String pwd) throws Exception {
		// The previous click was just made, so the clock is first moved past the click guard.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_phonenum_et, phone);
		type(login, R.id.login_pwd_et, pwd);
		login.findViewById(R.id.login_btn).performClick();
		// peek leaves the intent in place so that getNextStartedActivity on the next line can take
		// it.
		StandIn.await(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String freshPhone() {
		// %08d pads the random number to eight digits, e.g. 4521 becomes 00004521, giving an
		// 11-digit number that starts with 139.
		return "139" + String.format("%08d", new Random().nextInt(100000000));
	}

	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Returns null when no dialog was shown or the latest one is closed, so a dismissed error
		// dialog does not count.
		TextView content = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.dialog_content);
		return content == null ? null : content.getText().toString();
	}
}
