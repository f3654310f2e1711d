/*
 * Collects the common request fields that describe the app and the device. Each lookup that can
 * fail catches the exception and, through nvl, returns "" instead of null, so callers can
 * concatenate results directly. getDeviceType returns Build.MODEL unchanged. The only shared state
 * is the seq counter behind getSeq, which is synchronized so concurrent callers get distinct
 * counts.
 */
package com.buybal.framework.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 请求公共参数：应用与设备信息
 */
public class InterfaceUtil {
	private static int seq;

	public static String getAppType() {
		return "1";
	}

	public static String getAppOs() {
		return "android";
	}

	public static String getAppVersion(Context context) {
		try {
			// versionName may be null, which nvl maps to ""; a package lookup failure lands in the
			// catch.
			return nvl(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (Exception e) {
			return "";
		}
	}

	// 无电话模块或无权限时返回空串
	public static String getIMEI(Context context) {
		try {
			return nvl(phone(context).getDeviceId());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getIMSI(Context context) {
		try {
			return nvl(phone(context).getSubscriberId());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getDeviceSN(Context context) {
		try {
			return nvl(phone(context).getSimSerialNumber());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getDeviceType() {
		return Build.MODEL;
	}

	public static String getMAC(Context context) {
		try {
			// Takes the Wi-Fi service from the application context; any failure along the chain
			// yields "".
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return nvl(wifi.getConnectionInfo().getMacAddress());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getLocalIpAddress() {
		try {
			// Returns the first non-loopback IPv4 address in the order the interfaces and their
			// addresses are listed. IPv6 addresses are skipped, and "" means none was found or
			// enumeration failed.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** 请求流水号：时间 + 4位序号 **/
	public static synchronized String getSeq() {
		// seq starts at 0 in each process, so the first suffix is 0001. It counts up to 9999 and
		// then wraps, so the call after 9999 gives 0000.
		seq = (seq + 1) % 10000;
		// 14 time digits plus 4 count digits make 18 characters, using the default time zone;
		// Locale.US keeps the digits ASCII. Two values from the same second differ only while
		// fewer than 10000 calls fall in it.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
				+ String.format(Locale.US, "%04d", seq);
	}

	private static TelephonyManager phone(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static String nvl(String s) {
		return s == null ? "" : s;
	}
}
