/*
 * Checks what launching the app leaves behind: the application class, the param extra of the
 * launch intent, the Firebase token and the on_resume flag, which must follow pause and resume.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.lseegame.paisoorummy.AFApplication;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class AppStartTest extends AppTestCase {
	@Test
	public void launcherStartsAppAndActivity() {
		assertTrue(app() instanceof AFApplication);
		launch(launchIntent().putExtra("param", "room=7"));
		// Runs work posted to the main looper, so the asserts below see anything the launch
		// queued.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("room=7", AppActivity.getStartParams());
		// each test's app makes its own token, so an earlier test's one does not pass
		assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), AppActivity.getFirebaseToken());
		assertTrue(AppActivity.on_resume);
	}

	@Test
	public void pauseAndResumeSetOnResume() {
		// setup creates, starts and resumes the activity before pause is applied.
		ActivityController<AppActivity> controller = controller(launchIntent()).setup().pause();
		assertFalse(AppActivity.on_resume);
		controller.resume();
		assertTrue(AppActivity.on_resume);
	}
}
