/*
 * Keeps the Context handed to InitTools and uses it to vibrate for a time in milliseconds; calling
 * Vibrate before InitTools throws NullPointerException.
 */
package org.cocos2dx.lua.tools;

import android.content.Context;
import android.os.Vibrator;

public class Tools {
	private static Context mContext;

	public static void InitTools(Context context) {
		mContext = context;
	}

	public static void Vibrate(int time) {
		Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(time);
	}
}
