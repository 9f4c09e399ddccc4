// Stand-in for Firebase Cloud Messaging: getToken's token is made once on the device and kept in the app's preferences.
package com.google.firebase.messaging;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {
	private static final FirebaseMessaging instance = new FirebaseMessaging();

	public static FirebaseMessaging getInstance() {
		return instance;
	}

	public Task<String> getToken() {
		try {
			Application app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
			SharedPreferences prefs = app.getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE);
			if (!prefs.contains("token")) {
				// A random UUID made on the device, unlike FCM, whose token comes from its servers
				// and can change.
				prefs.edit().putString("token", UUID.randomUUID().toString()).apply();
			}
			return Tasks.forResult(prefs.getString("token", null));
		} catch (ReflectiveOperationException e) {
			return Tasks.forException(e);
		}
	}
}
