/*
 * Checks popStarA.getopt's answers for network time, payment method, the com.tencent.mm package
 * and connectivity, and the input dialogs that codes 849, 814 and 812 open. Network time comes
 * from a local thread that answers every HTTP request with one fixed Date header. The other tests
 * change Robolectric shadows of system services between calls and read ZplayJNI.received for what
 * was sent.
 */
package com.mellanex.popstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.zplay.iap.ZplayJNI;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class HelperJobsTest extends GameTestBase {
	@Test
	public void networkTimeComesFromTheTimeSitesDateHeader() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// The expected strings assume Asia/Shanghai, eight hours ahead of GMT; finally restores
		// the old zone for later tests.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		// Port 0 lets the system pick a free loopback port, which is put into the URL below.
		ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(() -> serveDate(server));
		thread.start();
		try {
			System.setProperty("popstar.timeUrl", "http://127.0.0.1:" + server.getLocalPort() + "/");
			launch();
			// 08:30 GMT plus eight hours is 16:30; httptime is the same instant in epoch seconds.
			assertEquals("2026-12-02 16:30:00", popStarA.getopt("networktime"));
			assertEquals("1796200200", popStarA.getopt("httptime"));

			nativeSends(836);
			// The reply comes asynchronously, so this polls up to 100 × 50 ms = 5 s for a second
			// entry; entry 0 came from launch.
			for (int i = 0; i < 100 && ZplayJNI.received.size() < 2; i++) {
				Thread.sleep(50);
			}
			assertEquals("sendData 180 2026-12-02 16:30:00", ZplayJNI.received.get(1));
		} finally {
			TimeZone.setDefault(zone);
			// Closing the socket makes accept throw, which ends serveDate's loop so join returns.
			server.close();
			thread.join();
		}
		// With the server gone the request fails, so both answers are empty.
		assertEquals("", popStarA.getopt("networktime"));
		assertEquals("", popStarA.getopt("httptime"));
		System.clearProperty("popstar.timeUrl");
	}

	private static void serveDate(ServerSocket server) {
		try {
			while (true) {
				try (Socket socket = server.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					// Reads the request headers up to their blank line before replying.
					while (!in.readLine().isEmpty()) {
					}
					socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nDate: Wed, 02 Dec 2026 08:30:00 GMT\r\n"
							+ "Content-Length: 0\r\nConnection: close\r\n\r\n").getBytes());
				}
			}
		} catch (IOException e) {
		}
	}

	@Test
	public void showInputChecksPhoneAndPostalCodes() {
		launch();
		ZplayJNI.received.clear();
		// Ten digits fail the 11-digit phone check, so a toast shows and nothing is sent.
		enter(849, "1381234567");
		assertEquals("手机号码格式不正确，请检查！", ShadowToast.getTextOfLatestToast());
		assertTrue(ZplayJNI.received.isEmpty());
		enter(849, "13812345678");
		assertEquals("[sendData 190 13812345678]", ZplayJNI.received.toString());
		// 814 asks for a postal code; five digits are refused, so received still holds one entry.
		enter(814, "10008");
		assertEquals("邮编号码格式不正确，请检查！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ZplayJNI.received.size());
		// The dialog that 812 opens sends sendData 190 with empty text from its negative button.
		nativeSends(812);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(ZplayJNI.received.toString(), ZplayJNI.received.contains("sendData 190 "));
	}

	/**
	 * Opens an input dialog by code, types into its EditText, presses OK and idles the looper so
	 * posted work finishes.
	 */
	private void enter(int code, String text) {
		nativeSends(code);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void paymentMethodFollowsTheSimOperator() {
		launch();
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		String[][] cases = { { "46007", "1" }, { "46006", "2" }, { "46011", "3" }, { "", "0" } };
		for (String[] c : cases) {
			shadowOf(phone).setSimOperator(c[0]);
			assertEquals(c[0], c[1], popStarA.getopt("paymentmethod"));
		}
	}

	@Test
	public void weixinAndNetworkState() {
		launch();
		assertEquals("0", popStarA.getopt("isShare"));
		assertEquals("0", popStarA.getopt("showWeixin"));
		PackageInfo weixin = new PackageInfo();
		weixin.packageName = "com.tencent.mm";
		shadowOf(activity.getPackageManager()).installPackage(weixin);
		assertEquals("1", popStarA.getopt("isShare"));
		assertEquals("1", popStarA.getopt("showWeixin"));

		// Robolectric starts with a connected active network; a null active network reads as
		// disconnected.
		assertEquals("1", popStarA.getopt("isNetConnected"));
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("0", popStarA.getopt("isNetConnected"));
	}
}
