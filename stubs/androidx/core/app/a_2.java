// Stand-in for androidx core's ActivityCompat, under the name the code calls: a permission request.
package androidx.core.app;

import android.app.Activity;

public class a_2 {
	public static void o(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}
}
