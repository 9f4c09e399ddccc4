// Stand-in for the AppsFlyer SDK (its link server is not rebuilt): the link is https://<brand domain>/?c=<channel>&<each
// parameter>, URL-encoded.
package com.appsflyer.share;

import android.content.Context;
import android.net.Uri;

import com.appsflyer.CreateOneLinkHttpTask;

import java.util.LinkedHashMap;
import java.util.Map;

public class LinkGenerator {
	private String channel;
	private String brandDomain;
	private final Map<String, String> parameters = new LinkedHashMap<>();

	public LinkGenerator setChannel(String channel) {
		this.channel = channel;
		return this;
	}

	public LinkGenerator addParameter(String key, String value) {
		parameters.put(key, value);
		return this;
	}

	public LinkGenerator setBrandDomain(String brandDomain) {
		this.brandDomain = brandDomain;
		return this;
	}

	/**
	 * Builds the link locally and answers synchronously, where the SDK asks its link server and
	 * answers later.
	 */
	public void generateLink(Context context, CreateOneLinkHttpTask.ResponseListener listener) {
		Uri.Builder link = new Uri.Builder().scheme("https").authority(brandDomain).path("/").appendQueryParameter("c", channel);
		for (Map.Entry<String, String> parameter : parameters.entrySet()) {
			link.appendQueryParameter(parameter.getKey(), parameter.getValue());
		}
		listener.onResponse(link.build().toString());
	}
}
