package com.popstar.payment.paytips;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Tells the player how a purchase went. Callers may be off the UI thread, so everything is shown
 * on it.
 */
public class PayGuideTips {
	private static PayGuideTips sInstance;
	private Context mContext;
	private volatile boolean mBlockOnce = false;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public static synchronized PayGuideTips getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PayGuideTips();
		}
		// The tips show on the latest caller's screen.
		sInstance.mContext = context;
		return sInstance;
	}

	public void showPaySuccess() {
		final Context context = mContext;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void showPayFaild() {
		if (mBlockOnce) {
			mBlockOnce = false;
			return;
		}
		final Context context = mContext;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(context).setTitle("支付失败")
						.setMessage("支付没有完成，请检查网络连接后稍后再试。").setPositiveButton("知道了", null).show();
			}
		});
	}

	/**
	 * The next showPayFaild() shows nothing; the one after shows again.
	 */
	public void BlockTipsOnce() {
		mBlockOnce = true;
	}
}
