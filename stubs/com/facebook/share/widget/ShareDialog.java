// Stand-in for the Facebook SDK (sharing is not rebuilt): starts Facebook's share screen for a result, with the link
// as its data or the pictures as its "photos" extra.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

public class ShareDialog {
	public static final int REQUEST_CODE = 0xface + 1;
	private final Activity activity;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public static boolean canShow(Class<? extends ShareContent> contentType) {
		// Always true here, unlike the SDK, which checks whether the content can be shown through
		// the app or the web.
		return true;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		callbackManager.registerCallback(REQUEST_CODE, callback, data -> new Sharer.Result());
	}

	public void show(ShareContent content) {
		Intent intent = new Intent("com.facebook.SHARE");
		if (content instanceof ShareLinkContent) {
			intent.setData(((ShareLinkContent) content).getContentUrl());
		} else {
			ArrayList<Bitmap> photos = new ArrayList<>();
			for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
				photos.add(photo.getBitmap());
			}
			intent.putParcelableArrayListExtra("photos", photos);
		}
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
