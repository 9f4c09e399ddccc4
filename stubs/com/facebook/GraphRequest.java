// Stand-in for the Facebook SDK (the Graph API is not rebuilt): the me-request answers on the main thread with the
// signed-in user's id and name, as the login answer gave them.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject json, GraphResponse response);
	}

	private final AccessToken accessToken;
	private final GraphJSONObjectCallback callback;

	private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		this.accessToken = accessToken;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, callback);
	}

	// the answer holds the id and name whatever fields are asked for
	public void setParameters(Bundle parameters) {
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject me = null;
				if (accessToken != null) {
					try {
						// A null token gives a null object and an empty response here, unlike the
						// SDK, whose response would carry an error.
						me = new JSONObject().put("id", accessToken.getUserId()).put("name", accessToken.userName);
					} catch (JSONException e) {
						throw new RuntimeException(e);
					}
				}
				callback.onCompleted(me, new GraphResponse());
			}
		});
	}
}
