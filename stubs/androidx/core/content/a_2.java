// Stand-in for androidx core's ContextCompat, under the name the code calls: a permission check.
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public class a_2 {
	public static int a(Context context, String permission) {
		return context.checkPermission(permission, Process.myPid(), Process.myUid());
	}
}
