/*
 * Passes the Application to HonorSDK.InitOnApplication right after super.onCreate, once per app
 * process.
 */
package com.mellanex.popstar;

import android.app.Application;

import com.mellanex.popstar.honorSDK.HonorSDK;

public class GameApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		HonorSDK.InitOnApplication(this);
	}
}
