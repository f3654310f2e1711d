/*
 * Drives LoginActivity under Robolectric through a successful login, input checks that refuse
 * locally, a backend refusal, and NetHandler's cookie store. Tests that reach the network call
 * StandIn.start first and then wait with StandIn.await for an asynchronous result, such as a
 * started screen or a shown dialog. Screens are built, filled and submitted through the login and
 * fill helpers, and a second LoginActivity built afterward shows what the first one stored. Static
 * state in ViewUtil and MyDialog is reset before each test so clicks and dialogs from one test do
 * not carry into the next.
 */
package com.pribevan.jmf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pribevan.jmf.activity.HomeActivity;
import com.pribevan.jmf.activity.LoginActivity;
import com.pribevan.jmf.base.BaseApplaction;
import com.pribevan.jmf.net.NetHandler;
import com.pribevan.jmf.util.ViewUtil;
import com.pribevan.jmf.weight.MyDialog;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Login, remembered password, input checks, the backend's refusal. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void reset() {
		// Static fields outlive a single test, so lastClickTime is zeroed and no click time
		// recorded by an earlier test bears on this test's first click.
		ReflectionHelpers.setStaticField(ViewUtil.class, "lastClickTime", 0L);
		// MyDialog's static newDialog is cleared so a dialog left by an earlier test is not held
		// over into this one.
		ReflectionHelpers.setStaticField(MyDialog.class, "newDialog", null);
	}

	@Test
	public void loginStartsHomeSetsAliasAndRemembersPassword() throws Exception {
		StandIn.start();
		LoginActivity login = login("13800000000", "123456");
		// The login reply arrives asynchronously, so the wait ends once LoginActivity has started
		// another screen; peek leaves that intent in the queue for the next line to take.
		StandIn.await(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
		// BaseApplaction's BaseBean is the state shared across screens, and the successful login
		// writes the phone number and level into it.
		BaseApplaction app = (BaseApplaction) RuntimeEnvironment.getApplication();
		assertEquals("13800000000", app.getBaseBean().getPhoneNum());
		assertEquals("2", app.getBaseBean().getLevel());
		// The app logs a success line for alias registration under the tag jmf, and ShadowLog
		// captures it.
		assertTrue(ShadowLog.getLogsForTag("jmf").stream().anyMatch(l -> l.msg.equals("注册别名：成功")));

		// A screen built from scratch shows both the phone and the password again, because the
		// first login ran with the remember box left untouched.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13800000000", text(again, R.id.login_phonenum_et));
		assertEquals("123456", text(again, R.id.login_pwd_et));
	}

	@Test
	public void inputChecksToastWithoutRequest() {
		// A 10-digit phone number is refused with a toast.
		LoginActivity login = login("1380000000", "123456");
		assertEquals("请输入有效手机号", ShadowToast.getTextOfLatestToast());
		// Two seconds pass before the next click so it stays clear of the click time ViewUtil
		// recorded for the first one.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		((EditText) login.findViewById(R.id.login_phonenum_et)).setText("13800000000");
		((EditText) login.findViewById(R.id.login_pwd_et)).setText("");
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// Neither refusal showed a dialog or stored a username in the lighting preferences.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals("", login.getSharedPreferences("lighting", 0).getString("username", ""));
	}

	@Test
	public void wrongPasswordShowsRetMsgAndUncheckedForgetsPassword() throws Exception {
		StandIn.start();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((CheckBox) login.findViewById(R.id.remberpwd_ch)).setChecked(false);
		fill(login, "13800000000", "654321");
		// A refused login shows the backend's message in a MyDialog and starts no screen.
		StandIn.await(() -> dialogText() != null);
		assertEquals("用户名或密码错误", dialogText());
		assertNull(shadowOf(login).getNextStartedActivity());

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13800000000", text(again, R.id.login_phonenum_et));
		assertEquals("", text(again, R.id.login_pwd_et));

		// the first screen closed with its dialog still up (as app.exit() closes every screen):
		// the next screen's refusal still shows its own dialog
		Dialog first = ShadowDialog.getLatestDialog();
		login.finish();
		// The clock advances so the second screen's click is taken as a new tap.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		fill(again, "13800000000", "654321");
		// Comparing with the first dialog makes the wait end only on a dialog the second screen
		// showed, not on the leftover one.
		StandIn.await(() -> ShadowDialog.getLatestDialog() != first && dialogText() != null);
		assertEquals("用户名或密码错误", dialogText());
	}

	@Test
	public void repliesCookiesAreKeptByNameWithoutTheirAttributes() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		NetHandler handler = new NetHandler();
		// The handler is constructed directly, so its ctx field is set by reflection to give it a
		// context.
		ReflectionHelpers.setField(handler, "ctx", login);
		// one reply's Set-Cookie headers, then a later reply that renews one of them
		handler.saveCookie("JSESSIONID=A1; Path=/fvp-qp; HttpOnly");
		handler.saveCookie("SERVERID=s1; Path=/");
		handler.saveCookie("JSESSIONID=B2; Path=/fvp-qp");
		// Cookies are kept by name with their attributes dropped; the later JSESSIONID replaces A1
		// yet keeps its first place, and getCookei joins the pairs with "; ".
		assertEquals("JSESSIONID=B2; SERVERID=s1", handler.getCookei());
	}

	/**
	 * Builds a fresh LoginActivity through its whole lifecycle, then fills and submits it.
	 */
	private static LoginActivity login(String phone, String pwd) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		fill(login, phone, pwd);
		return login;
	}

	/**
	 * Types both fields and clicks login, so the activity's own checks run on exactly these
	 * strings.
	 */
	private static void fill(LoginActivity login, String phone, String pwd) {
		((EditText) login.findViewById(R.id.login_phonenum_et)).setText(phone);
		((EditText) login.findViewById(R.id.login_pwd_et)).setText(pwd);
		login.findViewById(R.id.login_btn).performClick();
	}

	private static String text(LoginActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** MyDialog's message (its layout's dialog_content), or null while no dialog shows. */
	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dismissed dialog counts as none, and a dialog without a dialog_content view also gives
		// null.
		TextView content = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.dialog_content);
		return content == null ? null : content.getText().toString();
	}
}
