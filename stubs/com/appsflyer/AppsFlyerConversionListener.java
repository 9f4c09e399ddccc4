// Stand-in for the AppsFlyer SDK (attribution is not rebuilt): hears the parameters of the link that opened the app.
package com.appsflyer;

import java.util.Map;

/**
 * Only onAppOpenAttribution is declared here, while the SDK's listener also has conversion-data
 * and failure callbacks.
 */
public interface AppsFlyerConversionListener {
	void onAppOpenAttribution(Map<String, String> attribution);
}
