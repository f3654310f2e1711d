/*
 * Amount keypad for taking a payment. Each key press goes through inputNum, which edits the raw
 * buffer inbuf and then rewrites amt_edit as a "¥" figure with two decimals. Confirm reads the
 * amount back from amt_edit and, after the permission check and a positive-amount check, passes it
 * to HomeConfirmpayActivity. The WeChat api created in initData is used by shareinit, and the
 * dialog callback onClick(int) opens PerfectInfoActivity.
 */
package com.pribevan.jmf.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.buybal.framework.utils.EncryptManager;
import com.pribevan.jmf.R;
import com.pribevan.jmf.activity.HomeConfirmpayActivity;
import com.pribevan.jmf.activity.MessageCenterActivity;
import com.pribevan.jmf.activity.PerfectInfoActivity;
import com.pribevan.jmf.base.BaseViewPagerFragment;
import com.pribevan.jmf.util.ImageUtils;
import com.pribevan.jmf.util.ViewUtil;
import com.pribevan.jmf.weight.MyDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;

/*
 * 首页：聚码付收款页面
 */
public class HomeFragment extends BaseViewPagerFragment implements
		View.OnClickListener, MyDialog.CallBack, IWXAPIEventHandler {

	private LinearLayout action_bar_left;

	private TextView action_bar_title;

	private TextView action_bar_right_tv;

	private EditText amt_edit;

	private TextView edtext_one, edtext_two, edtext_three, edtext_four,
			edtext_five, edtext_six, edtext_seven, edtext_eight, edtext_nine,
			edtext_zero, edtext_doublezero, edtext_point, edtext_delete,
			edtext_confirm;

	/**
	 * inbuf holds the digits typed so far, with at most one "." and at most two digits after it.
	 * amt_edit shows only the formatted version.
	 */
	private StringBuffer inbuf, decimalbuf;

	private EncryptManager encryManager;

	private View view;

	private ImageLoader imageLoader;

	private DisplayImageOptions avatarOptions;

	/**
	 * Created and registered in initData, so shareinit relies on initData having run first.
	 */
	private IWXAPI api;

	@Override
	protected void refreshData() {

	}

	@Override
	protected void initData() {
		imageLoader = ImageLoader.getInstance();
		// Missing image URIs show the launcher icon, images are cached in memory and on disk, and
		// they are scaled exactly.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.EXACTLY).build();
		inbuf = new StringBuffer();
		decimalbuf = new StringBuffer();
		api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", false);
		api.registerApp("YOUR_WX_APP_ID");
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_collection, container, false);
		action_bar_title = (TextView) view.findViewById(R.id.action_bar_title);
		action_bar_title.setText("聚码付");
		action_bar_left = (LinearLayout) view.findViewById(R.id.action_bar_left);
		action_bar_left.setVisibility(View.INVISIBLE);
		action_bar_right_tv = (TextView) view
				.findViewById(R.id.action_bar_right_tv);
		action_bar_right_tv.setText("消息");
		amt_edit = (EditText) view.findViewById(R.id.amt_edit);
		edtext_one = (TextView) view.findViewById(R.id.edtext_on);
		edtext_two = (TextView) view.findViewById(R.id.edtext_two);
		edtext_three = (TextView) view.findViewById(R.id.edtext_three);
		edtext_four = (TextView) view.findViewById(R.id.edtext_four);
		edtext_five = (TextView) view.findViewById(R.id.edtext_five);
		edtext_six = (TextView) view.findViewById(R.id.edtext_six);
		edtext_seven = (TextView) view.findViewById(R.id.edtext_seven);
		edtext_eight = (TextView) view.findViewById(R.id.edtext_eight);
		edtext_nine = (TextView) view.findViewById(R.id.edtext_nine);
		edtext_zero = (TextView) view.findViewById(R.id.edtext_zero);
		edtext_doublezero = (TextView) view.findViewById(R.id.edtext_doublezero);
		edtext_point = (TextView) view.findViewById(R.id.edtext_point);
		edtext_delete = (TextView) view.findViewById(R.id.edtext_delete);
		edtext_confirm = (TextView) view.findViewById(R.id.edtext_confirm);
		return view;
	}

	@Override
	protected void initWidgetActions() {
		setListener();

	}

	/**
	 * Digit keys pass their digit to inputNum. The delete, point and double-zero keys pass the
	 * tokens "delete", "point" and "00".
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_right_tv:
			Intent inte = new Intent(getActivity(), MessageCenterActivity.class);
			startActivity(inte);
			break;
		case R.id.edtext_on:
			inputNum("1");
			break;
		case R.id.edtext_four:
			inputNum("4");
			break;
		case R.id.edtext_two:
			inputNum("2");
			break;
		case R.id.edtext_five:
			inputNum("5");
			break;
		case R.id.edtext_three:
			inputNum("3");
			break;
		case R.id.edtext_six:
			inputNum("6");
			break;
		case R.id.edtext_delete:
			inputNum("delete");
			break;
		case R.id.edtext_seven:
			inputNum("7");
			break;
		case R.id.edtext_point:
			inputNum("point");
			break;
		case R.id.edtext_eight:
			inputNum("8");
			break;
		case R.id.edtext_zero:
			inputNum("0");
			break;
		case R.id.edtext_nine:
			inputNum("9");
			break;
		case R.id.edtext_doublezero:
			inputNum("00");
			break;
		case R.id.edtext_confirm:// 确认按钮
			// Confirm is ignored while ViewUtil.isFastClick reports a recent click.
			if (!ViewUtil.isFastClick()) {
				// substring(1) removes the leading "¥" before parsing. amt is computed before the
				// permission check.
				String amt = new StringBuilder(BigDecimal.valueOf(Double
						.parseDouble(amt_edit.getText().toString()
								.substring(1))).toPlainString()).toString();
				// this is passed as the MyDialog.CallBack, so dialog choices come back through
				// onClick(int).
				if (judgePro(this)) {// 检测是否有权限
					// An untouched display of "¥0.00" parses to 0, so it shows the toast, and
					// break leaves the switch without starting the next screen.
					if (Double.parseDouble((amt_edit.getText().toString()
							.substring(1))) <= 0) {
						Toast.makeText(getActivity(), "请输入大于0的金额",
								Toast.LENGTH_SHORT).show();
						break;
					}
					Intent cIntent = new Intent(mContext,
							HomeConfirmpayActivity.class);
					// amt is the parsed double turned back into plain text (never an exponent), so
					// "¥12.50" is sent as "12.5".
					cIntent.putExtra("amt", amt);
					startActivity(cIntent);
				}
			}
			break;
		default:
			break;
		}

	}

	public void setListener() {
		action_bar_right_tv.setOnClickListener(this);
		edtext_one.setOnClickListener(this);
		edtext_two.setOnClickListener(this);
		edtext_three.setOnClickListener(this);
		edtext_four.setOnClickListener(this);
		edtext_five.setOnClickListener(this);
		edtext_six.setOnClickListener(this);
		edtext_seven.setOnClickListener(this);
		edtext_eight.setOnClickListener(this);
		edtext_nine.setOnClickListener(this);
		edtext_zero.setOnClickListener(this);
		edtext_doublezero.setOnClickListener(this);
		edtext_delete.setOnClickListener(this);
		edtext_point.setOnClickListener(this);
		edtext_confirm.setOnClickListener(this);
	}

	/**
	 * For example, typing 1, 2, point, 5 gives inbuf "12.5" and shows "¥12.50". Pressing "00" next
	 * appends "00" to make "12.500", then trims it to "12.50". A third decimal digit is refused.
	 */
	public void inputNum(String num) {
		if (TextUtils.equals("point", num)) {// 小数点
			// A second point is ignored, so the buffer never holds two.
			if (!inbuf.toString().contains(".")) {
				inbuf.append(".");
			}
		} else if (TextUtils.equals("delete", num)) {// 删除
			// Delete on an empty buffer only resets the display. Otherwise it drops the last
			// character, which may be the point.
			if (inbuf.toString().length() == 0) {
				amt_edit.setText("¥0.00");
			} else {
				inbuf.deleteCharAt(inbuf.toString().length() - 1);
			}
		} else {// 0~9 + 00
			if (!inbuf.toString().contains(".")) {
				inbuf.append(num);
			} else if (inbuf
					.substring(inbuf.toString().indexOf(".") + 1).length() < 2) {
				inbuf.append(num);
				// Only one zero of "00" is kept after the point. For example, "12." becomes
				// "12.0", not "12.00".
				if (num.length() == 2) {
					inbuf.deleteCharAt(inbuf.toString().length() - 1);
				}
			}
		}
		// 刷新金额显示
		if (!inbuf.toString().contains(".")) {
			// Pads the display to two decimals: "12" shows as "¥12.00", "12." as "¥12.00", and
			// "12.5" as "¥12.50".
			if (inbuf.toString().length() == 0) {
				amt_edit.setText("¥0.00");
			} else {
				amt_edit.setText("¥" + inbuf.toString() + ".00");
			}
		} else if (inbuf.substring(inbuf.toString().indexOf(".") + 1).length() == 0) {
			amt_edit.setText("¥" + inbuf.toString() + "00");
		} else if (inbuf.substring(inbuf.toString().indexOf(".") + 1).length() == 1) {
			amt_edit.setText("¥" + inbuf.toString() + "0");
		} else if (inbuf.substring(inbuf.toString().indexOf(".") + 1).length() == 2) {
			amt_edit.setText("¥" + inbuf.toString());
		}
	}

	/**
	 * Sends the bitmap to WeChat as an image with a 100×100 thumbnail. type 0 targets a chat
	 * session, and any other value targets the timeline.
	 */
	public void shareinit(int type, Bitmap map) {
		WXImageObject imgobj = new WXImageObject(map);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgobj;

		Bitmap thumbmp = Bitmap.createScaledBitmap(map, 100, 100, true);
		// The source bitmap is recycled once the thumbnail is made, so the caller must not use map
		// after this call.
		map.recycle();
		msg.thumbData = ImageUtils.bmpToByteArray(thumbmp);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		if (type == 0) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}

		api.sendReq(req);
	}

	@Override
	public void onResp(BaseResp resp) {

	}

	@Override
	public void onReq(BaseReq req) {

	}

	/**
	 * Produces the type followed by the current millisecond clock, such as "img" plus that value,
	 * so each request gets a distinct id. A null type gives the clock value alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Dialog choice callback. Choices 0 and 4 both open PerfectInfoActivity, and any other choice
	 * is ignored.
	 */
	@Override
	public void onClick(int num) {
		Intent toin = new Intent();
		switch (num) {
		case 0:
			toin.setClass(getActivity(), PerfectInfoActivity.class);
			startActivity(toin);
			break;
		case 4:
			toin.setClass(getActivity(), PerfectInfoActivity.class);
			startActivity(toin);
			break;
		default:
			break;
		}
	}

}
