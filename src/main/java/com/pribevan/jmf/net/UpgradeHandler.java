/*
 * Downloads an update package over HTTP on a background thread and mirrors its progress in a
 * dialog that the user cannot dismiss, then hands the finished file to the package installer.
 * UpgradeApplication sets the pb, tv and alertDialog fields and starts a DownloadFile thread. That
 * thread posts DOING, DONE or ERROR messages through this handler, and handleMessage turns them
 * into UI updates on the looper the handler was created on. UpgradeApplication must therefore run
 * before any message arrives, or those fields are still null.
 */
package com.pribevan.jmf.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pribevan.jmf.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 版本更新Handler
 * 
 */
public class UpgradeHandler extends Handler {
	/**
	 * Message codes: DOING carries the percentage in arg1, and ERROR carries the text to show in
	 * obj.
	 */
	public static final int UPGRADE_DONE = 0;
	public static final int UPGRADE_DOING = 1;
	public static final int UPGRADE_ERROR = -1;
	/**
	 * Stay null if the inflated layout is null; they are assigned only in UpgradeApplication.
	 */
	private ProgressBar pb;
	private TextView tv;
	/**
	 * 上下文对象
	 */
	private Context context;
	/**
	 * Static copy of the last percentage received, shared by every instance.
	 */
	public static int loading_process;
	/**
	 * Closed on both DONE and ERROR; these are the only ways the dialog goes away.
	 */
	private AlertDialog alertDialog;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public UpgradeHandler(Context context) {
		// Must be an Activity, because the DONE branch casts it in order to finish it.
		this.context = context;
	}

	/**
	 * Runs on the looper thread, so UI calls here do not touch the download thread.
	 */
	@Override
	public void handleMessage(Message msg) {
		// 判断线程未中断才可以处理
		if (!Thread.currentThread().isInterrupted()) {
			// 判断消息类型
			switch (msg.what) {
			// 执行更新
			case UPGRADE_DOING:
				// arg1 is a percentage from 0 to 100; for example, 512000 of 1024000 bytes gives
				// 50.
				pb.setProgress(msg.arg1);
				loading_process = msg.arg1;
				tv.setText("已为您加载了：" + msg.arg1 + "%");
				break;
			case UPGRADE_DONE:
				alertDialog.dismiss();
				Toast.makeText(context, "更新完毕", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// This path and file name must match the ones DownloadFile writes to, or the
				// installer opens a missing file.
				File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
						+ File.separator + "BuybalFramework" + File.separator
						+ "update");
				// The package-archive MIME type routes the file to the system installer.
				intent.setDataAndType(Uri.fromFile(new File(dir, "Buybal.apk")), "application/vnd.android.package-archive");
				context.startActivity(intent);
				((Activity)context).finish();
				break;
			// 执行出错
			case UPGRADE_ERROR:
				onUpdateError(msg);
				break;
			default:
				break;
			}
		}
		super.handleMessage(msg);
	}

	/**
	 * 更新失败
	 * 
	 * @param msg
	 */
	public void onUpdateError(Message msg) {
		alertDialog.dismiss();
		// Stays null when the sender set no obj.
		String errMsg = null;
		if (msg.obj != null) {
			errMsg = msg.obj.toString();
		}
		// 发生错误提示信息
		Toast.makeText(context, errMsg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 软件更新
	 * 
	 * @param url
	 *            完整URL地址
	 */
	public void UpgradeApplication(String url) {
		LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.layout_loadapk, null);
		if (ll != null) {
			pb = (ProgressBar) ll.findViewById(R.id.down_pb);
			tv = (TextView) ll.findViewById(R.id.tv);
		}
		// Builder.show() already displays the dialog.
		alertDialog = new AlertDialog.Builder(context)
				.setView(ll)
				.setTitle(context.getString(R.string.check_new_version_message))
				.show();
		alertDialog.show();
		// Together with the next line, this leaves a DONE or ERROR message as the only way to
		// close the dialog.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
		// The network and file work runs off the UI thread and reports back only through messages.
		new Thread(new DownloadFile(url)).start();
	}

	/**
	 * 下载文件
	 * 
	 */
	private class DownloadFile implements Runnable {
		/**
		 * 日志标记
		 */
		private final String TAG = DownloadFile.class.getSimpleName();
		/**
		 * downLoad Url
		 */
		private String url = null;

		private DownloadFile(String url) {
			this.url = url;
		}

		/**
		 * Every outcome ends in exactly one ERROR or one DONE message, with DOING messages before
		 * DONE.
		 */
		@Override
		public void run() {
			// A fresh client for each run, shut down in finally.
			HttpClient client = new DefaultHttpClient();
			FileOutputStream fileOutputStream = null;
			try {
				HttpGet get = new HttpGet(url);
				HttpResponse response = client.execute(get);
				int stateCode = response.getStatusLine().getStatusCode();
				// Any status other than 200 is reported with the system_maintenance string.
				if (stateCode != HttpStatus.SC_OK) {
					// 请求失败
					Message msg = obtainMessage(UPGRADE_ERROR);
					msg.obj = context.getResources().getString(
							R.string.system_maintenance);
					sendMessage(msg);
				} else {
					HttpEntity entity = response.getEntity();
					// 获取文件的总长度
					float length = entity.getContentLength();
					InputStream is = entity.getContent();
					if (is == null) {
						// 返回数据为空
						Message msg = obtainMessage(UPGRADE_ERROR);
						msg.obj = "返回数据为空";
						sendMessage(msg);
					} else {
						if (Log.isLoggable(TAG, Log.DEBUG)) {
							Log.d(TAG, "返回数据正常");
						}
						// 返回数据正常
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							if (Log.isLoggable(TAG, Log.DEBUG)) {
								Log.d(TAG, "设备存储卡正常");
							}
							// 判断路径是否存在
							File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
									+ File.separator + "BuybalFramework" + File.separator
									+ "update");
							// mkdirs also returns false when creation fails, not only when the
							// directory exists; in that case the FileOutputStream below throws and
							// the catch reports it.
							boolean dirCreated = dir.mkdirs();
							if (dirCreated) {
								if (Log.isLoggable(TAG, Log.DEBUG)) {
									Log.d(TAG, "创建文件正常");
								}
							} else {
								if (Log.isLoggable(TAG, Log.DEBUG)) {
									Log.d(TAG, "路径已经存在");
								}
							}
							// 执行下载过程
							// 下载后的文件名
							File file = new File(dir, "Buybal.apk");
							fileOutputStream = new FileOutputStream(
									file);
							byte[] buf = new byte[1024];
							int len = 0;
							// 已经下载的文件总长度
							float count = 0;
							// Sends one DOING message for each read of up to 1024 bytes.
							while ((len = is.read(buf)) != -1) {
								fileOutputStream.write(buf, 0, len);
								count += len;
								Message msg = obtainMessage(UPGRADE_DOING);
								// 长度未知（-1）时进度记为0
								msg.arg1 = length > 0 ? (int) ((count * 100) / length) : 0;
								sendMessage(msg);
							}
							fileOutputStream.flush();
							// Closing the stream again in finally has no further effect.
							fileOutputStream.close();
							is.close();
							Message msg = obtainMessage(UPGRADE_DONE);
							// handleMessage does not read arg1 for DONE.
							msg.arg1 = UPGRADE_DONE;
							sendMessage(msg);
						} else {
							// 设备存储卡异常
							Message msg = obtainMessage(UPGRADE_ERROR);
							msg.obj = "存储卡拔出或异常";
							sendMessage(msg);
						}
					}
				}
			} catch (Exception e) {
				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.d(TAG, "Exception", e);
				}
				Message msg = obtainMessage(UPGRADE_ERROR);
				msg.obj = context.getResources().getString(
						R.string.check_new_version_exception);
				sendMessage(msg);
			} finally {
				// 关闭连接（也关掉未读完的响应流）和文件
				client.getConnectionManager().shutdown();
				if (fileOutputStream != null) {
					try {
						// Close errors are ignored, so they cannot replace the message already
						// sent.
						fileOutputStream.close();
					} catch (IOException e) {
					}
				}
			}
		}

	}
}
