/*
 * Starts AppsFlyer when the app process starts and keeps the parameters of the link that opened
 * the app in a static field, as a JSON string, for getAttribution to return. The field is empty
 * until the listener fires, and each later open replaces it.
 */
package com.lseegame.paisoorummy;

import android.app.Application;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import org.json.JSONObject;

import java.util.Map;

public class AFApplication extends Application {
	private static final String AF_DEV_KEY = "";

	// the attribution of the link that opened the app (e.g. an invite's inviteCode), as JSON
	private static String attribution = "";

	public static String getAttribution() {
		return attribution;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppsFlyerConversionListener listener = new AppsFlyerConversionListener() {
			@Override
			public void onAppOpenAttribution(Map<String, String> data) {
				attribution = new JSONObject(data).toString();
			}
		};
		AppsFlyerLib.getInstance().init(AF_DEV_KEY, listener, this);
		AppsFlyerLib.getInstance().startTracking(this);
	}
}
