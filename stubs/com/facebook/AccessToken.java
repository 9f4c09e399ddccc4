// Stand-in for the Facebook SDK (sign-in is not rebuilt): the token that a login answer gave.
package com.facebook;

public class AccessToken {
	private static AccessToken current;
	private final String token;
	private final String applicationId;
	private final String userId;
	final String userName;

	public AccessToken(String token, String applicationId, String userId, String userName) {
		this.token = token;
		this.applicationId = applicationId;
		this.userId = userId;
		this.userName = userName;
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken accessToken) {
		current = accessToken;
	}

	public String getToken() {
		return token;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public String getUserId() {
		return userId;
	}
}
