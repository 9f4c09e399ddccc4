/*
 * Passes an info-level message straight to Android's Log under the given tag.
 */
package org.cocos2dx.lua.tools;

import android.util.Log;

public class LogLSee {
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
