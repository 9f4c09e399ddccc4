// Stand-in for the cocos2d-x engine's web view helper: real WebViews over the stand-in GL view; the close button,
// loading view, back key and Lua scheme settings are kept by the engine only and do nothing here.
package org.cocos2dx.lib;

import android.util.SparseArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class Cocos2dxWebViewHelper {
	static FrameLayout sLayout;
	private static final SparseArray<WebView> webViews = new SparseArray<>();
	private static int viewTag = 0;

	public static int createWebView() {
		// This runs on the calling thread, unlike the engine's helper, which posts each call to
		// the UI thread; a WebView must be made and used there.
		WebView webView = new WebView(sLayout.getContext());
		webViews.put(viewTag, webView);
		sLayout.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		return viewTag++;
	}

	public static void setVisible(int index, boolean visible) {
		webViews.get(index).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public static void setWebViewRect(int index, int left, int top, int maxWidth, int maxHeight) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(maxWidth, maxHeight);
		params.leftMargin = left;
		params.topMargin = top;
		webViews.get(index).setLayoutParams(params);
	}

	public static void setScalesPageToFit(int index, boolean scalesPageToFit) {
		webViews.get(index).getSettings().setUseWideViewPort(scalesPageToFit);
	}

	public static void loadUrl(int index, String url, boolean cleanCachedData) {
		WebView webView = webViews.get(index);
		if (cleanCachedData) {
			webView.clearCache(true);
		}
		webView.loadUrl(url);
	}

	public static void reload(int index) {
		webViews.get(index).reload();
	}

	public static void setBtnBackground(int resId) {
	}

	public static void setProgressDialogLayout(int layoutId) {
	}

	public static void setBtnBackgroundVisible(boolean visible) {
	}

	public static void setBackButtonEnable(boolean enable) {
	}

	public static void setJavascriptInterfaceScheme(int index, String scheme) {
	}

	public static void setCallBackFucntion(int luaFunctionId) {
	}
}
