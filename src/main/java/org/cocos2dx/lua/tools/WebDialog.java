/*
 * Shows a title-less dialog holding one WebView that loads the given URL, placed and sized by
 * fractions of the screen's pixel size. For example, on a 1080-pixel-wide screen, left 0.1 and
 * width 0.5 give x 108 and width 540.
 */
package org.cocos2dx.lua.tools;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

public class WebDialog extends Dialog {
	public WebDialog(Activity activity, String url, float left, float top, float width, float height) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(activity);
		webView.loadUrl(url);
		setContentView(webView);
		// left, top, width and height are fractions of the screen
		DisplayMetrics screen = activity.getResources().getDisplayMetrics();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Top-left gravity makes x and y offsets from the screen's corner rather than from its
		// centre.
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.x = (int) (screen.widthPixels * left);
		params.y = (int) (screen.heightPixels * top);
		params.width = (int) (screen.widthPixels * width);
		params.height = (int) (screen.heightPixels * height);
		getWindow().setAttributes(params);
	}
}
