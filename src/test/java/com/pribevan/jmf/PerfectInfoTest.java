/*
 * Covers a new merchant completing the real-name form in PerfectInfoActivity: photo capture and
 * upload, the four-level bank branch picker, submission, and reading the result back, as well as
 * the form's refusals. The first test registers a random phone number through the app's own
 * request builders, then opens the form with BaseBean set to level 1 and audit progress 0. Each
 * photo button starts the camera for a result, and the test writes a JPEG at the requested path
 * and replays the result. The picker screens are built one by one, and their results are handed
 * back by hand from the deepest screen outward.
 */
package com.pribevan.jmf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.buybal.framework.utils.EncryptManager;
import com.pribevan.jmf.activity.GetPerfectInfoActivity;
import com.pribevan.jmf.activity.HomeActivity;
import com.pribevan.jmf.activity.PerfectInfoActivity;
import com.pribevan.jmf.activity.SelectFirstActivity;
import com.pribevan.jmf.activity.SelectFourthActivity;
import com.pribevan.jmf.activity.SelectSecondActivity;
import com.pribevan.jmf.activity.SelectThirdActivity;
import com.pribevan.jmf.base.BaseApplaction;
import com.pribevan.jmf.util.RequestUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Real-name info of a freshly registered merchant (the seeded users stay as they are for other tests). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PerfectInfoTest {

	@Test
	public void photosBranchAndSubmitBecomeMyRealNameInfo() throws Exception {
		StandIn.start();
		// The framework hands a camera's file:// output to the media provider for apps targeting
		// below R; Robolectric has none, so this one answers with the same file.
		ContentProvider media = new ContentProvider() {
			@Override
			public Bundle call(String method, String path, Bundle extras) {
				Bundle out = new Bundle();
				out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
				return out;
			}

			public boolean onCreate() { return true; }
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
			public String getType(Uri u) { return null; }
			public Uri insert(Uri u, ContentValues v) { return null; }
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		};
		ProviderInfo info = new ProviderInfo();
		info.authority = MediaStore.AUTHORITY;
		// attachInfo gives the provider its context and authority before it is registered.
		media.attachInfo(RuntimeEnvironment.getApplication(), info);
		// Registering under MediaStore's authority makes the content resolver route MediaStore
		// calls to this provider.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
		// The number is 139 followed by eight digits, since 10000000 + nextInt(90000000) lies in
		// 10000000..99999999; a draw of 2345678 gives 13912345678.
		String phone = "139" + (10000000 + new Random().nextInt(90000000));
		// A fresh number each run keeps this registration and its info apart from the seeded users
		// and from earlier runs.
		register(phone);
		PerfectInfoActivity a = open(phone);
		int[] photos = { R.id.ID_positive_btn, R.id.ID_opposite_btn, R.id.i_ID_photo_btn, R.id.card_btn, R.id.card_oppo_btn };
		for (int id : photos) {
			Button button = (Button) a.findViewById(id);
			button.performClick();
			// getNextStartedActivityForResult removes the camera request from the queue, so each
			// button is checked on its own intent.
			Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
			Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// A blank 720 by 1080 JPEG written at the EXTRA_OUTPUT path is the captured photo the
			// app goes on to upload.
			ImageIO.write(new BufferedImage(720, 1080, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
			// The result carries null data, so the app has to find the photo at the output path it
			// chose.
			shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
			// The upload finishes asynchronously, and the button's text changes once it has.
			StandIn.await(() -> "上传成功".equals(button.getText().toString()));
		}

		// 开户行：银行 -> 省 -> 市 -> 支行（过滤框缩小列表），结果逐级交回
		a.findViewById(R.id.select_account_btn).performClick();
		// Each picker level is started for a result, and the test builds it from that intent so it
		// gets the parent's extras.
		Intent toFirst = shadowOf(a).getNextStartedActivityForResult().intent;
		Activity first = Robolectric.buildActivity(SelectFirstActivity.class, toFirst).setup().get();
		Intent toSecond = pick(first, "中国工商银行");
		Activity second = Robolectric.buildActivity(SelectSecondActivity.class, toSecond).setup().get();
		Intent toThird = pick(second, "北京市");
		Activity third = Robolectric.buildActivity(SelectThirdActivity.class, toThird).setup().get();
		// The same name is picked at the province level and at the city level.
		Intent toFourth = pick(third, "北京市");
		Activity fourth = Robolectric.buildActivity(SelectFourthActivity.class, toFourth).setup().get();
		ListView branches = (ListView) fourth.findViewById(R.id.all_list);
		// The branch list for the chosen bank and city holds two rows once it has loaded.
		StandIn.await(() -> branches.getAdapter().getCount() == 2);
		((EditText) fourth.findViewById(R.id.filter_edit)).setText("西单");
		// Setting text in the filter box narrows the adapter at once, leaving a single branch.
		assertEquals(1, branches.getAdapter().getCount());
		// Clicking the only row finishes the branch screen with a result that carries the branch's
		// interbank number.
		branches.performItemClick(null, 0, 0);
		assertTrue(fourth.isFinishing());
		Intent data = shadowOf(fourth).getResultIntent();
		assertEquals("102100000048", data.getStringExtra("InterBankNo"));
		// Results go back from the deepest screen outward, and each level's result is read only
		// after that level has received its child's; the form shows the full branch name once the
		// chain reaches it.
		shadowOf(third).receiveResult(toFourth, Activity.RESULT_OK, data);
		shadowOf(second).receiveResult(toThird, Activity.RESULT_OK, shadowOf(third).getResultIntent());
		shadowOf(first).receiveResult(toSecond, Activity.RESULT_OK, shadowOf(second).getResultIntent());
		shadowOf(a).receiveResult(toFirst, Activity.RESULT_OK, shadowOf(first).getResultIntent());
		assertEquals("中国工商银行北京西单支行", ((TextView) a.findViewById(R.id.branch_tv)).getText().toString());

		fill(a, "李四", "李四水果店", "440301199001011234", "6214837550001238", phone);
		// The wait ends when the form finishes after a successful reply, and only then are the
		// toast and the start of Home checked.
		a.findViewById(R.id.action_bar_right_tv).performClick();
		StandIn.await(a::isFinishing);
		assertEquals("完善成功", ShadowToast.getTextOfLatestToast());
		assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// 我的资料（3009）读回刚提交的内容，照片是压缩后的上传文件
		GetPerfectInfoActivity mine = Robolectric.buildActivity(GetPerfectInfoActivity.class).setup().get();
		TextView name = (TextView) mine.findViewById(R.id.realname_tv);
		// The info screen fills asynchronously, and a non-empty name marks the reply's arrival.
		StandIn.await(() -> name.getText().length() > 0);
		assertEquals("李四", name.getText().toString());
		assertEquals("440301199001011234", ((TextView) mine.findViewById(R.id.ID_NO_tv)).getText().toString());
		assertEquals("6214837550001238", ((TextView) mine.findViewById(R.id.card_num_tv)).getText().toString());
		assertEquals("中国工商银行北京西单支行", ((TextView) mine.findViewById(R.id.account_bank)).getText().toString());
		mine.findViewById(R.id.ID_positive_btn).performClick();
		String url = shadowOf(mine).getNextStartedActivity().getStringArrayListExtra("image_urls").get(0);
		// The photo URL is fetched over the network and decoded with ImageIO.
		BufferedImage uploaded = ImageIO.read(new URL(url));
		// The uploaded photo has half the captured size on each side: 720 by 1080 became 360 by
		// 540.
		assertEquals(360, uploaded.getWidth());
		assertEquals(540, uploaded.getHeight());
	}

	@Test
	public void invalidInputIsRefused() throws Exception {
		// A seeded number is used, so no registration is needed for these checks.
		PerfectInfoActivity a = open("13800000001");
		// Each row gives name, merchant name, ID number, card number, reserved mobile and the
		// expected toast; each row repairs the field the previous row broke and breaks the next
		// one, so the checks are seen in order, and the bad ID and card numbers differ from the
		// accepted ones only in their last digit.
		String[][] cases = {
				{ "", "李四水果店", "440301199001011234", "6214837550001238", "", "请输入真实姓名" },
				{ "李四", "", "440301199001011234", "6214837550001238", "", "请输入商户名称" },
				{ "李四", "李四水果店", "440301199001011235", "6214837550001238", "", "请输入有效身份证号" },
				{ "李四", "李四水果店", "440301199001011234", "6214837550001237", "", "请输入有效银行卡号" },
				{ "李四", "李四水果店", "440301199001011234", "6214837550001238", "2380000000", "请输入有效银行卡预留手机号，或者不填" },
				{ "李四", "李四水果店", "440301199001011234", "6214837550001238", "", "请选择开户行" } };
		for (String[] c : cases) {
			fill(a, c[0], c[1], c[2], c[3], c[4]);
			a.findViewById(R.id.action_bar_right_tv).performClick();
			// Each submit is refused with the toast for the first bad field.
			assertEquals(c[5], ShadowToast.getTextOfLatestToast());
		}
		((TextView) a.findViewById(R.id.branch_tv)).setText("中国工商银行北京西单支行");
		a.findViewById(R.id.action_bar_right_tv).performClick();
		assertEquals("请上传对应图片", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		// no network: the branch list never arrives, and typing in its filter filters nothing
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// These are the extras the branch screen is started with: type, bank id and city id.
		Intent toFourth = new Intent().putExtra("type", 1).putExtra("bankId", "102").putExtra("cityId", "1101");
		Activity fourth = Robolectric.buildActivity(SelectFourthActivity.class, toFourth).setup().get();
		((EditText) fourth.findViewById(R.id.filter_edit)).setText("西单");
		assertEquals(0, ((ListView) fourth.findViewById(R.id.all_list)).getAdapter().getCount());
	}

	/** Registers a new merchant with the app's own request builders (SMS code, then 0001), as RegisterActivity does. */
	private static void register(String phone) throws Exception {
		BaseApplaction app = (BaseApplaction) RuntimeEnvironment.getApplication();
		EncryptManager em = new EncryptManager();
		// initEncrypt runs before the request builders use the manager.
		em.initEncrypt();
		send(RequestUtils.getMsgCode(app, em, phone, "0"));
		// The SMS code for this phone is fetched from StandIn.control and passed to the register
		// request along with the password 123456.
		send(RequestUtils.getRigster(app, em, StandIn.control("/standin/sms?phone=" + phone), phone, "123456", ""));
	}

	private static void send(String json) throws Exception {
		// The request JSON is URL-encoded as UTF-8 into the reqJson query parameter of a GET.
		URL url = new URL("https://paycode.service.example/fvp-qp/qp.do?reqJson=" + URLEncoder.encode(json, "UTF-8"));
		try (InputStream in = url.openStream()) {
			// The whole reply is read as UTF-8 and must contain the quoted code 0000.
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("\"0000\""));
		}
	}

	private static PerfectInfoActivity open(String phone) {
		BaseApplaction app = (BaseApplaction) RuntimeEnvironment.getApplication();
		// Phone, level 1 and audit progress 0 are set before the screen is built, matching a
		// merchant who has registered but not yet completed the info.
		app.getBaseBean().setPhoneNum(phone);
		app.getBaseBean().setLevel("1");
		app.getBaseBean().setProgress_audit("0");
		// External storage is marked mounted before the activity is created.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return Robolectric.buildActivity(PerfectInfoActivity.class).setup().get();
	}

	/** Waits for the list's rows, clicks the named one and returns the screen it starts. */
	private static Intent pick(Activity a, String row) throws Exception {
		ListView list = (ListView) a.findViewById(R.id.all_list);
		StandIn.await(() -> list.getAdapter().getCount() > 0);
		// Every row equal to the given name is clicked, and the started screen is then taken from
		// the for-result queue.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (row.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, i);
			}
		}
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	/**
	 * Types all five text fields; the bank and the photos are set elsewhere.
	 */
	private static void fill(Activity a, String name, String merName, String id, String card, String mobile) {
		((EditText) a.findViewById(R.id.realname_edt)).setText(name);
		((EditText) a.findViewById(R.id.merName_edt)).setText(merName);
		((EditText) a.findViewById(R.id.ID_NO_edt)).setText(id);
		((EditText) a.findViewById(R.id.card_num_edt)).setText(card);
		((EditText) a.findViewById(R.id.bankmobile_edt)).setText(mobile);
	}
}
