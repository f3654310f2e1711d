/*
 * Sends HTTP requests on background threads and reports back to this Handler, whose handleMessage
 * routes each message by what to an overridable onHttp* method. getHttpsResponse posts a request
 * string as JSON, and postHttp sends it as a multipart form with up to three files. Each stores
 * the caller's Context and checks connectivity first, showing a dialog when offline. Every worker
 * sends RESPONSE_START, then one success, failure or error message. Response cookies are kept in
 * shared preferences, and since ctx is set only by the request methods, one of them must run
 * before the cookie methods.
 */
package com.pribevan.chpaysdk.net;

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
import android.widget.Toast;

import com.pribevan.chpaysdk.dao.ApiPayment;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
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
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * HTTP通用封装类
 */
public class HttpsHandler extends Handler {

	public static final String TAG = HttpsHandler.class.getSimpleName();
	private SharedPreferences cookiePreferences;
	/**
	 * Set only by the hasDialog variant of getHttpsResponse, to the last worker thread it started.
	 */
	private Thread thread;
	/**
	 * Context of the latest request call. checkNet, its dialog and the cookie preferences all read
	 * it, and the dialog's settings button casts it to Activity.
	 */
	private Context ctx;

	public static final int REQUEST_DEFAULT = 0;
	public static final int REQUEST_GET_MSG = 1;
	public static final int REQUEST_REGISTER = 2;
	public static final int RESPONSE_START = 1;
	public static final int RESPONSE_SUCCESS = 0;
	public static final int RESPONSE_ERROR = 2;
	public static final int RESPONSE_FAILURE = 3;
	public static final int RESPONSE_CONNECT_TIMEOUT = 4;
	public static final int RESPONSE_RECEIVE_TIMEOUT = 5;
	// 未登录
	public static final int NOTLOGIN = 5;
	public static final int NETERROR = 6;
	/**
	 * NOTLOGIN equals RESPONSE_RECEIVE_TIMEOUT (5), and RESPONSE_LOGINOUT equals NETERROR (6), so
	 * a message with what 6 reaches onHttpSessionTimeOut under either name.
	 */
	public static final int RESPONSE_LOGINOUT = 6;

	/**
	 * The implicit Handler constructor binds to the calling thread's looper, so workers' messages
	 * are handled on the thread that created this object, which must have a looper.
	 */
	public HttpsHandler() {
	}

	/**
	 * Any what without a case, including the timeout codes 4 and 5, reaches the default and throws
	 * IllegalArgumentException on the looper thread.
	 */
	public void handleMessage(Message msg) {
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
			throw new IllegalArgumentException("网络通信错误");
		}
	}

	/**
	 * Called before each request; msg.arg1 carries the worker's tag and obj is an empty string.
	 */
	public void onHttpStart(Message msg) {
	}

	/**
	 * Returns the connectivity state at once; when offline it also shows a dialog whose settings
	 * button opens system settings and finishes ctx, so ctx must be an Activity for that path.
	 */
	private boolean checkNet() {
		boolean netStatus = isConnect(ctx);
		if (!netStatus) {
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setMessage("亲，没有网络哦");
			builder.setTitle("温馨提示");
			builder.setPositiveButton("设置",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent intent = new Intent(
									Settings.ACTION_SETTINGS);
							ctx.startActivity(intent);
							((Activity) ctx).finish();
						}
					});
			builder.setNegativeButton(ctx.getResources().getString(
					android.R.string.cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
			builder.create().show();
		}
		return netStatus;
	}

	/**
	 * True only when an active network exists, reports connected and is in the CONNECTED state; a
	 * missing service or any exception yields false.
	 */
	private boolean isConnect(Context context) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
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

	/**
	 * Parses msg.obj, the raw response body, as ApiPayment JSON and toasts its respMsg. A null obj
	 * makes Gson return null, so the toast shows an empty string.
	 */
	public void onHttpFailure(Message msg) {

		if (msg == null) {
			Toast.makeText(ctx, "网络通信错误", Toast.LENGTH_SHORT).show();
		}
		if (msg != null) {
			String json = null;
			if (msg.obj != null) {
				json = msg.obj.toString();
			}
			Gson gson = new Gson();
			ApiPayment model = gson.fromJson(json, ApiPayment.class);
			Toast.makeText(ctx, (model != null ? model.getRespMsg() : ""), Toast.LENGTH_SHORT)
					.show();

		}
	}

	/**
	 * Receives either a user-facing text in msg.obj or, when the body parsed to null, no obj; arg1
	 * is not set on error messages.
	 */
	public void onHttpError(Message msg) {
	}

	/**
	 * Receives the raw response body in msg.obj and the worker's tag in arg1, for subclasses to
	 * handle.
	 */
	public void onHttpSuccess(Message msg) {
	}

	public void onHttpSessionTimeOut(Message msg) {
	}

	/**
	 * 发送请求
	 * 
	 * @param host
	 *            请求地址
	 * @param request
	 *            请求参数
	 */
	public void getHttpsResponse(Context ctx, String host, String request) {
		// Stored before checkNet because the network check, its dialog and later cookie calls all
		// read this field.
		this.ctx = ctx;
		if (checkNet()) {
			RequestRunnable runnable = null;
			String requestStr = null;
			try {
				// This variant URL-encodes the request with UTF-8, so the body is the encoded
				// form, e.g. {"a":1} becomes %7B%22a%22%3A1%7D; the worker's tag stays 0.
				requestStr = URLEncoder.encode(request, "utf-8");
				runnable = new RequestRunnable(host, requestStr);
				new Thread(runnable).start();
			} catch (UnsupportedEncodingException e) {
				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.d(TAG, "UnsupportedEncodingException", e);
				}

			}
		}
	}

	/**
	 * 发送请求
	 * 
	 * @param host
	 *            请求地址
	 * @param request
	 *            请求参数
	 * @param hasDialog
	 *            是否有进度条
	 */
	public void getHttpsResponse(Context ctx, String host, String request,
			Boolean hasDialog) {
		this.ctx = ctx;
		if (checkNet()) {
			RequestRunnable runnable = null;

			// hasDialog picks the tag copied into arg1: true gives RESPONSE_SUCCESS (0), false
			// gives RESPONSE_START (1). This variant sends the request unencoded, and a null
			// hasDialog throws on unboxing.
			if (hasDialog) {
				runnable = new RequestRunnable(host, request,
						RESPONSE_SUCCESS);
				thread = new Thread(runnable);
				thread.start();
			} else {
				runnable = new RequestRunnable(host, request,
						RESPONSE_START);
				new Thread(runnable).start();
			}

		}
	}
	/**
	 * Encodes the request like the first getHttpsResponse and uploads it with up to three optional
	 * files; a null or missing file is left out of the form.
	 */
	public void postHttp(Context context, String host, String request,
			File file1, File file2, File file3) {
		this.ctx = context;
		if (checkNet()) {
			PostHttpRunnable runnable = null;
			String requestStr = null;
			try {
				requestStr = URLEncoder.encode(request, "utf-8");
				runnable = new PostHttpRunnable(host, requestStr, file1, file2,
						file3);
				new Thread(runnable).start();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 
	 * 存储cookie
	 */
	public void saveCookie(String cookei) {
		// Cookies live in the "http" preferences under the key "cookei" as name=value pairs; a
		// cookie replaces the stored one of the same name and keeps the others.
		cookiePreferences = ctx.getSharedPreferences("http", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = cookiePreferences.edit();
		editor.putString("cookei", HttpClientHelper.mergeCookie(getCookei(), cookei));
		editor.commit();
	}

	/**
	 * 获取cookie
	 */
	public String getCookei() {
		// Returns an empty string when nothing is stored; ctx must already have been set by a
		// request call.
		SharedPreferences share = ctx.getSharedPreferences("http", Context.MODE_PRIVATE);
		String cookie = share.getString("cookei", "");
		return cookie;
	}
	
	/**
	 * HttpRequest
	 */
	private class RequestRunnable implements Runnable {
		/**
		 * Tag copied into arg1 of the start, success and failure messages so a subclass can tell
		 * requests apart; it is 0 unless the three-argument constructor sets it.
		 */
		private int arg1 = 0;
		private String url;
		private String requeststr;

		public RequestRunnable(String url, String requeststr) {
			this.url = url;
			this.requeststr = requeststr;
		}

		public RequestRunnable(String url, String reqStr, int arg1) {
			this.url = url;
			this.arg1 = arg1;
			this.requeststr = reqStr;
		}

		private HttpURLConnection initHttp(String url)
				throws NoSuchAlgorithmException, KeyManagementException,
				IOException {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			return conn;
		}

		private HttpsURLConnection initHttps(String url)
				throws NoSuchAlgorithmException, KeyManagementException,
				IOException {
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, null, new SecureRandom());
			HttpsURLConnection conn = (HttpsURLConnection) new URL(url)
					.openConnection();
			conn.setSSLSocketFactory(sc.getSocketFactory());

			return conn;
		}

		private String getLocalCookies() {
			String cookies = getCookei();
			if (cookies == null) {
				cookies = "";
			}
			return cookies;
		}

		/**
		 * Every Set-Cookie header is saved in turn, merged by name into the stored cookies.
		 */
		private void setLocalCookies(HttpURLConnection conn) {
			Map<String, List<String>> map = conn.getHeaderFields();
			List<String> list = map.get("Set-Cookie");
			if (list != null && list.size() > 0) {
				for (String string : list) {
					saveCookie(string);

				}
			}
		}

		@Override
		public void run() {
			Message msg;
			msg = obtainMessage(RESPONSE_START);
			msg.arg1 = arg1;
			msg.obj = "";
			sendMessage(msg);

			try {
				HttpURLConnection conn = initHttp(url);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("POST");
				// Connecting and reading each wait up to 60 000 ms; a timeout throws and ends in
				// the RESPONSE_ERROR of the catch.
				conn.setConnectTimeout(60 * 1000);
				conn.setReadTimeout(60 * 1000);
				conn.setRequestProperty("Content-Type", "application/json");

				conn.connect();
				DataOutputStream out = new DataOutputStream(
						conn.getOutputStream());
				System.err.println(requeststr);
				byte[] content = requeststr.getBytes("utf-8");
				out.write(content, 0, content.length);
				out.flush();
				out.close();
				BufferedReader br;
				int responseCode = conn.getResponseCode();
				// Only HTTP 200 reads a body; any other code falls through to the RESPONSE_ERROR
				// with the maintenance text.
				if (responseCode == HttpURLConnection.HTTP_OK) {
					br = new BufferedReader(new InputStreamReader(
							conn.getInputStream()));

					String line = null;
					StringBuilder sb = new StringBuilder();

					while ((line = br.readLine()) != null) {
						sb.append(line);
					}
					br.close();
					Gson gson = new Gson();
					ApiPayment model = gson.fromJson(sb.toString(),
							ApiPayment.class);
					// Gson returns null for an empty body, which is reported as RESPONSE_ERROR
					// with no obj.
					if (model == null) {
						msg = obtainMessage(RESPONSE_ERROR);
						sendMessage(msg);
						return;
					}
					// Cookies are stored once the body parses, before the respCode check, so a
					// failure reply still updates them.
					setLocalCookies(conn);

					// respCode is compared as a string, and any value but "200" becomes a
					// RESPONSE_FAILURE carrying the raw body. A null respCode throws here and is
					// reported through the catch as RESPONSE_ERROR.
					if (!model.getRespCode().equals("200")) {
						msg = obtainMessage(RESPONSE_FAILURE);
						msg.arg1 = arg1;
						msg.obj = sb.toString();
						sendMessage(msg);
						return;
					}
					msg = obtainMessage(RESPONSE_SUCCESS);
					msg.arg1 = arg1;
					msg.obj = sb.toString();
					sendMessage(msg);
					return;
				}

				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.d(TAG, "responseCode" + responseCode);
				}
				conn.disconnect();
				msg = obtainMessage(RESPONSE_ERROR);
				msg.obj = "系统维护中, 请稍后重试";
				sendMessage(msg);
			} catch (Exception e) {
				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.d(TAG, "NetworkErrorException", e);
				}
				msg = obtainMessage(RESPONSE_ERROR);
				msg.obj = "网络通信错误";
				sendMessage(msg);

			}
		}

	}

	// http-post 启动线程
	private class PostHttpRunnable implements Runnable {
		private String url = null;
		/**
		 * The shown constructors never set this tag, so every message from this worker has arg1 0.
		 */
		private int arg1 = 0;
		private String requestStr = null;
		private File file1 = null;
		private File file2 = null;
		private File file3 = null;

		public PostHttpRunnable() {
		}

		public PostHttpRunnable(String host, String request, File file1,
				File file2, File file3) {
			this.url = host;
			this.requestStr = request;
			this.file1 = file1;
			this.file2 = file2;
			this.file3 = file3;
		}

		private String getLocalCookies() {
			String cookies = getCookei();
			if (cookies == null) {
				cookies = "";
			}
			return cookies;
		}

		private void setLocalCookies(HttpURLConnection conn) {
			Map<String, List<String>> map = conn.getHeaderFields();
			List<String> list = map.get("Set-Cookie");
			if (list != null && list.size() > 0) {
				for (String string : list) {
					saveCookie(string);

				}

			}
		}

		@Override
		public void run() {
			Message msg;
			msg = obtainMessage(RESPONSE_START);
			msg.arg1 = arg1;
			msg.obj = "";
			sendMessage(msg);
			// 启动
			try {
				// The encoded request goes as the "reqJson" part and each existing file as
				// picture_0 to picture_2, as NetHandler uploads them.
				HttpPost postHttps = new HttpPost(this.url);
				HttpClient httpClient = HttpClientHelper.getHttpClient();
				HttpResponse httpResp;
				MultipartEntity entity = new MultipartEntity();
				entity.addPart("reqJson", new StringBody(requestStr));
				if (file1 != null && file1.exists()) {
					entity.addPart("picture_0", new FileBody(file1));
				}
				if (file2 != null && file2.exists()) {
					entity.addPart("picture_1", new FileBody(file2));
				}
				if (file3 != null && file3.exists()) {
					entity.addPart("picture_2", new FileBody(file3));
				}
				postHttps.setEntity(entity);
				httpResp = httpClient.execute(postHttps);

				// Here a 200 is a success without any respCode check or cookie storing, and a
				// missing entity gives an empty body string.
				int stateCode = httpResp.getStatusLine().getStatusCode();
				StringBuilder sb = new StringBuilder();
				// A non-200 status is reported as RESPONSE_ERROR.
				if (stateCode == HttpStatus.SC_OK) {
					HttpEntity httpEntity = httpResp.getEntity();
					if (httpEntity != null) {
						InputStream instreams = httpEntity.getContent();
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(instreams));
						String tempLine = null;
						while ((tempLine = reader.readLine()) != null) {
							sb.append(tempLine);
						}
					}
					msg = obtainMessage(RESPONSE_SUCCESS);
					msg.arg1 = arg1;
					msg.obj = sb.toString();
					sendMessage(msg);

				} else {
					msg = obtainMessage(RESPONSE_ERROR);
					msg.obj = "网络通信错误";
					sendMessage(msg);
				}
				// 终止
				postHttps.abort();

			} catch (Exception e) {
				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.d(TAG, "NetworkErrorException", e);
				}
				msg = obtainMessage(RESPONSE_ERROR);
				msg.obj = "网络通信错误";
				sendMessage(msg);
			}

		}

	}

	
}
