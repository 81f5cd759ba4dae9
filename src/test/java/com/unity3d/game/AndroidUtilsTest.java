/*
 * Checks the JSON of device traits that AndroidUtils.readSysProperty builds, and checkVPN, after
 * rigging Robolectric's system properties, sensors, package features, secure settings and
 * connectivity. The reading tests call init with the activity that PluginTestBase launched; the
 * one that skips init expects IllegalArgumentException.
 */
package com.unity3d.game;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemProperties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device traits and the VPN check that the game reads through AndroidUtils. */
public class AndroidUtilsTest extends PluginTestBase {

    @Test
    public void reportsTheDeviceTraits() throws Exception {
        // baseBand is expected verbatim from the system property gsm.version.baseband.
        ShadowSystemProperties.override("gsm.version.baseband", "M8994F-2.6.36");
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // With these two sensors, sensorNumber must be 2, and the light sensor must set
        // hasLightSensor.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // The ANDROID_ID set here is expected back as DeviceId.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        AndroidUtils utils = new AndroidUtils();
        utils.init(activity);

        JSONObject traits = new JSONObject(utils.readSysProperty());
        assertEquals("M8994F-2.6.36", traits.getString("baseBand"));
        assertEquals(2, traits.getInt("sensorNumber"));
        assertEquals(2, traits.getInt("userAppNumber"));
        assertTrue(traits.getBoolean("supportCameraFlash"));
        assertTrue(traits.getBoolean("hasLightSensor"));
        assertEquals("a1b2c3", traits.getString("DeviceId"));
        // The push token in the traits must equal what EventUtils.g_p returns.
        assertEquals(EventUtils.g_p(), traits.getString("pushToken"));

        ShadowSystemProperties.override("gsm.version.baseband", "");
        // An empty baseband must come out as a JSON null rather than an empty string.
        assertTrue(new JSONObject(utils.readSysProperty()).isNull("baseBand"));
    }

    @Test
    public void refusesToReportBeforeInit() {
        assertThrows(IllegalArgumentException.class, () -> new AndroidUtils().readSysProperty());
    }

    @Test
    public void seesAConnectedVpn() {
        AndroidUtils utils = new AndroidUtils();
        utils.init(activity);
        assertFalse(utils.checkVPN());
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The same object is used with no new init, so checkVPN must read the connectivity state
        // on each call; a VPN connected after init turns its answer from false to true.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_VPN, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(utils.checkVPN());
    }
}
