/*
 * Java side of a Cocos2d-x Lua game: Lua calls the static methods through the bridge, and results
 * go back to Lua by callback id through callbackLuaFunc, which always runs on the GL thread. The
 * static methods use mContext and activity, which onCreate sets, so none of them may run before
 * onCreate. The class wires Facebook login and sharing, AppsFlyer and Firebase analytics events,
 * asset unzipping, APK installs, web views and the FCM token. The avatar flow runs from
 * headSaveUpload through mHandler to the gallery picker, then through onActivityResult to the
 * system cropper and back to Lua with the saved file path.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerTrackingRequestListener;
import com.appsflyer.CreateOneLinkHttpTask;
import com.appsflyer.share.LinkGenerator;
import com.appsflyer.share.ShareInviteHelper;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lseegame.paisoorummy.AFApplication;
import com.lseegame.paisoorummy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.Cocos2dxWebViewHelper;
import org.cocos2dx.lua.tools.DownloadAsyncTask;
import org.cocos2dx.lua.tools.LogLSee;
import org.cocos2dx.lua.tools.LoginInfo;
import org.cocos2dx.lua.tools.LuaFuncCallActivity;
import org.cocos2dx.lua.tools.Tools;
import org.cocos2dx.lua.tools.WebDialog;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends LuaFuncCallActivity {
	
	/**
	 * Allows at most three streams at once, on the music audio stream.
	 */
	private SoundPool soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 1);
	private int wecomeMusicID=0;
	/**
	 * Labels for picking from the phone album or taking a photo.
	 */
	private String[] itemsStrings = new String[]{"手机相册","拍摄"};
	private File apkFile;
    /**
     * Request codes that onActivityResult uses to tell the gallery pick (0) from the crop result
     * (2).
     */
    private final static int IMAGE_REQUEST_CODE = 0;
    private final static int RESULT_REQUEST_CODE = 2;
	
	public static final String PARTNER = "";

	public static final String RSA_PUBLIC = "";

	/**
	 * Message codes for mHandler; only SDK_CHECK_FLAG has a case, and it shows msg.obj in a toast.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	private static final String TAG = "cp_callback";

	/**
	 * True between onResume and onPause, false otherwise.
	 */
	public static boolean on_resume = false;
	/**
	 * Lua handle that receives the cropped image's file path; headSaveUpload sets it and
	 * getImageToView reads it.
	 */
	private static int luaFunctionId;  	 //lua 头像上传回调
	/**
	 * Holds the src_path argument of headSaveUpload; getImageToView writes the cropped PNG to this
	 * path.
	 */
	private static String dest_path;
	private static String upload_path;

	/**
	 * Created in onCreate on the main thread, so messages sent from worker threads are handled on
	 * the main thread.
	 */
	public static Handler mHandler;
	private static final int START_ACTIVITY = 100;
	/**
	 * mContext and activity both point to this activity once onCreate has run; every static entry
	 * point depends on them.
	 */
	private static Context mContext;
	private static Activity activity;
	private static String galleryPath    = "";	

	/**
	 * account and installId stay empty strings until saveAccount or saveInstallId receives a
	 * non-null value.
	 */
	private static String account        = "";
	private static String installId      = "";
	private static String startParams    = "";
	private static int popLoadingFunId   = -1;

	/**
	 * The full set that requestPermission asks for when any one of them is missing.
	 */
	private static String[] permissions = {Manifest.permission.READ_PHONE_STATE,Manifest.permission.REQUEST_INSTALL_PACKAGES };
	/**
	 * Rebuilt on each requestPermission call with only the permissions not yet granted.
	 */
	public static List<String> mPermissionList = new ArrayList<>();

	/**
	 * Lua function handles, with 0 meaning none; each is retained when stored and released when
	 * replaced.
	 */
	private static int fbLoginCallBack = 0;
	private static int fbPlayerInfoCallBack = 0;
	private static int fbShareCallBack = 0;
	/**
	 * Empty until the token task started in onCreate completes successfully.
	 */
	private static String FCM_TOKEN="";

	public static void Log(String tag, String msg) {
		LogLSee.i(tag, msg);
	}

	/**
	 * Trims leading and trailing whitespace before the text goes to the clipboard; mContext must
	 * already be set.
	 */
	public static void copy_text(String value) {
		ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(CLIPBOARD_SERVICE);
		cmb.setText(value.trim()); //将内容放入粘贴管理器
	}

	/**
	 * 0 selects landscape that follows the sensor within the user's rotation setting; any other
	 * value forces portrait.
	 */
	public static void set_orientation(int orientation) {
		if (orientation == 0) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	public static void vibration(int time) {
		Tools.Vibrate(time);
	}

	/**
	 * Returns the lower-case hex digest of strText's default-charset bytes for the algorithm named
	 * by strType, or null for null or empty text or an unknown algorithm. Each byte is masked with
	 * 0xff to stop sign extension and padded to two digits: 0x0A gives "a" and then "0a", and -1
	 * gives "ff".
	 */
	static private String SHA(final String strText, final String strType) {
		String strResult = null;
		if (strText != null && strText.length() > 0) {
			try {
				MessageDigest messageDigest = MessageDigest.getInstance(strType);
				messageDigest.update(strText.getBytes());
				byte byteBuffer[] = messageDigest.digest();
				StringBuffer strHexString = new StringBuffer();
				for (int i = 0; i < byteBuffer.length; i++) {
					String hex = Integer.toHexString(0xff & byteBuffer[i]);
					if (hex.length() == 1) {
						strHexString.append('0');
					}
					strHexString.append(hex);
				}
				strResult = strHexString.toString();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		return strResult;
	}

	/**
	 * Writes on an AsyncTask worker and returns at once, so the file may not exist yet when this
	 * returns; any existing file is overwritten, and IO errors are only printed.
	 */
	public static void writeFile(final String filePath, final String content) {
		new AsyncTask<Object, Integer, Object>() {
			@Override
			protected Object doInBackground(Object[] params) {
				try {
					FileOutputStream out = new FileOutputStream(filePath);
					out.write(content.getBytes());
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}
		}.execute();
	}

	/**
	 * A null argument is ignored, so the previously saved value stays.
	 */
	public static void saveAccount(String account) {
		if (account != null) {
			AppActivity.account = account;
		}
	}

	public static void saveInstallId(String installId) {
		if (installId != null) {
			AppActivity.installId = installId;
		}
	}

	public static String getAccount() {
		return account;
	}

	public static String getInstallId() {
		return installId;
	}

	public static String getStartParams() {
		return startParams;
	}
	/**
	 * Returns "" until the token listener in onCreate has stored a token.
	 */
	public static String getFirebaseToken() {
		Log.d("kddddddd","FCM_TOKEN length = "+FCM_TOKEN.length());
		return FCM_TOKEN;
	}

	/**
	 * Posts to the GL thread so the Lua call runs on the thread that owns the Lua state. Ids of 0
	 * or less are skipped at run time, so an unset handle (0) or -1 does nothing.
	 */
	public static void callbackLuaFunc(final int callbackId, final String jsonData) {
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				if (callbackId > 0) {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callbackId, jsonData);
				}
			}
		});
	}

	/**
	 * Streams each entry of the asset zip to outDirPath and reports "success" only after every
	 * entry is written; any IOException goes to the caller, which reports "fail". Directory names
	 * end in a slash, which is cut off before mkdirs: "res/" becomes outDirPath/res. Files get
	 * their parent folders created first and are overwritten if present, copied 1024 bytes at a
	 * time.
	 */
	public static void UnZipAssetsFolder(Context ctx, String assetsFilePath, String outDirPath, int callbackId) throws IOException {
		final int BUFFEN_SIZE = 1024;

		ZipInputStream inZip = new ZipInputStream(ctx.getAssets().open(assetsFilePath));
		ZipEntry zipEntry;
		String szName;
		while ((zipEntry = inZip.getNextEntry()) != null) {
			szName = zipEntry.getName();
			if (zipEntry.isDirectory()) {
				szName = szName.substring(0, szName.length() - 1);
				File folder = new File(outDirPath + File.separator + szName);
				folder.mkdirs();
			} else {
				Log.e(TAG, outDirPath + File.separator + szName);
				File file = new File(outDirPath + File.separator + szName);
				if (!file.exists()) {
					Log.e(TAG, "Create the file:" + outDirPath + File.separator + szName);
					file.getParentFile().mkdirs();
					file.createNewFile();
				}
				FileOutputStream out = new FileOutputStream(file);
				int len;
				byte[] buffer = new byte[BUFFEN_SIZE];
				while ((len = inZip.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					out.flush();
				}
				out.close();
			}
		}
		inZip.close();
        callbackLuaFunc(callbackId, "success");
	}

	/**
	 * outDstPath is joined to the writable path with no separator added. Every failure, including
	 * a missing asset, is turned into a "fail" callback.
	 */
	public static void unAssetsZip(String assetsFilePath, String outDstPath, int callbackId) {
		try {
			String writablePath = Cocos2dxHelper.getCocos2dxWritablePath();
			Log.e(TAG, writablePath);
			UnZipAssetsFolder(mContext, assetsFilePath, writablePath + outDstPath, callbackId);
		} catch (Exception e) {
			e.printStackTrace();
			callbackLuaFunc(callbackId, "fail");
		}
	}

	/**
	 * Starts chmod as a separate process and does not wait for it to exit; launch failures are
	 * only printed.
	 */
	public static void chmod(String permission, String path) {
		try {
			String command = "chmod " + permission + " " + path;
			Runtime runtime = Runtime.getRuntime();
			runtime.exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void installPluginApk(String assetsApkPath) {
		try {
			InputStream is = activity.getAssets().open(assetsApkPath);
			File apkFile = new File(activity.getFilesDir(), assetsApkPath);
			FileOutputStream fos = activity.openFileOutput(assetsApkPath, Context.MODE_PRIVATE);
			byte[] buffer = new byte[1024];
			int count;
			while ((count = is.read(buffer)) != -1)
			{
				fos.write(buffer, 0, count);
			}
			fos.flush();
			fos.close();
			is.close();
			chmod("644", apkFile.getAbsolutePath());
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri apkUri = Uri.parse("file://" + apkFile.getAbsolutePath());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				apkUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apkFile);
				i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
			i.setDataAndType(apkUri, "application/vnd.android.package-archive");
			activity.startActivity(i);

		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the UI thread. The default target is an "app" folder in the app-specific external
	 * files folder; if WRITE_EXTERNAL_STORAGE is granted, a folder under the external storage root
	 * is used instead. DownloadAsyncTask receives url, folder and file name in that order.
	 */
	public static void downloadAndInstall(final String url){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String savename = "update.apk";
				String savePath = mContext.getExternalFilesDir(null) + "/app/";
				if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
						== PackageManager.PERMISSION_GRANTED) {
					//sd卡根目录路径
					savePath = Environment.getExternalStorageDirectory().getPath() + "/com.examplestudio/";
				}
				String[]  params = { url, savePath, savename };
				new DownloadAsyncTask(mContext).execute(params);
			}
		});
	}

	/**
	 * mobile is parsed as given, so it must already be a full URI, for example one using the
	 * smsto: scheme; the text travels in the sms_body extra.
	 */
	public static void sendMsg(String mobile, String content) {
		Uri smsToUri = Uri.parse(mobile);
		Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,
				smsToUri);
		intent.putExtra("sms_body", content);
		activity.startActivity(intent);
	}

	/**
	 * Builds and shows a web view on the UI thread. Width and height are swapped when needed so
	 * width is always the shorter side: a 1920x1080 surface gives a 1080-wide, 1920-high rect at
	 * 0,0. closebar and backEnbale turn their feature on only when equal to 1. The Lua callback is
	 * set only for ids above 0.
	 */
	public static void openCcWebView(final String url, final int closebar, final String javascriptInterfaceClass, final int callBackFuc, final int backEnbale)
	{
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				// This local shadows the static field with the same object, cast so the GL surface
				// size can be read.
				Cocos2dxActivity activity = (Cocos2dxActivity)AppActivity.activity;
				int webviewId = Cocos2dxWebViewHelper.createWebView();
				int width = activity.getGLSurfaceView().getWidth();
				int height = activity.getGLSurfaceView().getHeight();
				if (width > height)
				{
					int tmp = width;
					width = height;
					height = tmp;
				}

		        //设置关闭按钮显示的图片
		        Cocos2dxWebViewHelper.setBtnBackground(R.drawable.btn_close);
		        Cocos2dxWebViewHelper.setProgressDialogLayout(R.layout.view_progress);
		        if(closebar == 1)
		        	Cocos2dxWebViewHelper.setBtnBackgroundVisible(true);
		        else
		        	Cocos2dxWebViewHelper.setBtnBackgroundVisible(false);
		        
		        if(backEnbale == 1)
		        	Cocos2dxWebViewHelper.setBackButtonEnable(true);
		        else
		        	Cocos2dxWebViewHelper.setBackButtonEnable(false);

		        Cocos2dxWebViewHelper.setJavascriptInterfaceScheme(webviewId, javascriptInterfaceClass);
		        if(callBackFuc > 0)
		        	Cocos2dxWebViewHelper.setCallBackFucntion(callBackFuc);
		        Cocos2dxWebViewHelper.setVisible(webviewId, true);
		        Cocos2dxWebViewHelper.setWebViewRect(webviewId, 0, 0, width, height);
		        Cocos2dxWebViewHelper.setScalesPageToFit(webviewId, true);
		        Cocos2dxWebViewHelper.loadUrl(webviewId, url, true);
		        // The page is loaded and then reloaded straight away.
		        Cocos2dxWebViewHelper.reload(webviewId);			
			}
		});
		
	}

	/**
	 * The four strings are parsed with Float.valueOf on the UI thread, so each must be a numeric
	 * string or a NumberFormatException is thrown there.
	 */
	public static void openWebView(final String url, final String left, final String top, final String width, final String height) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				float _left = Float.valueOf(left).floatValue();
				float _top = Float.valueOf(top).floatValue();
				float _width = Float.valueOf(width).floatValue();
				float _height = Float.valueOf(height).floatValue();
				WebDialog dlg = new WebDialog(AppActivity.activity, url, _left, _top, _width, _height);
				dlg.show();
			}
		});
	}

	/**
	 * Hands the URL to any app that can view it, from the UI thread.
	 */
	public static void openBrowser(final String url)
	{
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		        Uri uri = Uri.parse(url);
		        Intent it = new Intent(Intent.ACTION_VIEW, uri);
		        activity.startActivity(it);
			}
		});
	}

	/**
	 * Sends plain text only to the package set by setPackage; if that package is absent,
	 * startActivity throws ActivityNotFoundException, so callers can check isAppInstallen first.
	 */
	public static void shareWhatsApp(String text)
    {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT,text);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		share.setPackage("com.whatsapp");
        activity.startActivity(share);
    }

	/**
	 * Returns false only when the package manager reports the name as not found; the stack trace
	 * is still printed in that case.
	 */
	public static boolean isAppInstallen(String packageName) {
		PackageManager packageManager = activity.getPackageManager();
		boolean isInstallen = true;
		try {
			packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			isInstallen = false;
		}

		return isInstallen;
	}

	public static String getPhoneInfo() {
		return LoginInfo.phoneinfo.toString();
	}

	/**
	 * Created in onCreate and fed by onActivityResult; it routes results to the login and share
	 * callbacks registered there.
	 */
	private CallbackManager callbackManager;

	/**
	 * Logs the Base64 SHA-1 digest of each signing certificate, the form of key hash that Facebook
	 * login checks; lookup and digest errors are ignored.
	 */
	public void getfbKeyHash(){
		PackageInfo info;
		try {
			info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),
					PackageManager.GET_SIGNATURES);
			Log.d("KeyHash:", "KeyHash1:"+info);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("KeyHash:", "KeyHash:"+Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}
	}

	/**
	 * Releases any handles held from an earlier call, then stores and retains the new ones so Lua
	 * keeps them alive until replaced. Both are stored before login starts, because the
	 * LoginManager callback registered in onCreate reads them. Only public_profile is requested.
	 */
	public static void fb_login(int callBackFuc,int callBackPlayerfFuc) {
		if (fbLoginCallBack != 0){
			Cocos2dxLuaJavaBridge.releaseLuaFunction(fbLoginCallBack);
		}
		fbLoginCallBack = callBackFuc;
		Cocos2dxLuaJavaBridge.retainLuaFunction(callBackFuc);

		if (fbPlayerInfoCallBack != 0){
			Cocos2dxLuaJavaBridge.releaseLuaFunction(fbPlayerInfoCallBack);
		}
		fbPlayerInfoCallBack = callBackPlayerfFuc;
		Cocos2dxLuaJavaBridge.retainLuaFunction(callBackPlayerfFuc);

		LoginManager.getInstance(). logInWithReadPermissions(activity, Arrays.asList("public_profile"));

	}

	/**
	 * The previous share handle is released and the new one retained before the dialog opens; the
	 * outcome reaches Lua through the share callback registered in onCreate. If the dialog cannot
	 * show photo content, nothing is shown and Lua gets no reply.
	 */
	public static void fb_share_img(Bitmap shareImg, int callBackFuc) {
		if(fbShareCallBack != 0){
			Cocos2dxLuaJavaBridge.releaseLuaFunction(fbShareCallBack);
		}

		fbShareCallBack = callBackFuc;
		Cocos2dxLuaJavaBridge.retainLuaFunction(callBackFuc);


			if (ShareDialog.canShow(SharePhotoContent.class)) {
				SharePhoto photo = new SharePhoto.Builder()
						.setBitmap(shareImg)
						.build();

				SharePhotoContent content = new SharePhotoContent.Builder()
						.addPhoto(photo)
						.build();
				shareDialog.show(content);

			}

	}

	/**
	 * Same handle rules as fb_share_img, but shares a link parsed from links; if link content
	 * cannot be shown, Lua gets no reply.
	 */
	public static void fb_share_links(String links, int callBackFuc) {
		if(fbShareCallBack != 0){
			Cocos2dxLuaJavaBridge.releaseLuaFunction(fbShareCallBack);
		}

		fbShareCallBack = callBackFuc;
		Cocos2dxLuaJavaBridge.retainLuaFunction(callBackFuc);


		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent content = new ShareLinkContent.Builder()
					.setContentUrl(Uri.parse(links))
					.build();
			shareDialog.show(content);
		}
	}

	/**
	 * Created only in onCreate, and only when the activity is the task root.
	 */
	private static ShareDialog shareDialog;
	/**
	 * Called after login succeeds, so a current access token exists. It asks the Graph API for the
	 * user's own fields and passes only id, name and a large-picture URL built from the id,
	 * without a scheme, to fbPlayerInfoCallBack. A null response body sends nothing.
	 */
	private void requestFBInfo(){
		Bundle param = new Bundle();
		param.putString("fields", "id,name,gender,picture");

		GraphRequest request = GraphRequest.newMeRequest(
				AccessToken.getCurrentAccessToken(),
				new GraphRequest.GraphJSONObjectCallback() {
					@Override
					public void onCompleted(JSONObject json, GraphResponse response) {
						if (json != null) {

							try {
								JSONObject values = new JSONObject();
								values.put("id", json.getString("id"));
								values.put("name", json.getString("name"));
								values.put("icon", "graph.facebook.com/"+json.getString("id")+"/picture?type=large");
								callbackLuaFunc(fbPlayerInfoCallBack, values.toString());
							} catch (JSONException e) {
								throw new RuntimeException(e);
							}
						}
					}
				});
		request.setParameters(param);
		request.executeAsync();
	}

	/**
	 * Returns whatever attribution string AFApplication holds.
	 */
	public static String getAFMGMInfo(){
		return AFApplication.getAttribution();
	}

	/**
	 * Sends a "login" event with type and userid; success or failure is only logged, and Lua is
	 * never told.
	 */
	public static void AFSendLoginInfo(String loginType, String user_id) {
		Log.i("LOG_TAG", "AFSendLoginInfo contentType = " + loginType);
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("type", loginType);
		eventValue.put("userid", user_id);
		AppsFlyerLib.getInstance().trackEvent(mContext, "login", eventValue, new AppsFlyerTrackingRequestListener() {

			@Override
			public void onTrackingRequestSuccess() {
				Log.d("AppsFlyer_5.4.6", "LOGIN onTrackingRequestSuccess");
			}

			@Override
			public void onTrackingRequestFailure(String error) {
				Log.d("AppsFlyer_5.4.6", "LOGIN onTrackingRequestFailure: "+error);

			}
		});
	}

	/**
	 * Builds an invite link with the channel, a deep-link value, the invite code and the brand
	 * domain, then returns {"url": link} to callbackFuc when generation succeeds. On error the
	 * listener does nothing, so Lua gets no reply.
	 */
	public static void AFCreateShareUrl(String domain, String channel, String gCode, final int callbackFuc){
		LinkGenerator linkGenerator = ShareInviteHelper.generateInviteUrl(activity);
		linkGenerator.setChannel(channel);
		linkGenerator.addParameter("af_dp","scheme://paisoorummy");
		linkGenerator.addParameter("inviteCode",gCode);
		linkGenerator.setBrandDomain(domain);
		CreateOneLinkHttpTask.ResponseListener listener = new CreateOneLinkHttpTask.ResponseListener() {
			@Override
			public void onResponse(final String link) {
				Log.d("Invite Link", link);
				Map<String, String> values = new HashMap<String, String>();
				values.put("url", link);
				JSONObject valuesJson = new JSONObject(values);
				callbackLuaFunc(callbackFuc,valuesJson.toString());
			}

			@Override
			public void onResponseError(String error) {

			}
		};
		linkGenerator.generateLink(activity, listener);

	}

	/**
	 * Same as AFSendLoginInfo but records a "registration" event.
	 */
	public static void AFSendRegistionInfo(String registerType, String user_id) {
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("type", registerType);
		eventValue.put("userid", user_id);
		AppsFlyerLib.getInstance().trackEvent(mContext, "registration", eventValue, new AppsFlyerTrackingRequestListener() {

			@Override
			public void onTrackingRequestSuccess() {
				Log.d("AppsFlyer_5.4.6", "COMPLETE_REGISTRATION onTrackingRequestSuccess");
			}

			@Override
			public void onTrackingRequestFailure(String error) {
				Log.d("AppsFlyer_5.4.6", "COMPLETE_REGISTRATION onTrackingRequestFailure: "+error);

			}
		});
	}

	/**
	 * Zero or positive amounts are sent as a "recharge" event and negative ones as
	 * "cancel_purchase" with the value unchanged: 0 counts as recharge and -50 is sent as -50.
	 * Both use the fixed INR currency code.
	 */
	public static void AFSendRevenueInfo(float revenueValue, String user_id) {
		if (revenueValue >= 0) {
			Log.i("AppsFlyer_5.4.6", "revenue = " + revenueValue);
			Map<String, Object> eventValue = new HashMap<String, Object>();
			eventValue.put("af_revenue", revenueValue);
			eventValue.put("userid", user_id);
			eventValue.put("af_currency", "INR");
			AppsFlyerLib.getInstance().trackEvent(mContext, "recharge", eventValue, new AppsFlyerTrackingRequestListener() {

				@Override
				public void onTrackingRequestSuccess() {
					Log.d("AppsFlyer_5.4.6", "PURCHASE onTrackingRequestSuccess");

				}

				@Override
				public void onTrackingRequestFailure(String error) {
					Log.d("AppsFlyer_5.4.6", "PURCHASE onTrackingRequestFailure: "+error);

				}
			});
		}else {
			Map<String, Object> eventValue = new HashMap<String, Object>();
			eventValue.put("af_revenue", revenueValue);
			eventValue.put("userid", user_id);
			eventValue.put("af_currency", "INR");
			AppsFlyerLib.getInstance().trackEvent(mContext, "cancel_purchase", eventValue, new AppsFlyerTrackingRequestListener() {

				@Override
				public void onTrackingRequestSuccess() {
					Log.d("AppsFlyer_5.4.6", "cancel_purchase onTrackingRequestSuccess");

				}

				@Override
				public void onTrackingRequestFailure(String error) {
					Log.d("AppsFlyer_5.4.6", "cancel_purchase onTrackingRequestFailure: "+error);

				}
			});
		}
	}

	/**
	 * key is used directly as the event name, with only userid attached.
	 */
	public static void AFSendStatistics(String key, String user_id) {
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("userid", user_id);
		AppsFlyerLib.getInstance().trackEvent(mContext, key, eventValue, new AppsFlyerTrackingRequestListener() {

			@Override
			public void onTrackingRequestSuccess() {
				Log.d("AppsFlyer_5.4.6", "COMPLETE_REGISTRATION onTrackingRequestSuccess");
			}

			@Override
			public void onTrackingRequestFailure(String error) {
				Log.d("AppsFlyer_5.4.6", "COMPLETE_REGISTRATION onTrackingRequestFailure: "+error);

			}
		});
	}


	/**
	 * Logs the standard "login" event with type and userid parameters.
	 */
	public static void FirebaseSendLoginInfo(String loginType, String user_id){
		Log.i("LOG_TAG", "FirebaseSendLoginInfo contentType = " + loginType);
		Bundle params = new Bundle();
		params.putString("type", loginType);
		params.putString("userid", user_id);
		FirebaseAnalytics.getInstance(mContext).logEvent("login",params);

	}

	/**
	 * Logs eventName with one caller-named parameter plus userid; if contentType is "userid", the
	 * later put overwrites it.
	 */
	public static void FirebaseSendOtherInfo(String eventName,String contentType, String value, String user_id){
		Log.i("LOG_TAG", "FirebaseSendLoginInfo contentType = " + value);
		Bundle params = new Bundle();
		params.putString(contentType, value);
		params.putString("userid", user_id);
		FirebaseAnalytics.getInstance(mContext).logEvent(eventName,params);

	}

	/**
	 * Like FirebaseSendOtherInfo with a second caller-named parameter; later keys overwrite
	 * earlier ones with the same name.
	 */
	public static void FirebaseSendOtherInfo2(String eventName,String contentType, String value ,String contentType2, String value2, String user_id){
		Log.i("LOG_TAG", "FirebaseSendLoginInfo contentType = " + value);
		Bundle params = new Bundle();
		params.putString(contentType,value);
		params.putString(contentType2,value2);
		params.putString("userid", user_id);
		FirebaseAnalytics.getInstance(mContext).logEvent(eventName,params);

	}

	/**
	 * Same as FirebaseSendOtherInfo2, but also adds a fixed INR currency parameter.
	 */
	public static void FirebaseSendOtherInfo3(String eventName,String contentType, String value ,String contentType2, String value2, String user_id){
		Log.i("LOG_TAG", "FirebaseSendLoginInfo contentType = " + value);
		Bundle params = new Bundle();
		params.putString(contentType,value);
		params.putString(contentType2,value2);
		params.putString("userid", user_id);
		params.putString("currency", "INR");
		FirebaseAnalytics.getInstance(mContext).logEvent(eventName,params);

	}

	/**
	 * Logs the standard "sign_up" event.
	 */
	public static void FirebaseSendRegistionInfo(String loginType, String user_id) {
		Log.i("LOG_TAG", "FirebaseSendRegistionInfo contentType = " + loginType);
		Bundle params = new Bundle();
		params.putString("type", loginType);
		params.putString("userid", user_id);
		FirebaseAnalytics.getInstance(mContext).logEvent("sign_up",params);
	}

	/**
	 * Zero or more is logged as "purchase" and negative as "refund". The same signed float goes
	 * into both revenue and value, so a refund of 50 must be passed as -50.
	 */
	public static void FirebaseSendRevenueInfo(float revenueValue, String user_id) {
		Log.i("LOG_TAG", "FirebaseSendRevenueInfo revenue = " + revenueValue);
		//purchase
		//refund
		Bundle params = null;
		if (revenueValue >= 0) {
			params = new Bundle();
			params.putFloat("revenue", revenueValue);
			params.putString("userid", user_id);
			params.putFloat("value", revenueValue);
			params.putString("currency", "INR");
			FirebaseAnalytics.getInstance(mContext).logEvent("purchase",params);

		}else {

			params = new Bundle();
			params.putFloat("revenue", revenueValue);
			params.putString("userid", user_id);
			params.putFloat("value", revenueValue);
			params.putString("currency", "INR");
			FirebaseAnalytics.getInstance(mContext).logEvent("refund",params);

		}
	}
 
	/**
	 * Starts a thread only to store the callback and paths and post START_ACTIVITY; mHandler then
	 * opens the gallery picker on the main thread. The fields are set before the message is sent,
	 * so the picker flow and getImageToView see the new values.
	 */
	public static void headSaveUpload(final String src_path,final String dst_path,final int callBckFunc)
	{

		Runnable runnable = new Runnable()
		{
		    @Override
		    public void run() 
		    {
		     Message msg = new Message();
		     msg.what = START_ACTIVITY;
		     luaFunctionId = callBckFunc;
		     dest_path = src_path;
		     upload_path = dst_path;
		     mHandler.sendMessage(msg);
		    }
		};
		new Thread(runnable).start();
	}
	
	/**
	 * Static so mHandler can call it; the pick comes back to onActivityResult with
	 * IMAGE_REQUEST_CODE.
	 */
	public static void startActivity() {

		Log.v("Debug", "AppActivity--startActivity--");  
	    // 激活系统图库，选择一张图片   
	    Intent intent = new Intent(Intent.ACTION_PICK);  
	    intent.setType("image/*");  
	    // 开启一个带有返回值的Activity，请求码为IMAGE_REQUEST_CODE    
	    activity.startActivityForResult(intent, IMAGE_REQUEST_CODE);   
	}


	/**
	 * Every result goes to callbackManager first so Facebook login and share flows finish. Only
	 * RESULT_OK gallery and crop results go further, so a cancelled pick or crop never calls Lua.
	 */
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // facebook callback start	
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == IMAGE_REQUEST_CODE) {
            startPhotoZoom(data.getData());
        } else if (resultCode == RESULT_OK && requestCode == RESULT_REQUEST_CODE) {
            getImageToView(data);
        }
   }
	
	
    /**  
     * 提示保存裁剪之后的图片数据 
     * @param data 裁剪返回的数据
     */  
    private void getImageToView(Intent data) {  
        // The cropper was asked for return-data, so the bitmap arrives in the "data" extra. It is
        // saved as PNG, which is lossless, so the quality value of 100 has no effect, and the path
        // is then sent to Lua. An IOException leaves Lua without a callback.
        Bundle extras = data.getExtras();  
        if (extras != null) { 
        	Toast.makeText(mContext, "保存裁剪后的图片数据...",
					Toast.LENGTH_LONG).show();
        	Bitmap photo = extras.getParcelable("data");
        	try {
        		FileOutputStream out = new FileOutputStream(dest_path);
        		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        		out.close();
        		callbackLuaFunc(luaFunctionId, dest_path);
        	} catch (IOException e) {
        		e.printStackTrace();
        	}
    		}
	}
    

	/**
	 * 启动系统裁剪，输出 320x320 的图片
	 * @param uri 待裁剪图片
	 */
	public boolean startPhotoZoom(Uri uri) {
		// Requests a 1:1 crop scaled to 320x320, returned as a bitmap in the result extras rather
		// than a file; the result comes back with RESULT_REQUEST_CODE. Always returns true.
		Log.v("Debug", "AppActivity--startPhotoZoom--" + String.format("%s", uri));  

        Intent intent = new Intent("com.android.camera.action.CROP"); 
    	
        intent.setDataAndType(uri, "image/*");
        //发送裁剪信号
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        //设置参数是否将数据保留在Bitmap中返回
        intent.putExtra("return-data", true);
        
		activity.startActivityForResult(intent, RESULT_REQUEST_CODE); 
        return true; 
    }

	private void readSdcardInstallid() {

	}

	private void readSdcardAccount() {

	}

	/**
	 * Runs on the UI thread, so it may be called from any thread.
	 */
	public void showToastTips(final String str) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, str, Toast.LENGTH_LONG).show();
			}
		});
	}
	/**
	 * Does nothing below Android M. If any permission is missing, the whole permissions array is
	 * requested, not only the missing ones. The answer comes back to onRequestPermissionsResult
	 * with request code 1.
	 */
	public static void requestPermission(){
		//Android 6.0申请权限
		try
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				mPermissionList.clear();
				for (int i = 0; i < permissions.length; i++) {
					if (ContextCompat.checkSelfPermission(activity, permissions[i])  != PackageManager.PERMISSION_GRANTED) {
						mPermissionList.add(permissions[i]);
					}
				}

				//申请权限
				if (mPermissionList.size() > 0) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ActivityCompat.requestPermissions(activity, permissions, 1);
						}
					});

				}
			}

		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The virtual-button setting must be set before super.onCreate. The static context and
	 * activity are set right after it, because Tools, LoginInfo and every static entry point use
	 * them. startParams is null when the launch intent has no "param" extra.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setEnableVirtualButton(false);
		super.onCreate(savedInstanceState);
		mContext = this;
		activity = this;
		Tools.InitTools(this);
		LoginInfo.init(mContext);
		Intent i = getIntent();
		startParams = i.getStringExtra("param");
		LogLSee.i("AppActivity", "onCreate param: " + startParams);

		// Handles START_ACTIVITY from headSaveUpload by opening the gallery picker; SDK_CHECK_FLAG
		// shows a toast.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case SDK_CHECK_FLAG: {
						Toast.makeText(mContext, "sdk check result: " + msg.obj, Toast.LENGTH_SHORT)
								.show();
						break;
					}
					case START_ACTIVITY:
					{	 
				     LogLSee.i("head", "startActivityForResult");
				     startActivity();
				    }
					break;
				};
			};
		};

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// When this instance is not the task root, onCreate stops here: callbackManager,
		// shareDialog, the Facebook callbacks and the FCM token request are not set up.
		if (!isTaskRoot()) {
			return;
		}
		getfbKeyHash();
		/*********************************init start*********************************/
		callbackManager = CallbackManager.Factory.create();
		FacebookSdk.sdkInitialize(getApplicationContext());
		shareDialog = new ShareDialog(this);
		// Turns each share outcome into a resCode of SHARE_SUCC, SHARE_CANCEL or SHARE_FAIL for
		// the current fbShareCallBack.
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				Log.d("kddddd"," facebook  share onSuccess");
				Map<String, String> values = new HashMap<String, String>();
				values.put("resCode", "SHARE_SUCC");
				JSONObject valuesJson = new JSONObject(values);
				callbackLuaFunc(fbShareCallBack, valuesJson.toString());
			}

			@Override
			public void onCancel() {
				Log.d("kddddd"," facebook  share onCancel");
				Map<String, String> values = new HashMap<String, String>();
				values.put("resCode", "SHARE_CANCEL");
				JSONObject valuesJson = new JSONObject(values);
				callbackLuaFunc(fbShareCallBack, valuesJson.toString());
			}

			@Override
			public void onError(FacebookException error) {
				Log.d("kddddd"," facebook  share onError");
				Map<String, String> values = new HashMap<String, String>();
				values.put("resCode", "SHARE_FAIL");
				JSONObject valuesJson = new JSONObject(values);
				callbackLuaFunc(fbShareCallBack, valuesJson.toString());
			}
		});

		// On success, userid, applicationId and accessToken go to fbLoginCallBack, and then the
		// profile request sends player info to the second handle. Cancel and error are only
		// logged, so Lua hears nothing in those cases.
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						Log.d("kddddd"," facebook  login onSuccess");

						Map<String, String> values = new HashMap<String, String>();
						values.put("resCode", "LOGIN_SUCCESS");
						values.put("userid", ""+loginResult.getAccessToken().getUserId());
						values.put("applicationId", loginResult.getAccessToken().getApplicationId());
						values.put("accessToken", ""+loginResult.getAccessToken().getToken());
						JSONObject valuesJson = new JSONObject(values);
						callbackLuaFunc(fbLoginCallBack, valuesJson.toString());
						requestFBInfo();
					}

					@Override
					public void onCancel() {
						Log.d("kddddd"," facebook  login onCancel");
					}

					@Override
					public void onError(FacebookException error) {
						Log.d("kddddd"," facebook  login onError = "+error.toString());
					}
				});

		// 获取 FCM 推送 token
		FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
				new OnCompleteListener<String>() {
					@Override
					public void onComplete(Task<String> task) {
						// On failure FCM_TOKEN keeps its previous value, "" unless a token was
						// stored earlier.
						if (!task.isSuccessful()) {
							Log.w(TAG, "Fetching FCM registration token failed", task.getException());
							return;
						}
						String token = task.getResult();
						FCM_TOKEN = token ;
						Log.d("kddddddd","token received");

					}
				});
	}

	/**
	 * Only request code 1 is handled, and only the first grant result is checked; that is
	 * READ_PHONE_STATE, the first entry of permissions. LoginInfo.init runs again once it is
	 * granted.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if(requestCode == 1){
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				LoginInfo.init(mContext);
			} else {
				showToastTips("Unauthorized permissions may affect the function of the game！");

			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Set after super.onResume, so on_resume is true only once the activity has resumed.
		on_resume = true;
		Log.w("AppActivity", "onResume()");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared after super.onPause, so Lua-facing checks of on_resume see false while paused.
		on_resume = false;
		Log.w("AppActivity", "onPause()");
	}

}
