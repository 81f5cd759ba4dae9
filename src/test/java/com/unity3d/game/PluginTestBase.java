/*
 * Base of the plug-in's Robolectric tests: each test begins with a freshly launched MainActivity
 * in activity. Tests read back through logs what the code under test logged, comparing the tag
 * Unity with toGame strings.
 */
package com.unity3d.game;

import android.content.Intent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

/** Starts the app as Unity does, through its launch intent, before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {

    protected MainActivity activity;

    @Before
    public void launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.unity3d.game");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create through resume, so MainActivity.onCreate's plug-in start-up has
        // already run when a test begins.
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    protected static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** The message that reaches the game for an event sent with EventUtils.s_c. */
    protected static String toGame(String eventName, String args) {
        // args goes in verbatim; for example, toGame("level_up", "{}") yields 'args':'{}' inside
        // the single-quoted object.
        return String.format("GameControl.CallUnityAction {'eventName':'%s','args':'%s','className':'HotUpdateScripts.AndroidHelper','methodName':'AndroidCallUnityAction'}", eventName, args);
    }
}
