/*
 * Runs HTTP(S) requests on background threads and reports each outcome back through this Handler,
 * so the overridable on* callbacks run on the looper thread that created it. Each public request
 * method stores the caller's context, checks connectivity (prompting for settings when offline)
 * and URL-encodes the JSON. It then starts either a RequestRunnable, which sends a GET with the
 * JSON appended to the URL, or a PostHttpRunnable, which sends a multipart upload. The runnables
 * post a start message, then a success, failure or error message. handleMessage dispatches these
 * to callbacks that open and close the shared progress dialog and show error dialogs, while
 * cookies persist in SharedPreferences between GET requests.
 */
package com.pribevan.jmf.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;
import com.pribevan.chpaysdk.net.HttpClientHelper;
import com.pribevan.jmf.activity.LoginActivity;
import com.pribevan.jmf.bean.BaseResponseParams;
import com.pribevan.jmf.weight.MyDialog;
import com.pribevan.jmf.weight.ProgressDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class NetHandler extends Handler implements MyDialog.CallBack {

	/**
	 * Message.what codes; the runnables post SUCCESS, START, ERROR and FAILURE. handleMessage has
	 * no case for the two timeout codes, so a message carrying either reaches the default branch
	 * and throws.
	 */
	public final static int RESPONSE_SUCCESS = 0x00;
	public final static int RESPONSE_START = 0x01;
	public final static int RESPONSE_ERROR = 0x02;
	public final static int RESPONSE_FAILURE = 0x03;
	public final static int RESPONSE_CONNECT_TIMEOUT = 0x04;
	public final static int RESPONSE_RECEIVE_TIMEOUT = 0x05;
	public final static int RESPONSE_LOGINOUT = 0x06;

	public final static int REQUEST_DEFAULT = 0;
	public final static int REQUEST_GET_MSG = 1;
	public final static int REQUEST_REGISTER = 2;

	public static final int NOTLOGIN = 5;
	public static final int NETERROR = 6;

	public static final String TAG = NetHandler.class.getSimpleName();

	/**
	 * Context from the latest request call. Dialogs, the connectivity check and cookie storage all
	 * use it, and checkNet and onClick cast it to Activity, so callers must pass an Activity.
	 */
	private Context ctx;
	/**
	 * Result of the latest connectivity check, also read by the UI runnable that checkNet posts.
	 */
	private boolean flag;
	/**
	 * One progress dialog shared by every request on this handler; stopProgressDialog nulls it so
	 * the next start creates a fresh one on the current ctx.
	 */
	private ProgressDialog progressDialog = null;
	private String netError = "网络通信错误";
	private String system_maintenance = "系统维护中, 请稍后重试";
	private MyDialog myDialog;

	// 读取cookie
	private SharedPreferences sdkcookiePreferences;

	private Thread thread;

	@Override
	public void handleMessage(Message msg) {
		// Logs the payload of every message, response bodies included, before dispatching.
		Log.d("友缘---", String.valueOf(msg.obj));

		switch (msg.what) {
		case RESPONSE_SUCCESS:
			onHttpSuccess(msg);
			break;
		case RESPONSE_START:
			onHttpStart(msg);
			break;
		case RESPONSE_ERROR:
			onHttpError(msg);
			break;
		case RESPONSE_FAILURE:
			onHttpFailure(msg);
			break;
		case RESPONSE_LOGINOUT:
			onHttpSessionTimeOut(msg);
			break;
		default:
			throw new IllegalArgumentException(netError);
		}

	}

	/** http请求开始 */
	public void onHttpStart(Message msg) {
		// arg1 is the runnable's dialogMode: 0 and 1 show the dialog with isBack false or true,
		// while 2 (the one-argument-path getHttpsResponse) shows none.
		if (msg.arg1 == 0) {
			showProgessDialog(false);
		} else if (1 == msg.arg1) {
			showProgessDialog(true);
		}
	}

	/** 上传文件 */
	public void postHttp(Context context, String path, String json, File file) {
		// ctx must be set before checkNet, which reads it; when offline the user gets the prompt
		// and no thread starts.
		ctx = context;
		if (!checkNet())
			return;
		try {
			// The encoded JSON travels as the reqJson multipart text part, not in the URL.
			json = URLEncoder.encode(json, "utf-8");
			new Thread(new PostHttpRunnable(path, json, file)).start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/** 检测网络状态 */
	private boolean checkNet() {
		// isConnect runs on the calling thread; the dialog is posted to the UI thread, and runs at
		// once if the caller is already on it.
		flag = false;
		if (isConnect(ctx)) {
			flag = true;
		}
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!flag) {
					final AlertDialog.Builder normalDialog = new AlertDialog.Builder(
							ctx);
					normalDialog.setMessage("亲，没有网络哦");
					normalDialog.setTitle("温馨提示");
					normalDialog.setPositiveButton("设置",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									Intent intent = new Intent(
											Settings.ACTION_SETTINGS);
									// Opening system settings also finishes the current activity.
									ctx.startActivity(intent);
									((Activity) ctx).finish();

								}
							});
					normalDialog.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					AlertDialog dialog = normalDialog.create();
					dialog.show();
				}
			}
		});

		return flag;
	}

	/**
	 * 此方法判断网络是否连接
	 * 
	 * @param context
	 * @return true 表示连接 false 表示没有连接
	 */
	private boolean isConnect(Context context) {
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		try {
			// Counts as connected only when an active network exists and reports CONNECTED; any
			// exception while asking is logged and yields false.
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				// 获取网络连接管理的对象
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					// 判断当前网络是否已经连接
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			Log.v("error", e.toString());
		}
		return false;
	}

	/** http失败事件 */
	public void onHttpFailure(Message msg) {
		stopProgressDialog();

		// A null message gets the generic error, with isDoBack true.
		if (msg == null) {
			notiyDialog(netError, true);
		}
		if (msg != null) {
			String json = msg.obj == null ? null : msg.obj.toString();
			BaseResponseParams params = new Gson().fromJson(json,
					BaseResponseParams.class);
			// For a non-null message, obj is the raw body RequestRunnable posted for a retCode
			// other than 0000. Codes 2000 and 55 show a dialog whose OK leads to LoginActivity
			// through onClick, and 9988 and 9987 show nothing. Any other code shows the server
			// message without that redirect.
			if (params != null && "2000".equals(params.getRetCode())) {
				notiyDialog("超时，请重新登录", true);
			} else if (params != null && "55".equals(params.getRetCode())) {
				notiyDialog(params.getRetMsg(), true);
			} else if ("9988".equals(params.getRetCode())
					|| "9987".equals(params.getRetCode())) {
			} else {
				notiyDialog(params.getRetMsg(), false);
			}
		}
	}

	/** http请求失败事件 */
	public void onHttpError(Message msg) {
		// The dialog always shows netError; text a runnable put in msg.obj, such as
		// system_maintenance, is not displayed.
		stopProgressDialog();
		notiyDialog(netError, false);
	}

	/** http请求成功事件 */
	public void onHttpSuccess(Message msg) {
		stopProgressDialog();
	}

	/** http登陆session失效 */
	public void onHttpSessionTimeOut(Message msg) {
		stopProgressDialog();
		// Shows fixed timeout text with isDoBack false, so the dialog is not given this handler's
		// login redirect.
		if (msg != null) {
			String json = msg.obj == null ? null : msg.obj.toString();
			BaseResponseParams params = new Gson().fromJson(json,
					BaseResponseParams.class);
			notiyDialog("登录超时，请重新登录", false);
		}
	}

	/** 开起线程Http通讯 */
	public void getHttpsResponse(Context context, String path, String json) {
		ctx = context;
		if (!checkNet())
			return;
		try {
			// The encoded JSON is appended straight to path, so path must already end where the
			// value goes; for example {"a":1} becomes %7B%22a%22%3A1%7D. This overload uses dialog
			// mode 2, with no progress dialog.
			json = URLEncoder.encode(json, "utf-8");
			new Thread(new RequestRunnable(path + json)).start();
		} catch (UnsupportedEncodingException e) {
			if (Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG, "UnsupportedEncodingException", e);
		}

	}

	/** http请求content */
	public void getHttpsResponse(Context context, String path, String json,
			Boolean hasDialog) {
		ctx = context;
		if (!checkNet())
			return;
		try {
			json = URLEncoder.encode(json, "utf-8");
			// hasDialog is unboxed here, so null throws NullPointerException; false gives mode 0
			// and true gives mode 1.
			if (!hasDialog) {
				thread = new Thread(new RequestRunnable(path + json, 0));
				thread.start();
			} else {
				new Thread(new RequestRunnable(path + json, 1)).start();
			}
		} catch (UnsupportedEncodingException e) {
			if (Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG, "UnsupportedEncodingException", e);
		}

	}

	/** 上传多个文件 */
	public void postHttp(Context context, String path, String json, File file1,
			File file2, File file3) {
		ctx = context;
		if (!checkNet())
			return;
		try {
			// Works like the single-file upload, but sends up to three files as picture_0 to
			// picture_2.
			json = URLEncoder.encode(json, "utf-8");
			new Thread(new PostHttpRunnable(path, json, file1, file2, file3)).start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private class PostHttpRunnable implements Runnable {

		private String url = null;
		/**
		 * No constructor sets dialogMode, so uploads always start with mode 0 (progress dialog
		 * with isBack false).
		 */
		private int dialogMode = 0;
		private String requestJson = null;
		private File file1 = null, file2 = null, file3 = null;

		public PostHttpRunnable() {

		}

		public PostHttpRunnable(String url, String json, File file) {
			this.url = url;
			this.requestJson = json;
			this.file1 = file;
		}

		public PostHttpRunnable(String url, String json, File file1, File file2, File file3) {
			this.url = url;
			this.requestJson = json;
			this.file1 = file1;
			this.file2 = file2;
			this.file3 = file3;
		}

		@Override
		public void run() {
			Message msg = obtainMessage(RESPONSE_START);
			msg.arg1 = dialogMode;
			msg.obj = "";
			sendMessage(msg);
			try {
				HttpPost post = new HttpPost(url);
				HttpClient client = HttpClientHelper.getHttpClient();

				MultipartEntity entity = new MultipartEntity();
				// requestJson was already URL-encoded by postHttp. A file that is null or absent
				// on disk is skipped, so each part name stays tied to its position.
				entity.addPart("reqJson", new StringBody(requestJson));
				if (file1 != null && file1.exists()) {
					entity.addPart("picture_0", new FileBody(file1));
				}
				if (file2 != null && file2.exists()) {
					entity.addPart("picture_1", new FileBody(file2));
				}
				if (file3 != null && file3.exists()) {
					entity.addPart("picture_2", new FileBody(file3));
				}
				post.setEntity(entity);

				// 调用
				HttpResponse httpResponse = client.execute(post);

				int stateCode = httpResponse.getStatusLine().getStatusCode();
				StringBuilder builder = new StringBuilder();
				// Any 200 reply is reported as success with the body as read. Unlike the GET path,
				// there is no retCode check, and no cookie is sent or stored.
				if (stateCode == HttpStatus.SC_OK) {
					// 调用成功
					HttpEntity httpEntity = httpResponse.getEntity();

					if (httpEntity != null) {
						InputStream mInputStream = httpEntity.getContent();
						BufferedReader br = new BufferedReader(
								new InputStreamReader(mInputStream));
						String temp;
						// readLine drops line breaks, so a multi-line body is joined into one
						// line.
						while (true) {
							temp = br.readLine();
							if (temp != null)
								builder.append(temp);
							else
								break;
						}
					}

					msg = obtainMessage(RESPONSE_SUCCESS);
					msg.arg1 = dialogMode;
					msg.obj = builder.toString();
					sendMessage(msg);

				} else {
					msg = obtainMessage(RESPONSE_ERROR);
					msg.obj = "网络通信错误";
					sendMessage(msg);
				}
				post.abort();
			} catch (Exception e) {
				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.d(TAG, "NetworkErrorException", e);
				}
				// Any exception, such as failing to build the client or read a file, ends as
				// RESPONSE_ERROR with netError.
				msg = obtainMessage(RESPONSE_ERROR);
				msg.obj = netError;
				sendMessage(msg);
				return;
			}
		}
	}

	/** 请求线程（包括content） */
	private class RequestRunnable implements Runnable {

		private String url;
		private int dialogMode = 0; // 0：进度框(false)；1：进度框(true)；2：不显示进度框

		public RequestRunnable(String url) {
			this.url = url;
			dialogMode = 2;
		}

		public RequestRunnable(String url, int dialogMode) {
			this.url = url;
			this.dialogMode = dialogMode;
		}

		private HttpURLConnection initHttp(String url)
				throws NoSuchAlgorithmException, KeyManagementException,
				IOException {
			URL DownUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) DownUrl
					.openConnection();
			return conn;
		}

		/**
		 * On every HTTPS GET, installs a TLS socket factory and hostname verifier as process-wide
		 * HttpsURLConnection defaults, then opens the connection, which picks them up.
		 */
		@SuppressLint("TrulyRandom")
		private HttpsURLConnection initHttps(String url)
				throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, IOException {
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, new TrustManager[] { new MyTrustManager() },
					new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
			HttpsURLConnection
					.setDefaultHostnameVerifier(new MyHostnameVerifier());
			URL DownUrl = new URL(url);
			HttpsURLConnection conn = (HttpsURLConnection) DownUrl
					.openConnection();
			return conn;
		}

		@Override
		public void run() {
			Message msg = obtainMessage(RESPONSE_START);
			msg.arg1 = dialogMode;
			msg.obj = "";
			sendMessage(msg);
			try {

				HttpURLConnection conn = url.regionMatches(true, 0, "https:", 0, 6)
						? initHttps(url) : initHttp(url);
				// 取得本地cookie
				String set_cookie = getLocalCookies();
				// 将本地cookie 设置到请求头中
				conn.setRequestProperty("Cookie", set_cookie);

				conn.setDoInput(true);
				conn.setRequestMethod("GET");
				// 30-second connect and read limits; a timeout throws into the inner catch and
				// becomes RESPONSE_ERROR with netError.
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				try {
					conn.connect();
					int responseCode = conn.getResponseCode();
					if (responseCode == HttpURLConnection.HTTP_OK) {
						InputStream is = conn.getInputStream();
						BufferedReader br = new BufferedReader(
								new InputStreamReader(is));
						String temp = null;
						StringBuilder sb = new StringBuilder();
						while ((temp = br.readLine()) != null) {
							sb.append(temp);
						}
						br.close();
						// Gson returns null for an empty body, which is reported as RESPONSE_ERROR
						// without text. A body lacking retCode makes the equals below throw, and
						// the inner catch reports that as an error too.
						BaseResponseParams result = new Gson().fromJson(sb.toString(), BaseResponseParams.class);

						if (result == null) {
							msg = obtainMessage(RESPONSE_ERROR);
							sendMessage(msg);
							return;
						}
						// Cookies are saved for every reply that parses, before the retCode check,
						// so failure replies update them too.
						setLocalCookies(conn);
						if (!result.getRetCode().equals("0000")) {
							msg = obtainMessage(RESPONSE_FAILURE);
							msg.arg1 = dialogMode;
							msg.obj = sb.toString();
							sendMessage(msg);
							return;
						}
						msg = obtainMessage(RESPONSE_SUCCESS);
						msg.arg1 = dialogMode;
						msg.obj = sb.toString();
						sendMessage(msg);
					} else {

						if (Log.isLoggable(TAG, Log.DEBUG)) {
							Log.d(TAG, "responseCode" + responseCode);
						}
						conn.disconnect();
						msg = obtainMessage(RESPONSE_ERROR);
						msg.obj = system_maintenance;
						sendMessage(msg);
					}
				} catch (Exception e) {
					if (Log.isLoggable(TAG, Log.DEBUG)) {
						Log.d(TAG, "NetworkErrorException", e);
					}
					conn.disconnect();
					msg = obtainMessage(RESPONSE_ERROR);
					msg.obj = netError;
					sendMessage(msg);
				}
			} catch (Exception e) {
				// The outer catch covers building the connection, such as a malformed URL or a TLS
				// setup failure, before any connect.
				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.d(TAG, "NetworkErrorException", e);
				}
				msg = obtainMessage(RESPONSE_ERROR);
				msg.obj = netError;
				sendMessage(msg);
				return;
			}
		}
	}

	/** 校验主机名，并输出调试日志 */
	private class MyHostnameVerifier implements HostnameVerifier {
		/**
		 * Captures the default verifier when constructed. initHttps constructs a new instance
		 * before making it the default, so after the first HTTPS request each new one wraps the
		 * previous. The check therefore ends at the verifier captured first, and each layer logs
		 * once.
		 */
		private final HostnameVerifier defaultVerifier = HttpsURLConnection
				.getDefaultHostnameVerifier();

		@Override
		public boolean verify(String hostName, SSLSession session) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "hostName:" + hostName + "; \nSSLSession: "
						+ session.getPeerHost() + ":" + session.getPeerPort());
			}
			return defaultVerifier.verify(hostName, session);
		}
	}

	/** 使用系统默认的证书校验 */
	private class MyTrustManager implements X509TrustManager {

		/**
		 * Delegates every check to the first trust manager of the platform default factory,
		 * initialised with the system key store (null KeyStore).
		 */
		private final X509TrustManager defaultTrustManager;

		MyTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			defaultTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			defaultTrustManager.checkClientTrusted(chain, authType);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			defaultTrustManager.checkServerTrusted(chain, authType);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return defaultTrustManager.getAcceptedIssuers();
		}

	}

	/** 生成自定义对话框 */
	public void notiyDialog(String message, boolean isDoBack) {
		// isDoBack registers this handler as the dialog callback, so its onClick sends the user to
		// LoginActivity.
		myDialog = MyDialog.getDialog(ctx, isDoBack);
		if (isDoBack) {
			myDialog.setOnClick(this);
		}
		myDialog.show(message, "确定");
	}

	private String getLocalCookies() {
		String set_cookie = getCookei();
		if (set_cookie == null)
			set_cookie = "";
		return set_cookie;
	}

	private void setLocalCookies(HttpURLConnection conn) {
		Map<String, List<String>> headers = conn.getHeaderFields();
		// Each Set-Cookie value is merged into the stored string in turn, with its own commit.
		List<String> cookies = headers.get("Set-Cookie");
		if (cookies != null && cookies.size() > 0) {
			for (String val : cookies) {
				saveCookie(val);
			}

		}
	}

	/** 保存cookei：只留 name=value，同名的替换，其余已存的保留 */
	public void saveCookie(String cookei) {
		// Stored under preference file http, key sdkcookei; merging reads the current value first,
		// so ctx must already be set.
		sdkcookiePreferences = ctx.getSharedPreferences("http",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sdkcookiePreferences.edit();
		editor.putString("sdkcookei", HttpClientHelper.mergeCookie(getCookei(), cookei));
		editor.commit();
	}

	/** 获取cookei */
	public String getCookei() {
		return ctx.getSharedPreferences("http", Context.MODE_PRIVATE)
				.getString("sdkcookei", "");
	}

	public void showProgessDialog(boolean isBack) {
		// An open dialog is reused, so the isBack of a later call has no effect while it stays up.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.createDialog(ctx,isBack);
			progressDialog.setMessage("正在加载中...");
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onClick(int type) {
		Intent intent = new Intent(ctx, LoginActivity.class);
		// ctx must be an Activity, which is finished after the login screen starts.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK); // 清空原有任务栈
		ctx.startActivity(intent);
		((Activity) ctx).finish();
	}
}
