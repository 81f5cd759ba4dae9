package com.app;

import android.content.Context;
import android.util.Log;

import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.freshchat.consumer.sdk.FreshchatMessage;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Bridge between the game and the Freshchat support chat. EventUtils.initBoth calls initFreshChat
 * first, and updateFreshChatInfo names the game's object that gets chat callbacks.
 */
public class FCBridge {

    private static final String APP_ID = "YOUR_FRESHCHAT_APP_ID";
    private static final String APP_KEY = "YOUR_FRESHCHAT_APP_KEY";

    private static Context context;
    private static String gameObject;
    private static final Map<String, String> properties = new HashMap<>();

    public static void initFreshChat(Context ctx) {
        context = ctx;
        Freshchat.getInstance(context).init(new FreshchatConfig(APP_ID, APP_KEY));
    }

    public static void updateFreshChatInfo(String fcBridge, String proper, String token) {
        gameObject = fcBridge;
        try {
            updateFreshProper(proper);
        } catch (JSONException e) {
            Log.w("FCBridge", "properties are not a JSON object: " + proper);
        }
        Freshchat.getInstance(context).setPushRegistrationToken(token);
    }

    // Keeps the user's properties from a JSON object of names and values.
    public static void updateFreshProper(String freshProper) throws JSONException {
        JSONObject json = new JSONObject(freshProper);
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            properties.put(key, json.getString(key));
        }
    }

    // Gives Freshchat the user with the kept properties.
    public static void freshChatUpdateUser() {
        Freshchat.getInstance(context).setUserProperties(properties);
    }

    public static void freshChatIdentify(String identify) {
        Freshchat.getInstance(context).identifyUser(identify, null);
    }

    // Sends {"tag":channel tag,"message":text} to that channel.
    public static void freshChatMessage(String message) throws JSONException {
        JSONObject json = new JSONObject(message);
        Freshchat.sendMessage(context, new FreshchatMessage().setTag(json.getString("tag")).setMessage(json.getString("message")));
    }

    public static void postFCMessage(String callBack, String str) {
        UnityPlayer.UnitySendMessage(gameObject, callBack, str);
    }
}
