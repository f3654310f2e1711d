/*
 * Collects a user's real-name verification details: text fields, a bank branch picked on a second
 * screen, and five photos. Each photo slot from 1 to 5 opens the camera onto a shared temp file.
 * onActivityResult hands the slot to smallPic, which compresses the file off the main thread,
 * stores the slot in currentPic and calls uploadPic. uploadHandler then stores the server's file
 * name for that slot. The action bar's right text runs getPerfectNet, which checks the input and
 * all five names, sends the encrypted request, and on success sets audit progress to "3" and opens
 * HomeActivity.
 */
package com.pribevan.jmf.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.buybal.framework.utils.DevicesUtils;
import com.buybal.framework.utils.EncryptManager;
import com.buybal.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.pribevan.jmf.R;
import com.pribevan.jmf.base.BaseFragmentActivity;
import com.pribevan.jmf.bean.ResponseParamsUpload;
import com.pribevan.jmf.net.NetHandler;
import com.pribevan.jmf.util.ImageUtils;
import com.pribevan.jmf.util.RequestUtils;
import com.pribevan.jmf.util.TypeUtil;
import com.pribevan.jmf.util.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用户补充资料
 */
public class PerfectInfoActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private LinearLayout action_bar_left;
	private EditText realname_edt, ID_NO_edt, card_num_edt, bankmobile_edt,
	merName_edt;
	private Button ID_positive_btn, ID_opposite_btn, i_ID_photo_btn,
			card_btn, select_account_btn, card_oppo_btn;
	/**
	 * First holds the temp_image directory, then temp.jpg as the camera target; after compression
	 * it points to the file that uploadPic sends.
	 */
	private File file = null;
	private Bitmap bitmap = null;
	private ProgressDialog dialogPro;
	/**
	 * Built once, when the activity object is created, from the external storage root.
	 */
	private String saveDir = Environment.getExternalStorageDirectory().getPath()
			+ File.separator + "lighting" + File.separator + "temp_image/";
	// positive为正面 opposite为反面 groupPhoto为手持相片
	private String positive, opposite, groupPhoto, cardIcon;
	/**
	 * Server file name for slot 5, set by uploadHandler; getPerfectNet refuses to submit while it
	 * is empty.
	 */
	protected String card_opposite;
	// cardNum为银行卡号 IDcard为身份证号 bankId为银行id bank_city_code为银行城市代号
	// bank_prov_code为银行所在省代号 card_branch_bank为银行分行号 realName为真实姓名
	private String cardNum, IDcard, bankId, bank_city_code, bank_prov_code,
			card_branch_bank, realName, bankName;
	/**
	 * Runs on the main thread, so button text can be set here even when the message comes from the
	 * compression thread. msg.what is the photo slot, 1 to 5.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dialogdissmiss();
			switch (msg.what) {
			case 1:
				ID_positive_btn.setText(R.string.upload_faile);
				break;
			case 2:
				ID_opposite_btn.setText(R.string.upload_faile);
				break;
			case 3:
				i_ID_photo_btn.setText(R.string.upload_faile);
				break;
			case 4:
				card_btn.setText(R.string.upload_faile);
				break;
			case 5:
				card_oppo_btn.setText(R.string.upload_faile);
				break;
			}
		}
	};
	/**
	 * Fetched again and initialised before each upload and each submission.
	 */
	private EncryptManager encryptManager;
	/**
	 * Read once in initData; openCamera compares it with MEDIA_MOUNTED, so a change in storage
	 * state is not seen until initData runs again.
	 */
	private String state;
	/**
	 * Slot of the photo being uploaded, set just before uploadPic; uploadHandler has no slot of
	 * its own and reads this when the reply arrives, so it picks whichever slot was set last.
	 */
	private int currentPic;
	private TextView action_bar_title, action_bar_right_tv, branch_tv,
			myphone_tv;

	/**
	 * Handles the final submission; only success adds behaviour beyond the base class.
	 */
	private NetHandler perfectHandler = new NetHandler() {
		public void onHttpStart(android.os.Message msg) {
			super.onHttpStart(msg);
		}

		public void onHttpFailure(android.os.Message msg) {
			super.onHttpFailure(msg);

		}

		public void onHttpError(android.os.Message msg) {
			super.onHttpError(msg);

		}

		public void onHttpSessionTimeOut(android.os.Message msg) {
			super.onHttpSessionTimeOut(msg);

		}

		public void onHttpSuccess(android.os.Message msg) {
			super.onHttpSuccess(msg);
			Toast.makeText(PerfectInfoActivity.this, "完善成功", Toast.LENGTH_SHORT)
					.show();
			// 完善成功后
			app.getBaseBean().setProgress_audit("3");
			Intent inhomne = new Intent(PerfectInfoActivity.this,
					HomeActivity.class);
			startActivity(inhomne);
			finish();

		};
	};

	/**
	 * One handler serves all five photo uploads, telling them apart only through currentPic.
	 */
	private NetHandler uploadHandler = new NetHandler() {
		public void onHttpStart(android.os.Message msg) {
			super.onHttpStart(msg);
		}

		public void onHttpFailure(android.os.Message msg) {
			super.onHttpFailure(msg);
			// A failed upload marks the slot's button and leaves its stored file name unchanged,
			// so an earlier successful name for that slot is kept.
			switch (currentPic) {
			case 1:
				ID_positive_btn.setText(R.string.upload_faile);
				break;
			case 2:
				ID_opposite_btn.setText(R.string.upload_faile);
				break;
			case 3:
				i_ID_photo_btn.setText(R.string.upload_faile);
				break;
			case 4:
				card_btn.setText(R.string.upload_faile);
				break;
			case 5:
				card_oppo_btn.setText(R.string.upload_faile);
				break;
			}

		};

		public void onHttpSuccess(android.os.Message msg) {
			super.onHttpSuccess(msg);
			// msg.obj is parsed as JSON; the file name it yields is what getPerfectNet later sends
			// in place of the image itself.
			ResponseParamsUpload response = new Gson().fromJson(
					msg.obj.toString(), ResponseParamsUpload.class);
			switch (currentPic) {
			case 1:
				ID_positive_btn.setText(R.string.upload_suc);
				positive = response.getFileName();
				break;
			case 2:
				ID_opposite_btn.setText(R.string.upload_suc);
				opposite = response.getFileName();
				break;
			case 3:
				i_ID_photo_btn.setText(R.string.upload_suc);
				groupPhoto = response.getFileName();
				break;
			case 4:
				card_btn.setText(R.string.upload_suc);
				cardIcon = response.getFileName();
				break;
			case 5:
				card_oppo_btn.setText(R.string.upload_suc);
				card_opposite = response.getFileName();
				break;
			}

		};

	};

	@Override
	protected void initData() {
		state = Environment.getExternalStorageState();

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_perfect_info);
	}

	@Override
	protected void initWidgetAciotns() {
		// Binds views and routes every clickable view to onClick; myphone_tv shows the phone
		// number already held in the app's user data.
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("实名认证");
		action_bar_right_tv = (TextView) findViewById(R.id.action_bar_right_tv);
		select_account_btn = (Button) findViewById(R.id.select_account_btn);

		realname_edt = (EditText) findViewById(R.id.realname_edt);
		merName_edt = (EditText) findViewById(R.id.merName_edt);
		ID_NO_edt = (EditText) findViewById(R.id.ID_NO_edt);
		card_num_edt = (EditText) findViewById(R.id.card_num_edt);
		bankmobile_edt = (EditText) findViewById(R.id.bankmobile_edt);
		branch_tv = (TextView) findViewById(R.id.branch_tv);
		ID_positive_btn = (Button) findViewById(R.id.ID_positive_btn);
		ID_opposite_btn = (Button) findViewById(R.id.ID_opposite_btn);
		i_ID_photo_btn = (Button) findViewById(R.id.i_ID_photo_btn);
		card_btn = (Button) findViewById(R.id.card_btn);
		card_oppo_btn = (Button) findViewById(R.id.card_oppo_btn);
		myphone_tv = (TextView) findViewById(R.id.myphone_tv);
		myphone_tv.setText(app.getBaseBean().getPhoneNum());
		action_bar_right_tv.setText("完成");
		action_bar_left.setOnClickListener(this);
		select_account_btn.setOnClickListener(this);
		ID_positive_btn.setOnClickListener(this);
		ID_opposite_btn.setOnClickListener(this);
		i_ID_photo_btn.setOnClickListener(this);
		card_btn.setOnClickListener(this);
		card_oppo_btn.setOnClickListener(this);
		action_bar_right_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Only the select_account_btn branch uses this intent.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.action_bar_right_tv:
			getPerfectNet();
			break;
		case R.id.ID_positive_btn:
			// The slot number doubles as the request code, so onActivityResult gets the slot back.
			openCamera(1);
			break;
		case R.id.ID_opposite_btn:
			openCamera(2);
			break;
		case R.id.i_ID_photo_btn:
			openCamera(3);
			break;
		case R.id.card_btn:
			openCamera(4);
			break;
		case R.id.card_oppo_btn:
			openCamera(5);
			break;
		// Request code 101 keeps the bank picker's result apart from the photo codes 1 to 5.
		case R.id.select_account_btn:
			intent.setClass(PerfectInfoActivity.this,
					SelectFirstActivity.class);
			intent.putExtra("type", 1);
			startActivityForResult(intent, 101);
			break;

		default:
			break;
		}
	}

	/**
	 * 打开相机，拍照
	 * 
	 * @param position
	 *            1 身份证正面 2 身份证反面 3 手持照片 4 银行卡照片 5 银行卡反面
	 */
	private String openCamera(int position) {
		destoryImage();
		// The returned name is 14 timestamp digits, 4 random digits and ".jpg", but the capture
		// itself goes to temp.jpg.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		String strDate = formatter.format(curDate);
		String fname = strDate + Utils.getRandomNumberString(4) + ".jpg";
		// Makes sure the temp_image directory exists before a file is created in it.
		file = new File(saveDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// Every capture reuses temp.jpg; the old one is deleted so the camera writes a fresh
			// file.
			file = new File(saveDir, "temp.jpg");
			if (file != null && file.exists()) {
				file.delete();
			}
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					Toast.makeText(PerfectInfoActivity.this,
							getString(R.string.create_pic_failure),
							Toast.LENGTH_LONG).show();
				}
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(intent, position);
		} else {
			Toast.makeText(PerfectInfoActivity.this,
					getString(R.string.cache_error), Toast.LENGTH_SHORT).show();
		}
		return fname;
	}

	/**
	 * 压缩图片
	 */
	public void smallPic(final int position) {
		// A new dialog is shown for each photo; dialogdissmiss drops the old one.
		if (dialogPro == null) {
			dialogPro = ProgressDialog.show(PerfectInfoActivity.this, "",
					"照片优化中", true, false);
		}
		// Compression and file writing run on a new thread so the main thread is not blocked while
		// the dialog is shown.
		new Thread() {
			public void run() {

				int width = DevicesUtils.getSystemResolution(
						PerfectInfoActivity.this).get("width");
				int height = DevicesUtils.getSystemResolution(
						PerfectInfoActivity.this).get("height");
				int dpi = DevicesUtils.getSystemResolution(
						PerfectInfoActivity.this).get("density");
				int rate = width / dpi;
				width = width / rate;
				height = height / rate;
				Log.d("xiaomi", "开始压缩");
				try {
					// Scales the captured photo down using 360 and 540 as the target size; any
					// exception ends the thread and reports the slot as failed through handler.
					bitmap = ImageUtils.getSmallBitmap(file.getPath(), 360, 540);
					Log.d("xiaomi", "开始压缩" + bitmap.getHeight());
				} catch (Exception e) {// 压缩出错，提示上传失败
					e.printStackTrace();
					if (dialogPro != null) {
						dialogPro.dismiss();
					}
					Message msg = new Message();
					msg.what = position;
					msg.obj = "上传(失败)";
					handler.sendMessage(msg);
					return;
				}
				try {
					// A null result is treated like an exception: the slot is reported as failed
					// and nothing is uploaded.
					if (bitmap == null) {
						Message msg = new Message();
						msg.what = position;
						msg.obj = "上传(失败)";
						handler.sendMessage(msg);
						return;
					}
					Log.d("xiaomi", "压缩完成，生成文件");
					// Writes the compressed bitmap back and points file at the result, which is
					// what uploadPic sends.
					file = ImageUtils.getFileFromBitmap(bitmap, file);
				} catch (IOException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = position;
					msg.obj = "上传(失败)";
					handler.sendMessage(msg);
					return;
				}
				Log.d("xiaomi", "压缩完成，生成文件完成");
				// Only the file is uploaded, so the bitmap's memory is released once the file is
				// written.
				if (bitmap != null) {
					bitmap.recycle();
				}
				// 记录当前图片操作
				currentPic = position;
				dialogdissmiss();
				// 上传图片
				uploadPic();
			};
		}.start();

	}

	/**
	 * Frees the bitmap from the previous compression before a new capture starts.
	 */
	private void destoryImage() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}

	}

	/**
	 * Setting the field to null lets smallPic show a new dialog next time; a second call does
	 * nothing.
	 */
	public void dialogdissmiss() {
		if (dialogPro != null) {
			dialogPro.dismiss();
			dialogPro = null;
		}

	}

	/**
	 * Checks run in order and the first failure shows one toast and stops: name, merchant name, ID
	 * number, bank card present, bank card valid, optional phone, branch, then the five photo
	 * names.
	 */
	public void getPerfectNet() {
		String bankCard = card_num_edt.getText().toString();
		String idCard = ID_NO_edt.getText().toString();
		String userName = realname_edt.getText().toString();
		String merName = merName_edt.getText().toString();
		String bankMobile = bankmobile_edt.getText().toString().trim();
		if (TextUtils.isEmpty(userName)) {
			Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(merName)) {
			Toast.makeText(this, "请输入商户名称", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(idCard) || !StringUtil.isId(idCard)) {
			Toast.makeText(this, "请输入有效身份证号", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(bankCard)) {

			Toast.makeText(this, "请输入有效银行卡号", Toast.LENGTH_SHORT).show();
		} else if (!TypeUtil.yzBankid(bankCard)) {// 验证银行卡号
			Toast.makeText(this, "请输入有效银行卡号", Toast.LENGTH_SHORT).show();
		} else {

			if (TextUtils.isEmpty(bankMobile)) {
				bankMobile = "";
			}
			// An empty phone number is allowed; only a non-empty one must pass isPhoneNumber.
			if (!TextUtils.isEmpty(bankMobile)
					&& !StringUtil.isPhoneNumber(bankMobile)) {
				Toast.makeText(
						this,
						"请输入有效银行卡预留手机号，或者不填", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(branch_tv.getText().toString().trim())) {
				Toast.makeText(this, "请选择开户行", Toast.LENGTH_SHORT).show();
			} else if (!TextUtils.isEmpty(positive)
					&& !TextUtils.isEmpty(opposite)
					&& !TextUtils.isEmpty(groupPhoto)
					&& !TextUtils.isEmpty(cardIcon)
					&& !TextUtils.isEmpty(card_opposite)) {
				encryptManager = app.getAdapter(EncryptManager.class);
				// An init failure is only logged; the request is still built with this manager.
				try {
					encryptManager.initEncrypt();
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				// The bank, city, province and branch codes come from the request 101 result; they
				// stay null if no branch was picked, but the branch check above stops that case.
				String params = RequestUtils.getPeFect(app, encryptManager,
						bankCard, bankId, bank_city_code, bank_prov_code,
						card_branch_bank, idCard, userName, positive,
						opposite, groupPhoto, cardIcon, branch_tv.getText()
								.toString().trim(), card_opposite, merName,
						bankMobile);

				perfectHandler.getHttpsResponse(PerfectInfoActivity.this,
						"https://api.example/fvp-qp/qp.do?reqJson=",
						params, true);

			} else {
				Toast.makeText(this, "请上传对应图片", Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Sends the current file with freshly built encrypted parameters; the reply reaches
	 * uploadHandler, which matches it to currentPic.
	 */
	public void uploadPic() {
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String params = RequestUtils.getUpload(app, encryptManager);
		uploadHandler.postHttp(PerfectInfoActivity.this,
				"https://api.example/fvp-qp/upfile.do?", params, file, null, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 1 to 5 are camera results: only RESULT_OK starts compression, so a cancelled
		// capture leaves that slot's button text unchanged.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				smallPic(requestCode);
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
			break;
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				smallPic(requestCode);
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
			break;
		case 3:
			if (resultCode == Activity.RESULT_OK) {
				smallPic(requestCode);
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
			break;
		case 4:
			if (resultCode == Activity.RESULT_OK) {
				smallPic(requestCode);
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
			break;
		case 5:
			if (resultCode == Activity.RESULT_OK) {
				smallPic(requestCode);
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
			break;
		// Stores the picked bank's codes for getPerfectNet and shows the branch name that the
		// branch check tests.
		case 101:
			if (resultCode == Activity.RESULT_OK) {
				bankId = data.getStringExtra("bankId");
				bank_city_code = data.getStringExtra("cityId");
				bank_prov_code = data.getStringExtra("provId");
				card_branch_bank = data.getStringExtra("InterBankNo");
				bankName = data.getStringExtra("bankName");
				branch_tv.setText(data.getStringExtra("PmsBankNm"));
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
			break;
		}

	}
}
