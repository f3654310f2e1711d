/*
 * Displays the profile for the phone number held in app.getBaseBean() and lets the user open five
 * stored document images. initView inflates the layout, binds views and immediately fires the
 * profile request; the success handler parses the JSON reply with Gson, decrypts the ID and card
 * numbers with encryManager and stores the five image names. initWidgetAciotns registers clicks on
 * the image buttons, each opening ImagePagerActivity with a one-item list. The buttons are
 * assigned in bindViews, so initView has to run before initWidgetAciotns.
 */
package com.pribevan.jmf.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.buybal.framework.utils.EncryptManager;
import com.pribevan.jmf.R;
import com.pribevan.jmf.base.BaseFragmentActivity;
import com.pribevan.jmf.bean.ResponseParamsGetPerfectInfo;
import com.pribevan.jmf.net.NetHandler;
import com.pribevan.jmf.util.RequestUtils;
import com.example.imagedemo.ImagePagerActivity;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 完善资料
 * 
 */
public class GetPerfectInfoActivity extends BaseFragmentActivity implements OnClickListener{
	private EncryptManager encryManager;
	private TextView mMyphone_tv;//手机号
	private TextView mRealname_tv;//姓名
	private TextView mMerName_tv;//商户名称
	private TextView mID_NO_tv;//身份证号码
	private TextView mCard_num_tv;//银行卡号
	private TextView mAccount_bank;//开户银行
	private Button mID_positive_btn;
	private Button mID_opposite_btn;
	private Button mI_ID_photo_btn;
	private Button mCard_btn;
	private Button mCard_oppo_btn;
	/**
	 * Null until the profile response arrives; openImg passes whatever value is held when the
	 * button is tapped.
	 */
	private String imgName_1;//身份证正面照
	private String imgName_2;//身份证反面照
	private String imgName_3;//手持身份证照
	private String imgName_4;//银行卡正面照
	private String imgName_5;//银行卡反面照
	/**
	 * Reused by every openImg call, which clears it first so it holds exactly one entry.
	 */
	private ArrayList<String> imgList;
	
	@Override
	protected void initData() {
		imgList = new ArrayList<String>();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_getperfectinfo);
		bindViews();
	}

	private void bindViews() {
		findViewById(R.id.action_bar_left).setOnClickListener(this);
		((TextView)findViewById(R.id.action_bar_title)).setText("我的资料");
		
		mMyphone_tv = (TextView) findViewById(R.id.myphone_tv);
		mRealname_tv = (TextView) findViewById(R.id.realname_tv);	
		mMerName_tv = (TextView) findViewById(R.id.merName_tv);
		mID_NO_tv = (TextView) findViewById(R.id.ID_NO_tv);
		mCard_num_tv = (TextView) findViewById(R.id.card_num_tv);
		mAccount_bank = (TextView) findViewById(R.id.account_bank);
		mID_positive_btn = (Button) findViewById(R.id.ID_positive_btn);
		mID_opposite_btn = (Button) findViewById(R.id.ID_opposite_btn);
		mI_ID_photo_btn = (Button) findViewById(R.id.i_ID_photo_btn);
		mCard_btn = (Button) findViewById(R.id.card_btn);
		mCard_oppo_btn = (Button) findViewById(R.id.card_oppo_btn);
		
		// The request starts only after every view is bound, so the text views exist when the
		// success handler fills them.
		netPerfectInfo();
	}

	@Override
	protected void initWidgetAciotns() {
		mID_positive_btn.setOnClickListener(this);
		mID_opposite_btn.setOnClickListener(this);
		mI_ID_photo_btn.setOnClickListener(this);
		mCard_btn.setOnClickListener(this);
		mCard_oppo_btn.setOnClickListener(this);
	}
				
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left://返回
			finish();
			break;
		case R.id.ID_positive_btn://身份证正面照
			openImg(1);
			break;
		case R.id.ID_opposite_btn://身份证反面
			openImg(2);
			break;
		case R.id.i_ID_photo_btn://手持身份证照
			openImg(3);
			break;
		case R.id.card_btn://银行卡照正面
			openImg(4);
			break;
		case R.id.card_oppo_btn://银行卡照反面
			openImg(5);
			break;
		default:
			break;
		}
	}
	/**
	 * Maps button index 1 to 5 onto imgName_1 to imgName_5, e.g. 3 sends the hand-held ID photo
	 * name; any other value starts no activity.
	 */
	private void openImg(int i) {
		imgList.clear();
		Intent intent=new Intent(GetPerfectInfoActivity.this,ImagePagerActivity.class);
		// Index 0 is the only valid position, since imgList holds a single name.
		intent.putExtra("image_index", 0);
		switch (i) {
		case 1:
			imgList.add(imgName_1);
			intent.putExtra("image_urls", imgList);
			startActivity(intent);
			break;
		case 2:
			imgList.add(imgName_2);
			intent.putExtra("image_urls", imgList);
			startActivity(intent);
			break;
		case 3:
			imgList.add(imgName_3);
			intent.putExtra("image_urls", imgList);
			startActivity(intent);
			break;
		case 4:
			imgList.add(imgName_4);
			intent.putExtra("image_urls", imgList);
			startActivity(intent);
			break;
		case 5:
			imgList.add(imgName_5);
			intent.putExtra("image_urls", imgList);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	/**
	 * This field shares its name with the netPerfectInfo() method; Java keeps field and method
	 * names in separate namespaces, so both coexist.
	 */
	private NetHandler netPerfectInfo = new NetHandler() {
		@Override
	    public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
	    }
		@Override
	    public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			// msg.obj is expected to carry the response JSON as text; Gson maps its fields onto
			// ResponseParamsGetPerfectInfo.
			ResponseParamsGetPerfectInfo parse = new Gson().fromJson(msg.obj.toString(), ResponseParamsGetPerfectInfo.class);
		    // The phone number shown comes from the app's stored bean, not from the response.
		    mMyphone_tv.setText(app.getBaseBean().getPhoneNum());
			mRealname_tv.setText(parse.getUserName());
			mMerName_tv.setText(parse.getMerName());
			// Certificate and card numbers are passed through getDecryptDES on the same
			// encryManager that built the request, so netPerfectInfo() must have set it first.
			mID_NO_tv.setText(encryManager.getDecryptDES(parse.getCertCode()));
			mCard_num_tv.setText(encryManager.getDecryptDES(parse.getCardNo()));
			mAccount_bank.setText(parse.getOpenBank());
			imgName_1=parse.getPositive();
			imgName_2=parse.getOpposite();
			imgName_3=parse.getMeet();
			imgName_4=parse.getCardPositive();
			imgName_5=parse.getCardOpposite();
	    }
     };
     private void netPerfectInfo(){
			// initEncrypt errors are only printed; the request is built regardless.
			encryManager = app.getAdapter(EncryptManager.class);
			try {
				encryManager.initEncrypt();
			} catch (Exception e) {
				e.printStackTrace();
			}
			String params=RequestUtils.getPerfectInfo(app, encryManager, app.getBaseBean().getPhoneNum());
			netPerfectInfo.getHttpsResponse(GetPerfectInfoActivity.this, "https://paycode.service.example/fvp-qp/qp.do?reqJson=", params, false);
	  }
	  
}
