/*
 * Drives the static methods of AppActivity that Lua calls and checks their visible effects through
 * Robolectric shadows: log, clipboard, orientation, vibrator, files, started intents, dialogs,
 * permissions and the values sent back to Lua. Each test starts from a freshly launched activity.
 * Calls that finish on another thread are awaited with waitFor before asserting.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;

import org.cocos2dx.lua.tools.WebDialog;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class BridgeCallsTest extends AppTestCase {
	private AppActivity activity;

	@Before
	public void setUp() {
		// Launching through AppTestCase also clears FileProvider's cache and sets the package
		// signature before each test.
		activity = launch(launchIntent());
	}

	private String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	@Test
	public void deviceCalls() {
		AppActivity.Log("lua", "hello");
		// get(0) is the first message under this tag. ShadowLog is cleared between tests, so no
		// earlier test adds to it.
		assertEquals("hello", ShadowLog.getLogsForTag("lua").get(0).msg);
		AppActivity.copy_text("  code42 ");
		// Leading and trailing spaces are expected to be trimmed before copying: "  code42 "
		// becomes code42.
		assertEquals("code42", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		AppActivity.set_orientation(0);
		// Orientation code 0 is expected to map to user landscape and 1 to portrait.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, activity.getRequestedOrientation());
		AppActivity.set_orientation(1);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		AppActivity.vibration(300);
		assertEquals(300, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void writeFileWritesContent() throws Exception {
		File file = new File(activity.getFilesDir(), "note.txt");
		AppActivity.writeFile(file.getPath(), "saved text");
		// writeFile finishes off the main thread, so the test waits until the length reaches 10,
		// the byte count of saved text.
		waitFor(() -> file.length() == 10);
		assertEquals("saved text", read(file));
	}

	@Test
	public void accountAndInstallIdKeepLastValue() {
		AppActivity.saveAccount("acc1");
		AppActivity.saveAccount(null);
		AppActivity.saveInstallId("inst1");
		AppActivity.saveInstallId(null);
		// A null save must not overwrite the value saved before it.
		assertEquals("acc1", AppActivity.getAccount());
		assertEquals("inst1", AppActivity.getInstallId());
	}

	@Test
	public void unAssetsZipUnpacksThenCallsLua() throws Exception {
		AppActivity.unAssetsZip("res.zip", "/unzipped", 7);
		// The zip is read from the app's assets and unpacked under the files folder, so /unzipped
		// resolves relative to it.
		assertEquals("hello", read(new File(activity.getFilesDir(), "unzipped/data/hello.txt")));
		assertEquals("[success]", lua(7).toString());
		AppActivity.unAssetsZip("res.zip", "/again", 0);
		// With callback id 0 no Lua call is made, so the bridge log still holds only the message
		// from the first unpack.
		assertEquals(1, ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge").size());
	}

	@Test
	public void installPluginApkOpensInstallerOnCopy() throws Exception {
		AppActivity.installPluginApk("res.zip");
		File copy = new File(activity.getFilesDir(), "res.zip");
		// The asset is copied into the files folder under its own name; finding hello in the copy
		// shows the asset's bytes came across.
		assertTrue(read(copy).contains("hello"));
		Intent installer = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The installer must get a content uri for exactly this copy, named res.zip and with the
		// copy's length.
		assertEquals("res.zip " + copy.length(), installed(installer));
		// The permission change may finish later, so the test waits until others can read the
		// copy, then requires that others cannot write it.
		waitFor(() -> Files.getPosixFilePermissions(copy.toPath()).contains(PosixFilePermission.OTHERS_READ));
		assertFalse(Files.getPosixFilePermissions(copy.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
	}

	/** The name and size of the file that the installer is granted; Android 7 refuses file uris. */
	private String installed(Intent installer) {
		assertEquals("content", installer.getData().getScheme());
		assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		try (Cursor file = activity.getContentResolver().query(installer.getData(), null, null, null, null)) {
			file.moveToFirst();
			return file.getString(0) + " " + file.getLong(1);
		}
	}

	@Test
	public void downloadAndInstall() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build the base URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/update.apk", exchange -> {
			// The declared length 7 matches the seven bytes of apkdata, so the download sees a
			// complete body.
			exchange.sendResponseHeaders(200, 7);
			exchange.getResponseBody().write("apkdata".getBytes());
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			AppActivity.downloadAndInstall(base + "/update.apk");
			// The download runs on a background thread, so waiting for a started activity waits
			// for onPostExecute to run.
			waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
			assertEquals("update.apk 7", installed(shadowOf(activity.getApplication()).getNextStartedActivity()));
			// Without the storage permission the file goes to app/update.apk under the app's own
			// external files folder.
			assertEquals("apkdata", read(new File(activity.getExternalFilesDir(null), "app/update.apk")));

			// With write permission granted, the download is expected in a folder of the shared
			// external storage instead.
			shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			AppActivity.downloadAndInstall(base + "/update.apk");
			waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
			assertEquals("apkdata", read(new File(Environment.getExternalStorageDirectory(), "com.examplestudio/update.apk")));
			assertEquals("update.apk 7", installed(shadowOf(activity).getNextStartedActivity()));

			// No handler serves /missing.apk, so the server answers 404 and getInputStream throws.
			// onPostExecute then shows the failure toast and starts nothing.
			AppActivity.downloadAndInstall(base + "/missing.apk");
			waitFor(() -> ShadowToast.getLatestToast() != null);
			assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(activity).getNextStartedActivity());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void intentsAndInstalledApps() {
		AppActivity.sendMsg("smsto:5550100", "join me");
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The message body travels in the sms_body extra of a SENDTO intent aimed at the smsto
		// uri.
		assertEquals("join me", sms.getStringExtra("sms_body"));
		AppActivity.openBrowser("https://example.org/page");
		assertEquals(Uri.parse("https://example.org/page"), shadowOf(activity).getNextStartedActivity().getData());
		AppActivity.shareWhatsApp("come play");
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.whatsapp", share.getPackage());
		assertEquals("come play", share.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(AppActivity.isAppInstallen(activity.getPackageName()));
		assertFalse(AppActivity.isAppInstallen("no.such.app"));
	}

	@Test
	@Config(qualifiers = "land")
	public void openCcWebViewLoadsOverGlViewInPortrait() {
		AppActivity.openCcWebView("https://example.org/cc", 1, "lua", 3, 1);
		ViewGroup frame = (ViewGroup) activity.getGLSurfaceView().getParent();
		// The newest child of the GL view's parent frame is taken to be the added web view.
		WebView webView = (WebView) frame.getChildAt(frame.getChildCount() - 1);
		assertEquals("https://example.org/cc", shadowOf(webView).getLastLoadedUrl());
		int glWidth = activity.getGLSurfaceView().getWidth(), glHeight = activity.getGLSurfaceView().getHeight();
		assertEquals(Math.min(glWidth, glHeight), webView.getLayoutParams().width);
		assertEquals(Math.max(glWidth, glHeight), webView.getLayoutParams().height);
	}

	@Test
	public void openWebViewShowsDialogOnScreenFractions() {
		AppActivity.openWebView("https://example.org/notice", "0.1", "0.2", "0.5", "0.6");
		// The strings are parsed as fractions of the screen and turned into pixels, so with a
		// 320-pixel width x is 32 and the width is 160.
		WebDialog dialog = (WebDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		WebView webView = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("https://example.org/notice", shadowOf(webView).getLastLoadedUrl());
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		assertEquals((int) (screenWidth * 0.1f), params.x);
		assertEquals((int) (screenWidth * 0.5f), params.width);
		assertEquals((int) (activity.getResources().getDisplayMetrics().heightPixels * 0.2f), params.y);
	}

	@Test
	public void permissionsAndPhoneInfo() throws Exception {
		assertEquals(activity.getPackageName(), new JSONObject(AppActivity.getPhoneInfo()).getString("package"));
		assertFalse(new JSONObject(AppActivity.getPhoneInfo()).has("network_type"));
		AppActivity.requestPermission();
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.REQUEST_INSTALL_PACKAGES},
				request.requestedPermissions);
		// The shadow grant is what LoginInfo's permission check sees; the result array alone would
		// not add network_type.
		shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
		activity.onRequestPermissionsResult(1, request.requestedPermissions,
				new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		assertTrue(new JSONObject(AppActivity.getPhoneInfo()).has("network_type"));
		// A result carrying a denial shows the warning toast.
		activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
		assertEquals("Unauthorized permissions may affect the function of the game！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void headSaveUploadSavesCroppedImageAndCallsLua() throws Exception {
		File head = new File(activity.getFilesDir(), "head.png");
		AppActivity.headSaveUpload(head.getPath(), "https://example.org/upload", 9);
		// The gallery picker may be started later, so the test waits for it; it must use
		// ACTION_PICK with request code 0.
		waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		assertEquals(0, gallery.requestCode);
		Uri picked = Uri.parse("content://media/external/images/1");
		// Answering the pick with an image uri must start the crop screen on that same uri.
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picked, crop.getData());
		Bitmap cropped = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		// The cropped bitmap comes back in the data extra and is saved to the head path.
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(head.length() > 0);
		// After saving, callback 9 gets the saved file's path; what happens with the upload URL is
		// not checked.
		assertEquals("[" + head.getPath() + "]", lua(9).toString());
	}
}
