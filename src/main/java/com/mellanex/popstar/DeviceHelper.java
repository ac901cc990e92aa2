package com.mellanex.popstar;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class DeviceHelper {
	/**
	 * Lets the game draw into the display cutout (notch) on API 28 and above.
	 */
	public static void ExtendCutoutScreen(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			activity.getWindow().setAttributes(lp);
		}
	}
}
