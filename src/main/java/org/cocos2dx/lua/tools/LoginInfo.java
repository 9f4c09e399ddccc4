/*
 * Collects device and app details into a JSON object and publishes it through the static phoneinfo
 * field, which holds an empty object until init first runs.
 */
package org.cocos2dx.lua.tools;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfo {
	public static JSONObject phoneinfo = new JSONObject();

	public static void init(Context context) {
		// Keys go into a fresh object that replaces phoneinfo only at the end, so readers never
		// see one being filled. After an exception, the keys put before it are still published.
		JSONObject info = new JSONObject();
		try {
			info.put("model", Build.MODEL);
			info.put("brand", Build.BRAND);
			info.put("os_version", Build.VERSION.RELEASE);
			info.put("package", context.getPackageName());
			info.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
			info.put("android_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			// network_type is added only when the phone-state permission is granted; otherwise the
			// key is absent, as the phone-info test checks.
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				info.put("network_type", tm.getNetworkType());
			}
		} catch (JSONException | PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		phoneinfo = info;
	}
}
