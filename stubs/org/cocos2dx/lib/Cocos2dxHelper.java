// Stand-in for the cocos2d-x engine's helper: there is no GL thread, so GL-thread work runs on the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
	static Activity sActivity;

	public static void runOnGLThread(Runnable runnable) {
		sActivity.runOnUiThread(runnable);
	}

	public static String getCocos2dxWritablePath() {
		return sActivity.getFilesDir().getAbsolutePath();
	}
}
