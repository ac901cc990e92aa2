package com.mellanex.popstar;

import com.hihonor.gamecenter.gcjointsdk.sdk.GCJointSdk;
import com.zplay.iap.ZplayJNI;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Launches popStarA as Robolectric does for the app, with the stand-ins reset. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected ActivityController<popStarA> controller;
	protected popStarA activity;

	@Before
	public void resetStandIns() {
		ZplayJNI.messages.clear();
		ZplayJNI.received.clear();
		GCJointSdk.reset();
	}

	protected popStarA launch() {
		controller = Robolectric.buildActivity(popStarA.class).setup();
		return activity = controller.get();
	}

	/** Native queues a code; one tick of the game's 100 ms loop takes it. */
	protected void nativeSends(int code) {
		ZplayJNI.messages.add(code);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}
}
