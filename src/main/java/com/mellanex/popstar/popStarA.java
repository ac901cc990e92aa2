/*
 * Hosts the Cocos2d-x game activity and connects the native game to Android and to HonorSDK.
 * Native code drives Java through a poll loop: mUpdateHandler, started in onStart and stopped in
 * onStop, runs every 100 ms and reads one code per tick from ZplayJNI.getMessage. That code can
 * exit, toggle paying, open input prompts, show toasts, fetch network time, show the invite box or
 * start a purchase. Answers go back through ZplayJNI.sendMessage and sendData on numeric channels.
 * The static helpers native calls, such as getopt, showToast and asynLogin, reach the activity
 * through the static context set in onCreate.
 */
package com.mellanex.popstar;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.mellanex.popstar.honorSDK.HonorSDK;
import com.mellanex.popstar.honorSDK.LoginCallback;
import com.mellanex.popstar.honorSDK.ResultCallback;
import com.mellanex.popstar.ui.ZplayLockyMoneyAdmitPrompt;
import com.popstar.payment.paytips.PayGuideTips;
import com.zplay.iap.ZplayJNI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.cocos2dx.lib.Cocos2dxActivity;

public class popStarA extends Cocos2dxActivity {
	/**
	 * Installed as the default handler in onCreate. For any uncaught exception it only writes the
	 * thread id, the exception class and message, and the thread state to the debug log.
	 */
	class ExceptionHandler implements Thread.UncaughtExceptionHandler {
		@Override
		public void uncaughtException(Thread t, Throwable e) {
			Log.d(TAG, "An exception has been captured\n");

			Log.d(TAG, "Thread: " + t.getId());
			Log.d(TAG, "Exception: " + e.getClass().getName() + " : " + e.getMessage());
			Log.d(TAG, "Stack Trace: \n");
			Log.d(TAG, "Thread status: " + t.getState());
		}
	}

	public static final int FUNC_GAMESTART = 888;
	public static final int FUNC_STARUNION_BANNER_CLICK = 891;
	private static final int FUNC_WEBCLOSE = 380;
	private static final int FUNC_SHOW_WEB = 381;
	private static final int FUNC_WEB_AUTO = 382;
	private static final int FUNC_CUSTOM_SM = 383;
	private static final int FUNC_CUSTOM_SM2 = 386;
	public static final int FUNC_WAIT = 384;
	public static final int FUNC_NOWAIT = 385;
	public static final int FUNC_Christmas_Open = 390;
	/**
	 * Derived from FUNC_GAMESTART: 888 + 6 = 894.
	 */
	public static final int FUNC_ANNOUNCEMENT_BY_CLICK = FUNC_GAMESTART + 6;
	private static final int FUNC_MENPIAO = 811;
	private static final int FUNC_ZHOUBIAN = 821;
	private static final int FUNC_PASS15 = 831;

	static {
		// Runs when the class is first initialized, so the native game library is loaded before
		// onCreate.
		System.loadLibrary("game");
	}

	private static final String TAG = "popStarA";
	private static final String SP_PHONE = "PhoneNumber";
	/**
	 * Shown by showAlert whenever a purchase is requested while usePay is false.
	 */
	public static final String noPayMsg = "抱歉，话费支付暂不可用哦！";
	private static final int REQUEST_CODE_YEEP = 0;
	private static final int REQUEST_CODE_UNION = 1;
	private static boolean isOpenSendPhone = true;
	/**
	 * discount is written by setDiscount; preDiscount keeps its initial 10 in the code shown.
	 */
	private static int discount = 10, preDiscount = 10;
	/**
	 * The 1-based purchase code of the last request passed on to HonorSDK.Pay.
	 */
	private static int prevPayIndex;
	/**
	 * Native turns this off with code 843 and back on with 845.
	 */
	public static boolean usePay = true;
	/**
	 * The purchase branch of the poll loop ignores codes while this is true.
	 */
	private boolean isPaying = false;
	private int _repayCount = 0;
	/**
	 * Set in onCreate; every static helper below dereferences it, so they need onCreate to have
	 * passed that assignment.
	 */
	public static popStarA context;
	private String mChannelID;
	/**
	 * sendData channels: showInput type 1 answers on 150, type 3 on 160, and every other type on
	 * 190.
	 */
	public static final int CALLBACK_PHONE = 140, CALLBACK_USERID = 150, CALLBACK_ACTIVE_PHONE = 160, MailBoxDetails = 190;
	public static final int ACTIVE_SHARE = 170;
	private static final int GAME_ID = 100;
	private static final int CHANNEL_ID = 110;
	private static final int GAME_VERSION = 120;
	private static final int DEVICE_ID = 130;
	private static String URL_ZHOUBIAN = "http://events.gamestudio.example/activity/index.html";

	protected String[] offerOrder;

	private String weiID = "";
	private String weiKey = "";

	/**
	 * Wall-clock milliseconds of the most recent onPause.
	 */
	private long mPauseTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Installed before super.onCreate so exceptions during the engine's own setup are logged
		// too.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
		super.onCreate(savedInstanceState);
		closeAndroidPDialog();
		DeviceHelper.ExtendCutoutScreen(this);
		mChannelID = Helper.getChannelID(this);
		context = this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		InvitedBox.init(this);

		// On success native receives 402 and owned purchases are re-delivered; on failure native
		// receives 401.
		HonorSDK.start(this, new ResultCallback() {
			@Override
			public void onSuccess(String result) {
				ZplayJNI.sendMessage(402);
				ObtainOwnedPurchases();
			}

			@Override
			public void onFailure(String result) {
				ZplayJNI.sendMessage(401);
			}
		});

	}

	/**
	 * A successful result is parsed as an integer and credited through ZplayJNI.recharge, so "3"
	 * becomes recharge(3). A non-numeric result throws NumberFormatException, which is caught and
	 * dropped, so nothing is credited; failure does nothing either.
	 */
	public static void ObtainOwnedPurchases() {
		HonorSDK.obtainOwnedPurchases(context, new ResultCallback() {
			@Override
			public void onSuccess(String result) {
				try {
					int payload = Integer.parseInt(result);
					ZplayJNI.recharge(payload);
				} catch (Exception exception) {
				}
			}

			@Override
			public void onFailure(String result) {
			}
		});
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, so 2500 bytes arrive as 1024,
	 * 1024 and 452. The bytes are decoded with the platform default charset. On IOException it
	 * returns whatever was read so far.
	 */
	public static String readTextFile(InputStream inputStream) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		try {
			while ((len = inputStream.read(buf)) != -1) {
				outputStream.write(buf, 0, len);
			}
			outputStream.close();
			inputStream.close();
		} catch (IOException e) {
		}
		return outputStream.toString();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsSDK.onResume(this);
	}

	@Override
	public void onPause() {
		StatsSDK.onPause(this);
		mPauseTime = System.currentTimeMillis();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		// Posts message 0 at once, starting the poll loop; onStop removes it so polling stops
		// while the activity is stopped.
		mUpdateHandler.sendMessageDelayed(mUpdateHandler.obtainMessage(0), 0);
		super.onStart();
	}

	@Override
	public void onStop() {
		mUpdateHandler.removeMessages(0);
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * killProcess ends the whole process, native engine included, not just this activity.
	 */
	public void confirmExit() {
		this.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Answers native queries by key and returns "" for unknown or empty-branch keys. Some keys act
	 * instead of answering (initsdk, PayFaild, norepay, HapticFeedback, yinsixieyi, fuwutiaokuan,
	 * toast:...) and return "". Every call logs key=value.
	 */
	public static String getopt(String key) {
		String value = "";

		if (key.equals("channel")) {
			value = Helper.getChannelID(context);
		} else if (key.equals("clientType")) {
			value = "android";
		} else if (key.equals("version") || key.equals("clientVersion")) {

			try {
				value = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				Log.e(TAG, e.getMessage());
			}
		} else if (key.equals("banner")) {
			value = "171";
		} else if (key.equals("bannerdip")) {

			// Multiplies before the integer division: on a 1920-pixel-high display, 171*480 =
			// 82080, and 82080/1920 = 42.75, truncated to 42.
			value = "" + (171 * 480) / context.getWindowManager().getDefaultDisplay().getHeight();

		} else if (key.equals("verCode")) {

			try {
				value = "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				Log.e(TAG, e.getMessage());
			}
		} else if (key.equals("packageName")) {
			try {
				value = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
			} catch (PackageManager.NameNotFoundException e) {
				Log.e(TAG, e.getMessage());
			}
		} else if (key.equals("deviceID")) {

		} else if (key.equals("networktime")) {

			value = Helper.getWebsiteDatetime();
		} else if (key.equals("httptime")) {

			value = Helper.getHttpTime();
		} else if (key.equals("isShare")) {

			if (Helper.isNoWXShare(context)) {
				value = "0";
			} else {
				value = "1";
			}
		} else if (key.equals("showWeixin")) {

			if (Helper.isNoWeiXin(context)) {
				value = "0";
			} else {
				value = "1";
			}
		} else if (key.equals("imei")) {

			value = Helper.getIMEI(context);
		} else if (key.equals("imsi")) {

			value = Helper.getIMSI(context);
		} else if (key.equals("mac")) {
			value = Helper.getLocalMacAddress(context);
		} else if (key.equals("sim")) {
			value = Helper.getIMSI(context);
		} else if (key.equals("price")) {
		} else if (key.equals("name")) {

			value = android.os.Build.MODEL;

		} else if (key.equals("paymentmethod")) {
			value = Helper.getPaymentMethod(context);

		} else if (key.equals("resolution")) {

			Display display = context.getWindowManager().getDefaultDisplay();
			// Formatted as width*height, for example "1080*1920".
			value = display.getWidth() + "*" + display.getHeight();
		} else if (key.equals("os")) {
			value = android.os.Build.VERSION.RELEASE;
		} else if (key.equals("paytype")) {

		} else if (key.equals("initsdk")) {

			// Posted to the UI thread; getopt returns "" without waiting for initPay.
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					context.initPay();
				}
			});

		} else if (key.equals("ShopType")) {
			value = "0";
		} else if (key.equals("MiguOfflineStatus")) {
		}
		else if (key.equals("getsim")) {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// "1" only when the SIM state is exactly SIM_STATE_READY; every other state gives "0".
			if (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
				value = "0";
			} else {
				value = "1";
			}
		} else if (key.equals("isvideoprepared") || key.equals("hideTuiba")) {
		} else if (key.equals("PayFaild")) {
			PayGuideTips.getInstance(context).showPayFaild();
		} else if (key.equals("norepay")) {
			PayGuideTips.getInstance(context).BlockTipsOnce();
		} else if (key.equals("isNetConnected")) {
			if (!Helper.isNetConnected(context)) {
				value = "0";
			} else {
				value = "1";
			}
		} else if (key.equals("isWeiXinInstalled")) {

		} else if (key.equals("isInterstitialPrepared") || key.equals("blockAdConfig")) {
			value = "0";
		} else if (key.equals("HapticFeedback")) {
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			// VibrationEffect exists only from API 26, so older devices use the long-duration
			// overload; both vibrate for 40 ms.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				vibrator.vibrate(40);
				Log.d("GETOPT", "use trandtionl vibrator");
			} else {
				vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE));
				Log.d("GETOPT", "use new Level vibrator");
			}
		} else if (key.equals("yinsixieyi")) {

			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ZplayLockyMoneyAdmitPrompt.launch(context, "https://www.gamestudio.example/zh/privacy-policy-2");
				}
			});
		} else if (key.equals("fuwutiaokuan")) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ZplayLockyMoneyAdmitPrompt.launch(context, "https://www.gamestudio.example/zh/terms-of-service-2");
				}
			});
		} else if (key.equals("dialog_permissions")) {
		} else {
			// Keys containing ':' are split as command:argument, so "toast:Hello" shows "Hello".
			// For "a:b:c" only "b" is used, and keys without a colon return "".
			String[] args = key.split(":");
			if (args.length > 1) {
				if (args[0].equals("shareuid")) {
				} else if (args[0].equals("shareu7")) {
				} else if (args[0].equals("toast")) {
					showToast(args[1]);
				} else if (args[0].equals("showTuiba")) {
				}
			}
		}
		Log.d("GETOPT", key + "=" + value);
		return value;
	}

	public static void setDiscount(int d) {
		discount = d;

	}

	public static void shareGame(int uid, int flag) {
	}

	/**
	 * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
	 */
	public static int dip2px(int dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static void AdBridge(String str, float value1, float value2, float value3, float value4) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Volume keys adjust the music stream and are consumed
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return true;
		}

		// Keys other than the two volume keys keep the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Every key-up is consumed, so super.onKeyUp is never called.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			return true;
		default:
			return true;
		}
	}

	/**
	 * Only its length is read: purchase codes 1 to 9 from the poll loop are accepted, and the code
	 * minus one is the index given to HonorSDK.Pay.
	 */
	private String[] iapOrder = { "zplay02200604011",
			"zplay02200604012",
			"zplay02200604013",
			"zplay02200603502",
			"zplay02200603602",
			"zplay02200604002",
			"zplay02200603102",
			"zplay02200603202",
			"zplay02200603302",
	};

	private void initPay() {

	}




	/**
	 * The dialog text is always noPayMsg; the str argument is not read.
	 */
	public void showAlert(String str) {
		new AlertDialog.Builder(this).setMessage(popStarA.noPayMsg).setPositiveButton("知道了", null)
				.show();
	}

	/**
	 * Types 2, 3 and 5 must pass the phone-number check and type 6 the postal-code check. Failing
	 * input shows a toast and sends nothing. Valid text goes to 150 for type 1, to 160 for type 3,
	 * and to MailBoxDetails otherwise.
	 */
	public void showInput(int type) {
		String title = "";
		if (type == 1) { // friend's star ID
			title = "请输入好友的星ID";
		} else if (type == 2 || type == 3) { // phone binding
			title = "请输入手机号码";
		} else if (type >= 4 && type <= 6) {
			title = "请输入...";
		} else {
			title = "";
		}

		// Final, so the OK listener can read the text typed into this field.
		final EditText line = new EditText(this);

		new AlertDialog.Builder(this).setTitle(title).setView(line)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String str = line.getText().toString();
						if ((type == 2 || type == 3 || type == 5) && !Helper.isPhoneNumber(str)) {
							showToast("手机号码格式不正确，请检查！");
							return;
						}
						if (type == 6 && !Helper.isPostalCode(str)) {
							showToast("邮编号码格式不正确，请检查！");
							return;
						}
						Log.w("EDITLINE", str);
						if (type == 3) {
							ZplayJNI.sendData(CALLBACK_ACTIVE_PHONE, str);
						} else if (type == 1) {
							ZplayJNI.sendData(CALLBACK_USERID, str);
						} else {
							ZplayJNI.sendData(MailBoxDetails, str);
						}
						dialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel sends an empty string on both the user-ID and the active-phone
						// channel, and on MailBoxDetails for every type whose OK answers there, so
						// native sees "" whichever prompt was open. The dialog is not
						// cancelable, so one of the two buttons always answers.
						ZplayJNI.sendData(CALLBACK_USERID, "");
						ZplayJNI.sendData(CALLBACK_ACTIVE_PHONE, "");
						if (type != 1 && type != 3) {
							ZplayJNI.sendData(MailBoxDetails, "");
						}
						dialog.dismiss();
					}
				}).setCancelable(false).show();

	}

	/**
	 * Safe to call from any thread, because the toast is posted to the UI thread.
	 */
	public static void showToast(final String tip) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Created with the no-argument Handler during activity construction, so handleMessage runs on
	 * the main thread and can open dialogs directly. The checks below are separate ifs, so a code
	 * matching none of them is ignored.
	 */
	private Handler mUpdateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int ret;
			// Removing before re-posting leaves exactly one pending tick, even if onStart had
			// posted another.
			this.removeMessages(0);
			this.sendMessageDelayed(this.obtainMessage(0), 100);

			ret = ZplayJNI.getMessage();

			// 851 finishes the activity and kills the process.
			if (ret == 851) {
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			if (ret == 843) {
				usePay = false;

			}
			if (ret == 845) {
				usePay = true;
			}

			if (ret == 848) {

				showInput(1);
			}

			// Covers 812 to 814 only, mapped to prompt types 4 to 6: for example 813 - 808 = 5, a
			// phone-checked prompt answered on MailBoxDetails.
			if (ret > 811 && ret <= 814) {

				showInput(ret - 808); // 派发对应的

			}
			if (ret == 849) {

				showInput(2);
			}
			if (ret == 850) {

				showInput(3);
			}
			if (ret == 865) {
				context.showToast("请连接网络");
			}

			// The time is fetched on a worker thread and returned on channel 180.
			if (ret == 836) {
				sendNetTime();
			}
			if(ret == 824){
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, "暂时没有可播放的视频，请稍后再试哦！", Toast.LENGTH_SHORT).show();
					}
				});

			}
			if (ret == 861) {
				InvitedBox.show(1);
			}
			if (ret == 899) {
				InvitedBox.show(0);
			}

			// Purchase codes 1 to iapOrder.length (9). With paying disabled, native is told 0 at
			// once and the alert is shown.
			if (ret > 0 && ret < iapOrder.length + 1 && !isPaying) {

				if (!usePay) {
					ZplayJNI.sendMessage(0);
					showAlert(noPayMsg);

				}else {
					prevPayIndex = ret;

					// Index is the code minus one, so code 4 buys index 3. Success reports 1 to
					// native and failure reports 0, each followed by a PayGuideTips notice.
					HonorSDK.Pay(context, prevPayIndex - 1, new ResultCallback() {
						@Override
						public void onSuccess(String result) {
							ZplayJNI.sendMessage(1);
							PayGuideTips.getInstance(context).showPaySuccess();
						}

						@Override
						public void onFailure(String result) {
							ZplayJNI.sendMessage(0);
							PayGuideTips.getInstance(context).showPayFaild();
							Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
						}
					});

				}
			}
		}
	};

	private void sendNetTime() {
		// Runs off the main thread so the 100 ms poll loop is not held up while
		// Helper.getWebsiteDatetime runs.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String time = Helper.getWebsiteDatetime();
				ZplayJNI.sendData(180, time);
				Log.i("QWE", time);
			}
		});
		thread.start();
	}

	public static void AdSwitch(int flag) {

	}

	public static void asynShare(String str) {

	}

	/**
	 * Login results come back on channel type + 200: type 1 reports on 201 with the user id, or
	 * with "" on failure. onExit ends the process through confirmExit.
	 */
	public static void asynLogin(int type) {
		Log.w("asynLogin", "type" + type);
		HonorSDK.init(context, new LoginCallback() {
			@Override
			public void onSuccess(String userId) {
				context.setLoginInfo(type, userId);
			}

			@Override
			public void onFailure(String msg) {
				context.setLoginInfo(type, "");
			}

			@Override
			public void onExit() {
				context.confirmExit();
			}
		});
	}

	public void setLoginInfo(int first, String info) {
		// The channel is the login type offset by 200.
		ZplayJNI.sendData(first + 200, info);
		Log.i("Login", "type=" + first + " info=" + info);
	}

	/**
	 * Uses reflection to get the current ActivityThread and set its mHiddenApiWarningShown field
	 * to true. Any failure is printed and ignored.
	 */
	@SuppressLint("PrivateApi")
	private void closeAndroidPDialog() {
		try {
			Class aClass = Class.forName("android.app.ActivityThread");
			Method currentActivityThread = aClass.getDeclaredMethod("currentActivityThread");
			currentActivityThread.setAccessible(true);
			Object activityThread = currentActivityThread.invoke(null);
			Field mHiddenApiWarningShown = aClass.getDeclaredField("mHiddenApiWarningShown");
			mHiddenApiWarningShown.setAccessible(true);
			mHiddenApiWarningShown.setBoolean(activityThread, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only forwards to the superclass.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
