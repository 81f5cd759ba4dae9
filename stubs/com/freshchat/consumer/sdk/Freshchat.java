// Stand-in for Freshchat's Android SDK: logs what it is given under the tag "Freshchat".
package com.freshchat.consumer.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Every method here only logs its arguments, where Freshchat's SDK initialises, identifies users
 * and sends messages.
 */
public class Freshchat {
    private static final String TAG = "Freshchat";
    private static final Freshchat instance = new Freshchat();

    public static Freshchat getInstance(Context context) {
        return instance;
    }

    public void init(FreshchatConfig config) {
        Log.i(TAG, "init " + config.appId);
    }

    public void setPushRegistrationToken(String token) {
        Log.i(TAG, "push token " + token);
    }

    public void setUserProperties(Map<String, String> properties) {
        Log.i(TAG, "user properties " + properties);
    }

    public void identifyUser(String externalId, String restoreId) {
        Log.i(TAG, "identify " + externalId + " " + restoreId);
    }

    public static void sendMessage(Context context, FreshchatMessage message) {
        Log.i(TAG, "message to " + message.tag + ": " + message.message);
    }
}
