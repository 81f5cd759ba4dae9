/*
 * Checks the entry points that the game's scripts call, each after PluginTestBase has launched
 * MainActivity, by reading the logs: the tag Unity for what reached the game, and Freshchat,
 * FirebaseAnalytics and AppEventsLogger for the services. Launching already initialises Freshchat,
 * so its log opens with the init line, which the chat tests either list first or skip by reading
 * index 1.
 */
package com.unity3d.game;

import android.content.Context;
import android.os.Vibrator;
import android.provider.Settings;

import com.android.installreferrer.api.InstallReferrerClient;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONException;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calls that the game's scripts make on EventUtils and CampaignTag once MainActivity runs. */
public class GameCallsTest extends PluginTestBase {

    @Test
    public void startInitialisesThePlugin() {
        // Launch alone must log exactly one init, with FCBridge's APP_ID.
        assertEquals(List.of("init YOUR_FRESHCHAT_APP_ID"), logs("Freshchat"));
    }

    @Test
    public void eventReachesTheGame() {
        EventUtils.s_c("level_up", "{}");
        assertEquals(List.of(toGame("level_up", "{}")), logs("Unity"));
    }

    @Test
    public void googleEventLogsTheValueKinds() throws JSONException {
        // org.json accepts single quotes. There is one key per value kind, and l lies beyond int
        // range (12345678901 > 2147483647), so it parses as a long.
        String json = "{'s':'gold','i':7,'l':12345678901,'d':2.5,'b':true,'o':{'x':1},'a':[1],'n':null}";
        EventUtils.googleEvent("purchase", json);
        // The logged line is split into a set, since JSONObject gives no fixed key order.
        Set<String> logged = new HashSet<>(Arrays.asList(logs("FirebaseAnalytics").get(0).split(" ")));
        // Only the scalar kinds are expected; the object, the array and the null key must not
        // appear.
        assertEquals(Set.of("purchase", "s=gold", "i=7", "l=12345678901", "d=2.5", "b=true"), logged);
        // Truncated JSON must surface from googleEvent as a JSONException.
        assertThrows(JSONException.class, () -> EventUtils.googleEvent("purchase", "{'s':"));
    }

    @Test
    public void facebookEventIsLoggedForTheUser() {
        EventUtils.initFacebookUserID("player-42");
        EventUtils.facebookEvent("level_up");
        assertEquals(List.of("level_up user=player-42"), logs("AppEventsLogger"));
    }

    @Test
    public void vibratesForTheGivenTime() {
        EventUtils.s_v(300);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void pushTokenComesFromTheTokenService() {
        assertEquals(FirebaseInstanceId.getInstance().getToken(), EventUtils.g_p());
    }

    @Test
    public void deviceIdIsAndroidIdAndChannelIsFixed() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", EventUtils.getIMEIDeviceId(activity));
        assertEquals("VIPOFFLINE", EventUtils.g_c());
    }

    @Test
    public void installReferrerReachesTheGameOnlyWhenTheServiceHasOne() {
        InstallReferrerClient.setReferrer("utm_source=store");
        CampaignTag.getTag(activity);
        InstallReferrerClient.setReferrer(null);
        CampaignTag.getTag(activity);
        // With the referrer null, InstallReferrerClient answers SERVICE_UNAVAILABLE, and the test
        // expects that second call to send nothing, which leaves one message.
        assertEquals(List.of(toGame("GetInstallReferrerSuccess", "utm_source=store")), logs("Unity"));
    }

    @Test
    public void chatPropertiesReachFreshchat() throws JSONException {
        EventUtils.updateFreshChatInfo("ChatBridge", "{'vip':'3'}", "push-1");
        EventUtils.freshChatUpdateUser();
        EventUtils.updateFreshProper("{'vip':'4'}");
        EventUtils.freshChatUpdateUser();
        // The kept properties are keyed by name, so vip=4 replaces vip=3 rather than adding to it.
        assertEquals(List.of("init YOUR_FRESHCHAT_APP_ID", "push token push-1", "user properties {vip=3}", "user properties {vip=4}"), logs("Freshchat"));
        // A string that is not a JSON object must throw here, whereas FCBridge.updateFreshChatInfo
        // only logs a warning for one.
        assertThrows(JSONException.class, () -> EventUtils.updateFreshProper("vip=5"));
    }

    @Test
    public void chatIdentifyReachesFreshchat() {
        EventUtils.freshChatIdentify("player-42");
        // Index 1 skips the init line; the restore id is null because FCBridge passes null.
        assertEquals("identify player-42 null", logs("Freshchat").get(1));
    }

    @Test
    public void chatMessageReachesItsChannel() throws JSONException {
        EventUtils.freshChatMessage("{'tag':'billing','message':'my gems are gone'}");
        assertEquals("message to billing: my gems are gone", logs("Freshchat").get(1));
        // Without a message key, FCBridge's getString throws JSONException.
        assertThrows(JSONException.class, () -> EventUtils.freshChatMessage("{'tag':'billing'}"));
    }

    @Test
    public void chatCallbackReachesTheNamedObject() {
        EventUtils.updateFreshChatInfo("ChatBridge", "{}", "push-1");
        EventUtils.sendMessage("OnUnreadCount", "2");
        // The object name stored by updateFreshChatInfo is the one that must receive the callback.
        assertEquals(List.of("ChatBridge.OnUnreadCount 2"), logs("Unity"));
    }
}
