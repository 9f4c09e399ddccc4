// Stand-in for the AppsFlyer SDK: holds the listener of a link made by LinkGenerator.
package com.appsflyer;

public class CreateOneLinkHttpTask {
	public interface ResponseListener {
		void onResponse(String link);

		void onResponseError(String error);
	}
}
