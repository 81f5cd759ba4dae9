/*
 * Collects device signals into one JSON string and offers a VPN check. init must set the shared
 * context first, because every probe reads it; readSysProperty throws IllegalArgumentException
 * while it is unset. readSysProperty reads the baseband system property through reflection, counts
 * sensors and third-party packages, checks for a camera flash and a light sensor, and adds the
 * Android ID and push token taken from EventUtils. The package count comes from running pm in a
 * shell and counting the "package:" markers in its output. Failures in the property and shell
 * probes are swallowed and show up as null values or zero counts.
 */
package com.unity3d.game;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

public class AndroidUtils
{

    public Context context;
    /**
     * Codes stored in CheckResult.result; readSysProperty reports only the baseband string
     * (value), so these codes do not appear in the JSON.
     */
    public final int RESULT_MAYBE_EMULATOR = 0;// 疑似模拟器
    public final int RESULT_EMULATOR = 1;// 模拟器
    public final int RESULT_UNKNOWN = 2;// 未知

    /**
     * getNetworkInfo returns null when there is no VPN network, which is reported as false;
     * otherwise the result is that network's connected state.
     */
    public boolean checkVPN()
    {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo niVpn = cm.getNetworkInfo(ConnectivityManager.TYPE_VPN);
        return null==niVpn?false:niVpn.isConnected();
    }


    public void init(Context context) {
        this.context = context;
    }

    public String readSysProperty()
    {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }

        // getUserAppNumber starts a shell and waits for it to exit, so this method blocks until pm
        // finishes.
        CheckResult result = checkFeaturesByBaseBand();
        int sen = getSensorNumber();
        int userApp = getUserAppNumber();
        boolean flash = supportCameraFlash();
        boolean light = hasLightSensor();
        String deviceId = EventUtils.getIMEIDeviceId(context);
        String pushToken = EventUtils.g_p();

        JsonObject object = new JsonObject();
        // baseBand is null when the property is missing or empty, because getProperty turns empty
        // strings into null.
        object.addProperty("baseBand", result.value);
        object.addProperty("sensorNumber", sen);
        object.addProperty("userAppNumber", userApp);
        object.addProperty("supportCameraFlash", flash);
        object.addProperty("hasLightSensor", light);
        object.addProperty("DeviceId", deviceId);
        object.addProperty("GAID", "GAID");
        object.addProperty("pushToken", pushToken);


        return object.toString();
    }

    private CheckResult checkFeaturesByBaseBand() {

        String baseBand = getProperty("gsm.version.baseband");

        if (baseBand == null) {
            // 基带信息为空
            return new CheckResult(RESULT_MAYBE_EMULATOR, null);
        }

        int result;

        if (baseBand.contains("1.0.0.0")) {
            result = RESULT_EMULATOR;
        } else {
            result = RESULT_UNKNOWN;
        }
        return new CheckResult(result, baseBand);
    }

    /**
     * Pairs a classification code with the raw baseband string it came from; as a non-static inner
     * class, each instance belongs to an AndroidUtils.
     */
    public class CheckResult{
        public final int RESULT_MAYBE_EMULATOR = 0;
        public final int RESULT_EMULATOR = 1;
        public final int RESULT_UNKNOWN = 2;
        public int result;
        public String value;

        public CheckResult(int result, String value) {
            this.result = result;
            this.value = value;
        }
    }

    /**
     * Normalises an empty result to null, so callers only need to test for null.
     */
    private String getProperty(String property) {
        String result = getProperty2(property);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        return null;
    }

    /**
     * android.os.SystemProperties is not public SDK API, so get(String) is reached by reflection.
     * Any failure, such as a missing class or method or a security error, is swallowed and yields
     * null.
     */
    public String getProperty2(String property) {
        String result = null;
        try {
            final Class<?> systemPropertyClazz = Class.forName("android.os.SystemProperties");
            final Method get_method = systemPropertyClazz.getMethod("get", String.class);
            final Object value_object = get_method.invoke(null, property);
            if (null != value_object) {
                result = (String) value_object;
            }
        } catch (Throwable e) {
        }
        return result;
    }

    private int getUserAppNumber() {

        String raw = exec("pm list package -3");
        return getUserAppNum(raw);
    }

    /**
     * pm prints one "package:<name>" line per package, so the split gives one leading piece plus
     * one piece per package. For example, "package:a\npackage:b\n" splits into ["", "a\n", "b\n"],
     * which counts as 2. Null output from a failed exec, or empty output, gives 0.
     */
    private int getUserAppNum(String infos) {

        if (infos == null || infos.isEmpty()) {
            return 0;
        }

        String[] array = infos.split("package:");

        return array.length - 1;
    }

    /**
     * Runs the command by writing it to the stdin of an sh process, then waits for the process to
     * exit and reads its stdout. Any exception leaves the result null. The streams and the process
     * are released in finally.
     */
    public String exec(String command) {

        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        Process process = null;
        String rawOutput = null;

        try {
            process = Runtime.getRuntime().exec("sh");
            bos = new BufferedOutputStream(process.getOutputStream());
            bis = new BufferedInputStream(process.getInputStream());

            bos.write(command.getBytes());
            bos.write('\n');
            bos.flush();

            // Closing stdin ends the shell's input, so sh exits after the one command; without
            // this, waitFor would keep waiting.
            bos.close();
            process.waitFor();

            rawOutput = getStrFromBufferInputStream(bis);


        } catch (Exception e) {
        } finally {

            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (process != null) {
                process.destroy();
            }
        }
        return rawOutput;
    }

    /**
     * Reads in 512-byte chunks and stops at the first read that returns fewer than 512 bytes,
     * including -1 at end of stream. Bytes are decoded with the platform default charset.
     */
    private static String getStrFromBufferInputStream(BufferedInputStream bufferedInputStream) {
        if (null == bufferedInputStream) {
            return "";
        }
        int BUFFER_SIZE = 512;
        byte[] buffer = new byte[BUFFER_SIZE];
        StringBuilder result = new StringBuilder();
        try {
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read > 0) {
                    result.append(new String(buffer, 0, read));
                }
                if (read < BUFFER_SIZE) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    private int getSensorNumber() {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // TYPE_ALL lists every sensor the device reports, so the count includes all sensor kinds.
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
        return sensors.size();
    }

    private boolean hasLightSensor() {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null when no light sensor exists, which maps to false.
        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        return lightSensor != null;
    }

    private boolean supportCameraFlash() {
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }
}
