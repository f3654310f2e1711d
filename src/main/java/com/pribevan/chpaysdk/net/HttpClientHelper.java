/*
 * Holds one shared Apache HttpClient, built on first use with a pooled connection manager whose
 * https scheme goes through the socket factory defined here. It also provides a cookie-merging
 * helper. HttpsSocketFactory opens a plain socket and connects it with the given timeout. It then
 * wraps the socket in the platform's default SSL socket with host-name checking and completes the
 * handshake before returning it.
 */
package com.pribevan.chpaysdk.net;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

/**
 * 共用的HttpClient（NetHandler、HttpsHandler的POST请求），以及两者保存cookie的合并规则
 */
public class HttpClientHelper {
	private static HttpClient httpClient;

	/**
	 * synchronized makes the lazy build run once even when threads call together; later calls
	 * return the same client.
	 */
	public static synchronized HttpClient getHttpClient() {
		if (httpClient == null) {
			// https不用httpclient自带的SSLConnectionSocketFactory：Android自带的旧版
			// org.apache.http.conn.ssl类与之冲突
			Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory> create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory())
					.register("https", new HttpsSocketFactory())
					.build();
			// The pooling manager runs with its default per-route and total connection limits.
			httpClient = HttpClients.custom()
					.setConnectionManager(new PoolingHttpClientConnectionManager(registry))
					.build();
		}
		return httpClient;
	}

	/**
	 * 把一个Set-Cookie并入已存的cookie：只留 name=value，同名的替换，其余的保留
	 */
	public static String mergeCookie(String stored, String setCookie) {
		// Only the part before the first ";" is kept, so attributes such as Path or Expires are
		// dropped.
		String pair = setCookie.split(";")[0].trim();
		StringBuilder cookies = new StringBuilder(pair);
		// Stored "a=1; b=2" with Set-Cookie "b=3; Path=/" gives "b=3; a=1", with the new pair
		// first. An empty stored string yields just the new pair; a null one throws.
		for (String old : stored.split("; ")) {
			// Matching on the name plus "=" keeps "ab=1" when the new cookie is named "a".
			if (old.length() > 0 && !old.startsWith(pair.split("=")[0] + "=")) {
				cookies.append("; ").append(old);
			}
		}
		return cookies.toString();
	}

	/**
	 * 系统默认证书校验，并校验主机名
	 */
	private static class HttpsSocketFactory implements LayeredConnectionSocketFactory {

		@Override
		public Socket createSocket(HttpContext context) throws IOException {
			// Returns an unconnected socket; connectSocket connects it.
			return new Socket();
		}

		@Override
		public Socket connectSocket(int connectTimeout, Socket sock, HttpHost host,
				InetSocketAddress remoteAddress, InetSocketAddress localAddress,
				HttpContext context) throws IOException {
			// The TCP connection is made first so that TLS can be layered on the same socket.
			sock.connect(remoteAddress, connectTimeout);
			// Passes the host name rather than the resolved address, so the certificate is checked
			// against the name.
			return createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(), context);
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port,
				HttpContext context) throws IOException {
			SSLSocket sslSocket = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
					.createSocket(socket, target, port, true);
			SSLParameters params = sslSocket.getSSLParameters();
			// Turns on host-name verification against the server certificate during the handshake.
			params.setEndpointIdentificationAlgorithm("HTTPS");
			sslSocket.setSSLParameters(params);
			// Handshaking here makes certificate or host-name failures throw from connectSocket
			// rather than on the first read.
			sslSocket.startHandshake();
			return sslSocket;
		}
	}
}
