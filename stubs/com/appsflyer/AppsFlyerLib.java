// Stand-in for the AppsFlyer SDK (attribution is not rebuilt): events are logged (tag AppsFlyer) and answered as sent;
// an activity opened by a link hands the link's query parameters to the conversion listener.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
	private static final AppsFlyerLib instance = new AppsFlyerLib();
	private AppsFlyerConversionListener conversionListener;

	public static AppsFlyerLib getInstance() {
		return instance;
	}

	/**
	 * The dev key is ignored here, while the SDK needs it to identify the app.
	 */
	public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
		conversionListener = listener;
		return this;
	}

	public void startTracking(Application application) {
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				Uri link = activity.getIntent().getData();
				if (link != null && link.isHierarchical() && conversionListener != null) {
					Map<String, String> attribution = new HashMap<>();
					for (String name : link.getQueryParameterNames()) {
						attribution.put(name, link.getQueryParameter(name));
					}
					conversionListener.onAppOpenAttribution(attribution);
				}
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	/**
	 * Nothing is sent here: the event is logged and success is reported at once, where the SDK
	 * sends it and may report failure.
	 */
	public void trackEvent(Context context, String eventName, Map<String, Object> eventValues, AppsFlyerTrackingRequestListener listener) {
		Log.i("AppsFlyer", eventName + " " + eventValues);
		listener.onTrackingRequestSuccess();
	}
}
