/*
 * Exercises HomeActivity. Each tab button moves the HomeViewPager to its page and fragment; a
 * current version shows no dialog or toast; two back presses exit, finishing other open activities
 * and clearing the stored phone number. The second test lowers the app version to bring up the
 * update dialog: 0.9 offers a later button, while 0.5 forces the update, whose download writes the
 * APK to external storage, shows 100%, shows a toast and starts an ACTION_VIEW install intent as
 * HomeActivity finishes.
 */
package com.pribevan.jmf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pribevan.jmf.activity.HomeActivity;
import com.pribevan.jmf.activity.ScanPayActivity;
import com.pribevan.jmf.base.BaseApplaction;
import com.pribevan.jmf.fragment.BillFragment;
import com.pribevan.jmf.fragment.HomeFragment;
import com.pribevan.jmf.fragment.OwnFragment;
import com.pribevan.jmf.fragment.UpgradeFragment;
import com.pribevan.jmf.fragment.WalletFragment;
import com.pribevan.jmf.weight.HomeViewPager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The home screen's five tabs, the version check at its start, double back to exit. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private BaseApplaction app;

	@Before
	public void setUp() throws Exception {
		app = StandIn.demoMerchant();
	}

	@Test
	public void tabsPageAndDoubleBackExits() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		HomeViewPager pager = (HomeViewPager) home.findViewById(R.id.view_pager);
		// The tabs start from wallet so every click moves the pager away from the home page it
		// opens on.
		int[] tabs = { R.id.btn_wallet, R.id.btn_upgrade, R.id.btn_bill, R.id.btn_own, R.id.btn_home };
		Class<?>[] pages = { WalletFragment.class, UpgradeFragment.class, BillFragment.class, OwnFragment.class,
				HomeFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			home.findViewById(tabs[i]).performClick();
			int item = pager.getCurrentItem();
			// Wallet to own are pages 1 to 4 and home is page 0, so for i = 4 the expected item is
			// (4 + 1) % 5 = 0.
			assertEquals((i + 1) % 5, item);
			// instantiateItem returns the fragment at that position, which must be of the class
			// listed at the same index.
			assertTrue(pages[i].isInstance(pager.getAdapter().instantiateItem(pager, item)));
		}
		// 版本 1.0 为最新：后台答“该版本为最新版本”，首页不提示（版本检查先于钱包请求发出）
		StandIn.await(() -> ((TextView) home.findViewById(R.id.js_amount_tv)).length() > 0);
		// The wallet amount is filled in only after the version reply has arrived, so the absence
		// of a dialog or toast is final.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(ShadowToast.getTextOfLatestToast());

		// 另一个已打开的界面随退出一起关闭
		ScanPayActivity other = Robolectric.buildActivity(ScanPayActivity.class).setup().get();
		// The same ACTION_DOWN event is sent twice: the first time only shows the press-again
		// toast, the second exits.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.dispatchKeyEvent(back);
		assertEquals(home.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.dispatchKeyEvent(back);
		assertTrue(home.isFinishing());
		assertTrue(other.isFinishing());
		// Exiting clears the phone number in the base bean to an empty string.
		assertEquals("", app.getBaseBean().getPhoneNum());
	}

	@Test
	public void versionCheckOffersOptionalThenForcedUpdateAndDownloads() throws Exception {
		// External storage must be mounted for the download to write the APK.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app.getBaseBean().setAppVersion("0.9");
		Robolectric.buildActivity(HomeActivity.class).setup();
		AlertDialog dialog = awaitDialog(null);
		assertEquals(app.getString(R.string.check_new_version_title), shadowOf(dialog).getTitle());
		assertEquals(app.getString(R.string.update_new_version_later), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		assertEquals(app.getString(R.string.update_new_version_now), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		// The later button must close the optional dialog.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());

		// 低于 0.9 强制更新：没有“以后再说”
		app.getBaseBean().setCheckVersion(false);
		// The check flag is cleared and the version lowered before a second HomeActivity is
		// created, which must then show a new dialog.
		app.getBaseBean().setAppVersion("0.5");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Passing the first dialog makes the wait ignore it and return only a newer one.
		AlertDialog forced = awaitDialog(dialog);
		assertEquals(View.GONE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		forced.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.check_new_version_message), shadowOf(loading).getTitle());
		// HomeActivity finishes once the download is done; only then are the file, the progress
		// text and the toast checked.
		StandIn.await(() -> home.isFinishing());
		File apk = new File(Environment.getExternalStorageDirectory(), "BuybalFramework/update/Buybal.apk");
		assertEquals("stand-in apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
		assertEquals("已为您加载了：100%", ((TextView) loading.findViewById(R.id.tv)).getText().toString());
		assertEquals("更新完毕", ShadowToast.getTextOfLatestToast());
		Intent install = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The install intent must point at the same file the download wrote.
		assertEquals(apk, new File(install.getData().getPath()));
	}

	private static AlertDialog awaitDialog(AlertDialog previous) throws Exception {
		// With previous null, any dialog satisfies the wait.
		StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != previous);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Both the optional and the forced dialog must show the same release notes.
		assertEquals("1.优化收款体验\n2.修复已知问题", shadowOf(dialog).getMessage());
		return dialog;
	}
}
