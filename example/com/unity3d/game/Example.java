/*
 * Runs the plug-in once as the game would under Robolectric: it launches MainActivity from the
 * package's launch intent, makes the game's calls in order and prints each message logged under
 * the tag Unity. The test fails unless exactly three such messages were logged.
 */
package com.unity3d.game;

import android.app.Activity;
import android.content.Intent;

import com.android.installreferrer.api.InstallReferrerClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Plays the game's part under Robolectric: Unity launches the app, the game's scripts call the
 * plug-in, and what reached the game is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.unity3d.game");
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        AndroidUtils androidUtils = new AndroidUtils();
        // init must come before readSysProperty, which throws IllegalArgumentException without it.
        androidUtils.init(activity);
        EventUtils.s_c("deviceInfo", androidUtils.readSysProperty());
        EventUtils.googleEvent("tutorial_done", "{'step':3,'skipped':false}");
        EventUtils.s_c("pushToken", EventUtils.g_p());
        // Set before getTag so that InstallReferrerClient answers OK; with no referrer it answers
        // SERVICE_UNAVAILABLE.
        InstallReferrerClient.setReferrer("utm_source=example");
        CampaignTag.getTag(activity);

        List<ShadowLog.LogItem> toGame = ShadowLog.getLogsForTag("Unity");
        for (ShadowLog.LogItem item : toGame) {
            System.out.println("to the game: " + item.msg);
        }
        assertEquals(3, toGame.size());
    }
}
