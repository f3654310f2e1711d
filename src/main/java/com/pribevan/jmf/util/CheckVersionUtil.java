/*
 * Checks with the server whether this client needs an upgrade and prompts the user. A caller gets
 * the shared instance through getInstance, which also stores the context, then calls
 * attemptUpgrade. That sets the caller tag and the upgrade handler, prepares encryption, and sends
 * the request through versionCheckHandler. The handler's callbacks parse the JSON reply and,
 * depending on its upgrade flag, show an optional or a compulsory upgrade dialog whose confirm
 * button passes the download URL to the upgrade handler.
 */
package com.pribevan.jmf.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.widget.Toast;

import com.buybal.framework.utils.EncryptManager;
import com.buybal.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.pribevan.jmf.R;
import com.pribevan.jmf.base.BaseApplaction;
import com.pribevan.jmf.bean.BaseResponseParams;
import com.pribevan.jmf.bean.ResponseParams4Update;
import com.pribevan.jmf.net.NetHandler;
import com.pribevan.jmf.net.UpgradeHandler;

/**
 * @ClassName: CheckVersionUtil 
 * @Description: Android 版本更新类，主要用于检查该客户端是否需要更新
 *
 */
public class CheckVersionUtil {

	private static Context montext;

	private BaseApplaction app;

	private EncryptManager encryptManager;

	// 提示升级的dialog框
	private Dialog dialog;

	private static CheckVersionUtil checkVersion;
	private String from;

	private UpgradeHandler upgradeHandler;

	/**
	 * Lazily creates one shared instance without locking, and replaces the stored context on every
	 * call, so toasts and dialogs use whichever context was passed last.
	 */
	public static CheckVersionUtil getInstance(Context mContext) {
		if (checkVersion == null) {
			checkVersion = new CheckVersionUtil();
		}
		montext = mContext;
		return checkVersion;
	}

	public void dissmiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * 
	 * @param from
	 *            if "own",toast choose ,“该版本为最新版本” else do nothing
	 */
	public void attemptUpgrade(String from) {
		// The tag is read later in onHttpFailure, so it has to be set before the request goes out.
		this.from = from;// if "own",toast choose ,“该版本为最新版本” else do nothing
		upgradeHandler = new UpgradeHandler(montext) {
			@Override
			public void onUpdateError(Message msg) {
				super.onUpdateError(msg);

			}

		};
		// If the application's encryption manager cannot be fetched or initialised, a toast is
		// shown and no request is sent.
		try {
			app = (BaseApplaction) montext.getApplicationContext();
			encryptManager = app.getAdapter(EncryptManager.class);
			encryptManager.initEncrypt();
		} catch (Exception e) {
			Toast.makeText(montext, "加密初始化数据出错", Toast.LENGTH_SHORT).show();
			return;
		}
		String strRequest = RequestUtils.versionUpgrade(app, encryptManager);
		versionCheckHandler.getHttpsResponse(montext, "https://api.example/fvp-qp/qp.do?reqJson=", strRequest);
	}

	private NetHandler versionCheckHandler = new NetHandler() {

		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);

		}

		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			Toast.makeText(montext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		// The failure body is parsed as a base response, and the up-to-date message is toasted
		// only when the check was started with the "own" tag.
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			Gson gson = new Gson();
			String result = msg.obj == null ? null : msg.obj.toString();
			BaseResponseParams baseResponseParams = gson.fromJson(result, BaseResponseParams.class);
			if ("该版本为最新版本".equals(baseResponseParams.getRetMsg())) {
				if ("own".equals(from)) {
					Toast.makeText(montext, "该版本为最新版本", Toast.LENGTH_LONG).show();
				}
			}
			baseResponseParams.getRetCode().equals("9987");
		}

		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			Gson gson = new Gson();
			String result = msg.obj == null ? null : msg.obj.toString();
			final ResponseParams4Update response = gson.fromJson(result, ResponseParams4Update.class);
			// Cleared once a reply arrives; the next attemptUpgrade fetches and initialises it
			// again.
			encryptManager = null;

			// Flag "0" offers an optional upgrade with update-now and later buttons, and "1" a
			// compulsory one with only update-now; any other value shows no dialog.
			if (response.getUpVersion().equals("0")) {
				dialog = new AlertDialog.Builder(montext)
						// 标题
						.setTitle(montext.getString(R.string.check_new_version_title))
						// 内容
						.setMessage(response.getVerDesc())
						// 设置确定按钮
						.setPositiveButton(montext.getString(R.string.update_new_version_now), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// With an empty download URL the button just closes the dialog and
								// starts no download.
								if(!StringUtil.isEmpty(response.getDownloadUrl())){
									upgradeHandler.UpgradeApplication(response.getDownloadUrl());
								}
								dialog.dismiss();
							}
						})
						// 设置取消按钮
						.setNegativeButton(montext.getString(R.string.update_new_version_later),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										dialog.dismiss();// 关闭
									}
								}).create();// 创建
				// Not cancelable, so the back key and taps outside cannot close the dialog; only
				// its buttons can.
				dialog.setCancelable(false);
				dialog.show();
			} else if (new String("1").equals(response.getUpVersion())) {
				dialog = new AlertDialog.Builder(montext)
						// 标题
						.setTitle(montext.getString(R.string.check_new_version_title))
						// 内容
						.setMessage(response.getVerDesc())
						// 设置确定按钮
						.setPositiveButton(montext.getString(R.string.update_new_version_now), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								
								upgradeHandler.UpgradeApplication(response.getDownloadUrl());
								dialog.dismiss();
						
							}
						}).create();// 创建
				dialog.setCancelable(false);
				dialog.show();
			}
		};

	};
}
