// Stand-in for Facebook's AppEventsLogger: logs each event with the user id that was set.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    private static String userID;

    public static void setUserID(String userID) {
        AppEventsLogger.userID = userID;
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i("AppEventsLogger", eventName + " user=" + userID);
    }
}
