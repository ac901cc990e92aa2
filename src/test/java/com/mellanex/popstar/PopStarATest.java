/*
 * Checks popStarA through Robolectric: launch, its 100 ms message loop, getopt answers, screen
 * metrics, volume keys, text reading, login and the anti-addiction exit. Codes go in through
 * nativeSends, and what the game sent back is read from ZplayJNI.received, whose first entry after
 * a launch is the IAP-readiness message.
 */
package com.mellanex.popstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.hihonor.gamecenter.gcjointsdk.sdk.GCJointSdk;
import com.zplay.iap.ZplayJNI;

import java.io.ByteArrayInputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class PopStarATest extends GameTestBase {
	@Test
	public void startTellsNativeWhetherIapIsReady() {
		// Robolectric creates the manifest's Application, so GameApplication.onCreate runs before
		// any launch.
		assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
		launch();
		// Launch reports 402 when IAP is available, sets popStarA.ExceptionHandler as the default
		// handler and draws into the short-edge cutout.
		assertEquals("[sendMessage 402]", ZplayJNI.received.toString());
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof popStarA.ExceptionHandler);
		assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
				activity.getWindow().getAttributes().layoutInDisplayCutoutMode);

		ZplayJNI.received.clear();
		// With IAP unavailable, the next launch reports 401 instead.
		GCJointSdk.setIapAvailable(false);
		launch();
		assertEquals("[sendMessage 401]", ZplayJNI.received.toString());
	}

	@Test
	public void messageLoopTakesCodesUntilStopAnd851Finishes() {
		launch();
		nativeSends(865);
		// The tick took the queued 865; it and 824 each end in their own toast.
		assertTrue(ZplayJNI.messages.isEmpty());
		assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
		nativeSends(824);
		assertEquals("暂时没有可播放的视频，请稍后再试哦！", ShadowToast.getTextOfLatestToast());

		// Pausing logs one StatsSDK session line; once stopped, the loop takes nothing, so 865
		// stays queued through a full second.
		controller.pause().stop();
		assertEquals(1, ShadowLog.getLogsForTag("StatsSDK").size());
		nativeSends(865);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(1, ZplayJNI.messages.size());

		// The loop resumes after start, and 851 then finishes the activity.
		controller.start();
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		nativeSends(851);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void getoptAnswersNative() {
		launch();
		assertEquals("honor", popStarA.getopt("channel"));
		assertEquals("1.0.0", popStarA.getopt("version"));
		assertEquals("1", popStarA.getopt("verCode"));
		assertEquals("com.mellanex.popstar", popStarA.getopt("packageName"));
		assertEquals("0", popStarA.getopt("ShopType"));
		// Unknown keys answer "".
		assertEquals("", popStarA.getopt("nosuchkey"));

		// The toast is posted, hence the looper idle before reading it.
		popStarA.getopt("toast:hello");
		ShadowLooper.idleMainLooper();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());

		popStarA.getopt("HapticFeedback");
		assertEquals(40, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	@Config(qualifiers = "w320dp-h480dp-hdpi")
	public void screenSizesAndDip2px() {
		launch();
		// hdpi scales dp by 1.5: 320×480 dp is 480*720 px, and dip2px(3) turns 4.5 into 5.
		assertEquals("480*720", popStarA.getopt("resolution"));
		assertEquals("114", popStarA.getopt("bannerdip"));
		assertEquals(5, popStarA.dip2px(3));
	}

	@Test
	public void volumeKeysAdjustMusicAndAreConsumed() {
		launch();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Starting at 5 leaves room both ways; each key is consumed and moves STREAM_MUSIC by one
		// step.
		int volume = 5;
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void readTextFileReadsPastOneChunk() {
		// At three bytes a character in UTF-8 this is 3000 bytes, so every chunk read must be
		// joined to return the text whole.
		String text = "星".repeat(1000);
		assertEquals(text, popStarA.readTextFile(new ByteArrayInputStream(text.getBytes())));
	}

	@Test
	public void loginSendsUnionIdOrNothingOnChannel203() {
		launch();
		GCJointSdk.signIn("open-1", "union-1");
		popStarA.asynLogin(3);
		GCJointSdk.signIn(null, null);
		popStarA.asynLogin(3);
		// Index 0 is launch's message; when signed in, 203 carries the unionId, and when signed
		// out it carries empty text.
		assertEquals("[sendData 203 union-1, sendData 203 ]", ZplayJNI.received.subList(1, 3).toString());
	}

	@Test
	public void antiAddictionExitFinishes() {
		launch();
		// asynLogin comes first so the SDK holds the anti-addiction callback; firing its exit
		// finishes the activity.
		popStarA.asynLogin(3);
		assertFalse(activity.isFinishing());
		GCJointSdk.exitForAntiAddiction();
		assertTrue(activity.isFinishing());
	}
}
