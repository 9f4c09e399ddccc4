// Stand-in for the Facebook SDK (sign-in and sharing are not rebuilt): hands the answer of Facebook's screen to the
// callback registered for its request code: RESULT_OK -> onSuccess, RESULT_CANCELED -> onCancel, else onError.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import java.util.function.Function;

public class CallbackManager {
	private final SparseArray<FacebookCallback<Object>> callbacks = new SparseArray<>();
	private final SparseArray<Function<Intent, Object>> results = new SparseArray<>();

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	@SuppressWarnings("unchecked")
	public <R> void registerCallback(int requestCode, FacebookCallback<R> callback, Function<Intent, R> result) {
		callbacks.put(requestCode, (FacebookCallback<Object>) callback);
		results.put(requestCode, (Function<Intent, Object>) result);
	}

	/**
	 * Only resultCode decides the outcome here, and the success value comes from the function
	 * given at registration, while the SDK reads Facebook's reply from the intent.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		FacebookCallback<Object> callback = callbacks.get(requestCode);
		if (callback == null) {
			return false;
		}
		if (resultCode == Activity.RESULT_OK) {
			callback.onSuccess(results.get(requestCode).apply(data));
		} else if (resultCode == Activity.RESULT_CANCELED) {
			callback.onCancel();
		} else {
			callback.onError(new FacebookException("Facebook answered " + resultCode));
		}
		return true;
	}
}
