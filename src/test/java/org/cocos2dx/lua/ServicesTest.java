/*
 * Checks the bridge methods that reach Facebook, AppsFlyer and Firebase through the stub SDK
 * classes. Facebook screens are answered with answer, and events are read back from the logs the
 * stubs write under their tags. Results sent to Lua are read with lua(id) and parsed as JSON.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class ServicesTest extends AppTestCase {
	private AppActivity activity;

	@Before
	public void setUp() {
		activity = launch(launchIntent());
	}

	/** Answers the screen that the last call started for a result. */
	private void answer(int resultCode, Intent data) {
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, data);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void fbLoginCallsLuaWithTokenThenPlayerInfo() throws Exception {
		AppActivity.fb_login(11, 12);
		answer(Activity.RESULT_CANCELED, null);
		// A cancelled login sends nothing to callback 11.
		assertTrue(lua(11).isEmpty());
		AppActivity.fb_login(11, 12);
		answer(Activity.RESULT_OK, new Intent().putExtra("user_id", "1001").putExtra("access_token", "tok")
				.putExtra("application_id", "app9").putExtra("name", "Asha"));
		// Callback 11 gets the login JSON, with user_id, application_id and access_token renamed
		// userid, applicationId and accessToken.
		JSONObject login = new JSONObject(lua(11).get(0));
		assertEquals("LOGIN_SUCCESS", login.getString("resCode"));
		assertEquals("1001", login.getString("userid"));
		assertEquals("app9", login.getString("applicationId"));
		assertEquals("tok", login.getString("accessToken"));
		JSONObject player = new JSONObject(lua(12).get(0));
		assertEquals("Asha", player.getString("name"));
		// Callback 12 gets the player info, with the icon built from the user id: 1001 gives
		// graph.facebook.com/1001/picture?type=large.
		assertEquals("graph.facebook.com/1001/picture?type=large", player.getString("icon"));
	}

	@Test
	public void fbShareAnswersLua() throws Exception {
		AppActivity.fb_share_links("https://example.org/invite", 21);
		answer(Activity.RESULT_OK, null);
		AppActivity.fb_share_img(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), 21);
		answer(Activity.RESULT_CANCELED, null);
		AppActivity.fb_share_img(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), 21);
		answer(Activity.RESULT_FIRST_USER, null);
		// All three answers reach callback 21 in order: OK gives SHARE_SUCC, CANCELED gives
		// SHARE_CANCEL, and any other code, here RESULT_FIRST_USER, gives SHARE_FAIL.
		assertEquals("[{\"resCode\":\"SHARE_SUCC\"}, {\"resCode\":\"SHARE_CANCEL\"}, {\"resCode\":\"SHARE_FAIL\"}]", lua(21).toString());
	}

	@Test
	public void appsFlyerEvents() {
		AppActivity.AFSendLoginInfo("guest", "u1");
		AppActivity.AFSendRegistionInfo("phone", "u1");
		AppActivity.AFSendStatistics("first_game", "u1");
		AppActivity.AFSendRevenueInfo(99f, "u1");
		AppActivity.AFSendRevenueInfo(-99f, "u1");
		// Positive revenue is logged as recharge and negative as cancel_purchase, both in INR. The
		// other events log type and userid, or only userid under the given name.
		assertEquals("[login {type=guest, userid=u1}, registration {type=phone, userid=u1}, first_game {userid=u1}, "
				+ "recharge {af_currency=INR, af_revenue=99.0, userid=u1}, cancel_purchase {af_currency=INR, af_revenue=-99.0, userid=u1}]",
				logs("AppsFlyer").toString());
	}

	@Test
	public void afCreateShareUrlCallsLuaWithInviteLink() throws Exception {
		AppActivity.AFCreateShareUrl("go.example.org", "whatsapp", "INV42", 31);
		Uri link = Uri.parse(new JSONObject(lua(31).get(0)).getString("url"));
		assertEquals("go.example.org", link.getHost());
		assertEquals("whatsapp", link.getQueryParameter("c"));
		assertEquals("scheme://paisoorummy", link.getQueryParameter("af_dp"));
		// The invite link keeps the domain as host and the channel in c, and adds a fixed af_dp
		// deep link and the invite code.
		assertEquals("INV42", link.getQueryParameter("inviteCode"));
	}

	@Test
	public void afMgmInfoComesFromDeepLink() throws Exception {
		assertEquals("", AppActivity.getAFMGMInfo());
		Intent deepLink = new Intent(Intent.ACTION_VIEW, Uri.parse("scheme://paisoorummy?inviteCode=X7"));
		// The manifest must route this deep link to AppActivity, or launching it would not reach
		// the attribution listener.
		assertEquals(AppActivity.class.getName(), app().getPackageManager().resolveActivity(deepLink, 0).activityInfo.name);
		launch(deepLink);
		// Launching from the link makes AppsFlyer hand the link's query to AFApplication's
		// listener, so inviteCode X7 comes back as JSON.
		assertEquals("X7", new JSONObject(AppActivity.getAFMGMInfo()).getString("inviteCode"));
	}

	@Test
	public void firebaseEvents() {
		AppActivity.FirebaseSendLoginInfo("guest", "u1");
		AppActivity.FirebaseSendRegistionInfo("phone", "u1");
		AppActivity.FirebaseSendOtherInfo("level_up", "level", "3", "u1");
		AppActivity.FirebaseSendOtherInfo2("game_end", "room", "r1", "result", "win", "u1");
		AppActivity.FirebaseSendOtherInfo3("buy_chips", "item", "c100", "price", "10", "u1");
		AppActivity.FirebaseSendRevenueInfo(50f, "u1");
		AppActivity.FirebaseSendRevenueInfo(-50f, "u1");
		// Revenue is logged as purchase when positive and as refund when negative, with both value
		// and revenue set and currency INR; buy_chips also gains currency INR.
		assertEquals("[login Bundle[{userid=u1, type=guest}], sign_up Bundle[{userid=u1, type=phone}], "
				+ "level_up Bundle[{userid=u1, level=3}], game_end Bundle[{result=win, userid=u1, room=r1}], "
				+ "buy_chips Bundle[{userid=u1, item=c100, price=10, currency=INR}], "
				+ "purchase Bundle[{userid=u1, value=50.0, currency=INR, revenue=50.0}], "
				+ "refund Bundle[{userid=u1, value=-50.0, currency=INR, revenue=-50.0}]]", logs("FirebaseAnalytics").toString());
	}
}
