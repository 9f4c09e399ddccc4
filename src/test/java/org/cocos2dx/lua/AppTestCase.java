/*
 * Base of the Robolectric tests: it builds AppActivity from the app's launcher intent after
 * resetting FileProvider's static cache and giving the package a signature, and it reads back what
 * the app logged. lua(id) recovers the strings passed to a Lua callback from the
 * Cocos2dxLuaJavaBridge log, and waitFor polls for work done off the main thread.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Launches AppActivity as the manifest declares it; Lua calls are read from the bridge stand-in's log. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected Application app() {
		return RuntimeEnvironment.getApplication();
	}

	protected Intent launchIntent() {
		// The intent names the activity the manifest marks as launcher, so the activity starts as
		// a tap on the app icon would start it.
		return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
	}

	protected ActivityController<AppActivity> controller(Intent intent) {
		// FileProvider keeps its folders in a static cache, and each test has folders of its own
		try {
			Field cache = FileProvider.class.getDeclaredField("sCache");
			cache.setAccessible(true);
			((Map<?, ?>) cache.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			// A missing or renamed sCache field fails the test instead of leaving folders cached
			// from an earlier test.
			throw new AssertionError(e);
		}
		// a device always signs the app; getfbKeyHash reads the signature
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
				new Signature[] {new Signature("30820001")};
		// Building runs no lifecycle step yet; callers choose how far to drive it, as launch does
		// with setup.
		return Robolectric.buildActivity(AppActivity.class, intent);
	}

	protected AppActivity launch(Intent intent) {
		return controller(intent).setup().get();
	}

	/** The messages logged under tag, oldest first. */
	protected static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** The values handed to Lua function id, oldest first. */
	protected static List<String> lua(int id) {
		// The trailing space keeps id 7 from matching a call to id 70. For the message
		// callLuaFunctionWithString 7 success, the value is success.
		String call = "callLuaFunctionWithString " + id + " ";
		List<String> values = new ArrayList<>();
		for (String message : logs("Cocos2dxLuaJavaBridge")) {
			if (message.startsWith(call)) {
				values.add(message.substring(call.length()));
			}
		}
		return values;
	}

	/** Runs the main looper until done holds, for work on other threads. */
	protected static void waitFor(Callable<Boolean> done) throws Exception {
		// Polls for up to 500 rounds of 10 ms, about five seconds. On timeout it returns quietly,
		// and the caller's next assert reports the failure.
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
