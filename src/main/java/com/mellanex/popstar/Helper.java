/*
 * Answers device, network, package and input-format questions with plain strings or booleans. The
 * two network-time getters share one blocking HTTP request and differ only in format; a failed
 * request gives 0 there and "" to their callers. The other methods are separate lookups through
 * the Context's package manager and system services.
 */
package com.mellanex.popstar;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Answers for getopt: channel, network time, WeChat, phone and network state, input checks.
 */
public class Helper {
	private static final String TIME_URL = "https://www.gamestudio.example/";

	public static String getChannelID(Context context) {
		try {
			// No meta-data block leaves metaData null, and the throw lands in the catch; a missing
			// channel key gives the "" default.
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("channel", "");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The time in the Date header of the time site (system property popstar.timeUrl), in
	 * milliseconds since the epoch; 0 when the site can't be reached.
	 */
	private static long getServerTime() {
		try {
			// Blocks the caller for up to two 5 s timeouts; the popstar.timeUrl property is read
			// again on each call.
			URLConnection conn = new URL(System.getProperty("popstar.timeUrl", TIME_URL)).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.connect();
			// getDate is 0 when the reply has no Date header, so that case also reads as
			// unreachable.
			return conn.getDate();
		} catch (IOException e) {
			return 0;
		}
	}

	public static String getWebsiteDatetime() {
		long time = getServerTime();
		// Formats in the default time zone: 08:30 GMT prints as 16:30:00 under Asia/Shanghai.
		return time == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
	}

	public static String getHttpTime() {
		long time = getServerTime();
		// Milliseconds to whole seconds: 1796200200000 gives "1796200200".
		return time == 0 ? "" : String.valueOf(time / 1000);
	}

	public static boolean isNoWeiXin(Context context) {
		try {
			// Throws NameNotFoundException when com.tencent.mm is not installed, so true means
			// absent.
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return false;
		} catch (PackageManager.NameNotFoundException e) {
			return true;
		}
	}

	public static boolean isNoWXShare(Context context) {
		return isNoWeiXin(context);
	}

	public static String getIMEI(Context context) {
		try {
			// Without phone-state permission this throws SecurityException; that and a null id
			// both give "".
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getIMSI(Context context) {
		try {
			String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
	}

	/**
	 * Which carrier's phone-bill payment the SIM allows: "1" China Mobile, "2" China Unicom,
	 * "3" China Telecom, "0" none.
	 */
	public static String getPaymentMethod(Context context) {
		String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		// A switch on a null String throws NullPointerException, so null becomes "" and falls to
		// "0"; for example "46007" gives "1".
		switch (operator == null ? "" : operator) {
		case "46000":
		case "46002":
		case "46004":
		case "46007":
		case "46008":
			return "1";
		case "46001":
		case "46006":
		case "46009":
			return "2";
		case "46003":
		case "46005":
		case "46011":
			return "3";
		default:
			return "0";
		}
	}

	public static boolean isNetConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isPhoneNumber(String str) {
		// The whole string must match: 1, then 3-9, then nine digits, so "13812345678" passes and
		// "1381234567" fails.
		return str.matches("1[3-9]\\d{9}");
	}

	public static boolean isPostalCode(String str) {
		// Exactly six digits; "10008" fails.
		return str.matches("\\d{6}");
	}
}
