/*
 * Checks the cold start: the package's launch intent must name WelcomeActivity, which after three
 * seconds of main-looper time has started LoginActivity and finished. The login window's visible
 * texts are then collected and must include 登录. Finally the login screen is drawn into a bitmap
 * and written to target/login-screen.png. GraphicsMode NATIVE makes Robolectric really render, so
 * the image has content.
 */
package com.pribevan.jmf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.pribevan.jmf.activity.LoginActivity;
import com.pribevan.jmf.activity.WelcomeActivity;
import com.pribevan.jmf.base.BaseApplaction;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The README's start command: the launcher's splash goes on to the login screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void launcherShowsLoginScreen() throws Exception {
		// Started before any screen is built, so any request the screens make on start finds the
		// backend running.
		StandIn.start();
		BaseApplaction app = (BaseApplaction) RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();

		// The splash hands over after a delay, which three seconds of looper time covers.
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		// visible() attaches the window, so the decor view is laid out and has the width and
		// height the bitmap below needs.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().visible().get();
		View root = login.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		System.out.println("登录界面: " + texts);
		assertTrue(texts.toString().contains("登录"));

		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/login-screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void collectTexts(View view, StringBuilder texts) {
		// Skips invisible and gone views along with their children, so only what a user could see
		// is listed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			// An empty text view contributes its hint instead, e.g. an empty phone field adds its
			// placeholder.
			CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
			if (text != null && text.length() > 0) {
				texts.append('[').append(text).append("] ");
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
