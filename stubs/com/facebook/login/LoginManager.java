// Stand-in for the Facebook SDK (sign-in is not rebuilt): starts Facebook's login screen for a result; an OK answer
// carries the extras user_id, access_token, application_id and name, and its token becomes the current one.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
	public static final int REQUEST_CODE = 0xface;
	private static final LoginManager instance = new LoginManager();

	public static LoginManager getInstance() {
		return instance;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		Intent intent = new Intent("com.facebook.LOGIN");
		intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		callbackManager.registerCallback(REQUEST_CODE, callback, data -> {
			AccessToken token = new AccessToken(data.getStringExtra("access_token"), data.getStringExtra("application_id"),
					data.getStringExtra("user_id"), data.getStringExtra("name"));
			AccessToken.setCurrentAccessToken(token);
			return new LoginResult(token);
		});
	}
}
