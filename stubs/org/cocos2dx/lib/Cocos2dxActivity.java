// Stand-in for the cocos2d-x engine's activity: no native engine, GL thread or Lua VM; a plain view stands for the GL surface.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	private boolean enableVirtualButton = true;
	private View glSurfaceView;

	public void setEnableVirtualButton(boolean value) {
		enableVirtualButton = value;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cocos2dxHelper.sActivity = this;
		FrameLayout frameLayout = new FrameLayout(this);
		glSurfaceView = new View(this);
		frameLayout.addView(glSurfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Cocos2dxWebViewHelper.sLayout = frameLayout;
		setContentView(frameLayout);
		if (!enableVirtualButton) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	public View getGLSurfaceView() {
		return glSurfaceView;
	}
}
