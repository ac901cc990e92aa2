package com.mellanex.popstar;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The box that invites the player to bring friends into the game. show(1) opens it, show(0)
 * closes it.
 */
public class InvitedBox {
	private static Activity mActivity;
	private static AlertDialog mDialog;

	public static void init(Activity activity) {
		mActivity = activity;
		mDialog = null;
	}

	public static void show(final int flag) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (flag == 1 && (mDialog == null || !mDialog.isShowing())) {
					mDialog = new AlertDialog.Builder(mActivity).setTitle("邀请好友")
							.setMessage("邀请好友一起来玩，和好友比比谁的分数高！").setPositiveButton("知道了", null).show();
				} else if (flag == 0 && mDialog != null) {
					mDialog.dismiss();
					mDialog = null;
				}
			}
		});
	}
}
