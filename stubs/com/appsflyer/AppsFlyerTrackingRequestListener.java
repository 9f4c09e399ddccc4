// Stand-in for the AppsFlyer SDK: hears whether an event was sent.
package com.appsflyer;

public interface AppsFlyerTrackingRequestListener {
	void onTrackingRequestSuccess();

	void onTrackingRequestFailure(String error);
}
