/*
 * Opens HomeActivity on the bills tab for a merchant whose audit, level and phone are set in the
 * base bean, then reads the collect and profit-share ListViews row by row. Each list gets its
 * adapter, or its empty view, only after its reply arrives, so the tests wait for that before
 * reading. Changing the profit-share type replaces the adapter, so each wait looks for an adapter
 * object other than the one before.
 */
package com.pribevan.jmf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pribevan.jmf.activity.HomeActivity;
import com.pribevan.jmf.base.BaseApplaction;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bills tab, its collected orders (over HTTPS, which alone the stand-in answers) and profit shares normal / upgrade / later. */
@RunWith(RobolectricTestRunner.class)
public class BillsTest {

	private HomeActivity home(String phone, String audit, String level) throws Exception {
		StandIn.start();
		BaseApplaction app = (BaseApplaction) RuntimeEnvironment.getApplication();
		// 与 LoginActivity 登录成功时的设置相同
		app.getBaseBean().setProgress_audit(audit);
		// Phone 13800000000 with audit "3" and level "2" has bills to show; 13800000001 with "0"
		// and "1" has none.
		app.getBaseBean().setLevel(level);
		app.getBaseBean().setPhoneNum(phone);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The tab is chosen after setup, so the bill requests go out with the bean values set
		// above.
		home.findViewById(R.id.btn_bill).performClick();
		return home;
	}

	@Test
	public void collectedOrdersAndProfitSharesShowTheirRows() throws Exception {
		HomeActivity home = home("13800000000", "3", "2");
		ListView collect = (ListView) home.findViewById(R.id.collect_record_lv);
		StandIn.await(() -> collect.getAdapter() != null);
		List<String> rows = rows(collect, R.drawable.wechat);
		assertTrue(rows.toString(), rows.contains("微信收款|支付成功|100.00|2024-05-01 10:20:30"));
		assertTrue(rows.toString(), rows.contains("微信收款|未支付|58.80|2024-05-02 15:05:12"));
		// Only the format of the total is checked: the label followed by an amount with two
		// decimals.
		assertTrue(((TextView) home.findViewById(R.id.total_amt_tv)).getText().toString().matches("累积成功收款金额：\\d+\\.\\d\\d"));

		// The profit-share list shows normal shares first, with the general icon.
		home.findViewById(R.id.fenrun_rela).performClick();
		ListView fenrun = (ListView) home.findViewById(R.id.fenrun_lv);
		StandIn.await(() -> fenrun.getAdapter() != null);
		assertEquals("[正常分润|商户13800000001收款分润|0.60|2024-05-02 11:00:00]", rows(fenrun, R.drawable.general).toString());
		// The old adapter is kept so the next wait can tell when the upgrade list has replaced it.
		ListAdapter normal = fenrun.getAdapter();
		home.findViewById(R.id.upgradefen_tv).performClick();
		StandIn.await(() -> fenrun.getAdapter() != normal);
		assertEquals("[升级分润|推荐商户13800000001升级分润|20.00|2024-04-15 16:40:00]", rows(fenrun, R.drawable.upgrade).toString());
		ListAdapter upgrade = fenrun.getAdapter();
		home.findViewById(R.id.laterfen_tv).performClick();
		StandIn.await(() -> fenrun.getAdapter() != upgrade);
		// Later shares have an empty description field.
		assertEquals("[后返分润||15.00|2024-05-10 00:00:00]", rows(fenrun, R.drawable.hou).toString());
	}

	@Test
	public void merchantWithoutBillsSeesEmptyHint() throws Exception {
		HomeActivity home = home("13800000001", "0", "1");
		ListView collect = (ListView) home.findViewById(R.id.collect_record_lv);
		StandIn.await(() -> collect.getEmptyView() != null);
		assertEmptyHint(collect);
		home.findViewById(R.id.fenrun_rela).performClick();
		ListView fenrun = (ListView) home.findViewById(R.id.fenrun_lv);
		StandIn.await(() -> fenrun.getEmptyView() != null);
		assertEmptyHint(fenrun);
	}

	private static void assertEmptyHint(ListView list) {
		assertEquals("暂无账单", ((TextView) list.getEmptyView()).getText().toString());
		// The empty hint must be visible as well as set, which ListView does when the adapter has
		// no rows.
		assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
	}

	/** 列表每一行显示的文字（类型|描述|金额|时间），并查看每行的图标 **/
	private static List<String> rows(ListView list, int icon) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Passing null as convertView builds every row anew, so the ListView does not need to
			// be laid out and no row shows recycled text.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.oprate_type_tv) + "|" + text(row, R.id.oprate_phone_tv) + "|" + text(row, R.id.oprate_amt_tv)
					+ "|" + text(row, R.id.oprate_time_tv));
			// Every row in one list must carry the same icon drawable, set as the image, not the
			// background.
			assertEquals(icon, shadowOf(((ImageView) row.findViewById(R.id.typeicon_iv)).getDrawable()).getCreatedFromResId());
		}
		return rows;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
