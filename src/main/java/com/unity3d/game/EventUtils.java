/*
 * Static bridge between the Unity game and Android services: analytics events, chat calls
 * forwarded to FCBridge, vibration, device and push identifiers, photo capture with cropping and
 * compression, image upload, and messages back to Unity. initBoth must run first, because it sets
 * the context, activity and Firebase instance that the analytics, vibration and photo methods
 * read. i_t and s_t must also be called before t_t and t_s, which use the stored TakePhoto
 * instance and access token. An upload goes from t_s to u_f, a blocking multipart POST, and then
 * to s_c, which reports the returned image path to GameControl.
 */
package com.unity3d.game;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;

import com.app.FCBridge;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.LubanOptions;
import org.devio.takephoto.model.TakePhotoOptions;
import org.json.JSONException;
import org.json.JSONObject;

public class EventUtils {

    public static Context context;
    private static FirebaseAnalytics mFirebaseAnalytics;
    private static Activity mActivity;
    private static TakePhoto takePhoto;
    private static String accessToken;




    public static void initBoth(Context ctx, Activity activity) {
        context = ctx;
        mActivity = activity;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FCBridge.initFreshChat(context);
    }


    public static void googleEvent(String name, String params) throws JSONException {
        // Invalid JSON throws JSONException here, before anything is logged; mFirebaseAnalytics is
        // only set by initBoth.
        Bundle bundleJson = jsonToBundle(params);
        mFirebaseAnalytics.logEvent(name, bundleJson);
        Log.i("googleEvent", name);
    }

    /**
     * Only top-level scalar values are copied; nested objects, arrays and JSON null are skipped.
     * org.json yields Integer for small whole numbers, Long beyond int range and Double for
     * decimals. For example, {"a":1,"b":2.5,"c":{}} gives int a, double b and no c.
     */
    public static Bundle jsonToBundle(String jsonStr) throws JSONException {
        Bundle bundle = new Bundle();
        JSONObject jsonObject = new JSONObject(jsonStr);
        Iterator<String> iter = jsonObject.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            Object o = jsonObject.get(key);

            if (o instanceof String) {
                bundle.putString(key, (String) o);
            } else if (o instanceof Integer) {
                bundle.putInt(key, (Integer) o);
            } else if (o instanceof Long) {
                bundle.putLong(key, (Long) o);
            } else if (o instanceof Float) {
                bundle.putFloat(key, (Float) o);
            } else if (o instanceof Double) {
                bundle.putDouble(key, (Double) o);
            } else if (o instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) o);
            }
        }
        return bundle;
    }

    // facebook

    public static void initFacebookUserID(String userID) {

        // Sets the user ID that the Facebook SDK attaches to later app events.
        AppEventsLogger.setUserID(userID);
    }

    public static void facebookEvent(String name) {

        // Creates a new logger from the shared context on each call, so initBoth must have run.
        AppEventsLogger.newLogger(context).logEvent(name);
    }

    public static void updateFreshChatInfo(String fcBridge, String proper, String token) {
        // These wrappers pass their arguments straight to FCBridge, which initBoth initialises.
        FCBridge.updateFreshChatInfo(fcBridge, proper, token);
    }

    public static void updateFreshProper(String freshProper) throws JSONException {
        FCBridge.updateFreshProper(freshProper);
    }

    public static void freshChatUpdateUser() {
        FCBridge.freshChatUpdateUser();
    }

    public static void freshChatIdentify(String identify) {
        FCBridge.freshChatIdentify(identify);
    }

    public static void freshChatMessage(String message) throws JSONException {
        FCBridge.freshChatMessage(message);
    }


    public static void sendMessage(String callBack, String str) {
        FCBridge.postFCMessage(callBack, str);
    }

    // 震动
    public static void s_v(int duration) {
        // duration is in milliseconds; when no vibrator service is returned, the call does
        // nothing.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(duration);
        }
    }

    // 推送 token
    public static String g_p() {
        // The Firebase instance-ID token can be null if one has not been generated yet.
        return  FirebaseInstanceId.getInstance().getToken();
    }

    public static String getIMEIDeviceId(Context context) {
        // Returns the ANDROID_ID secure setting, not a telephony identifier.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String g_c() {
        return "VIPOFFLINE";
    }

    public static void i_t(TakePhoto photo) {
        // t_t dereferences this instance, so it must be set before any capture.
        takePhoto = photo;
    }

    public static void s_t(String token) {
        // Sent as the x-access-token header on every u_f request.
        accessToken = token;
    }

    // 拍照或选图并裁剪
    public static void t_t(int type, int width, int height, int maxWidth, int maxHeight, int size) {


        // type 0 opens the camera, and any other value picks from documents. width and height set
        // the crop aspect ratio, while maxWidth, maxHeight and size bound the Luban compression.
        // Output goes to image/temp/<millis>.jpg under the app's external files folder.
        Context context = mActivity.getApplicationContext();

        //裁剪后图片的绝对路径
        File file = new File(context.getExternalFilesDir("image"), "/temp/" + System.currentTimeMillis() + ".jpg");
        // The temp folder does not exist on first use, so mkdirs creates it along with any missing
        // parents.
        if (!file.getParentFile().exists())file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);

        CompressConfig config = CompressConfig.ofLuban(new LubanOptions.Builder()
                .setMaxHeight(maxHeight)
                .setMaxWidth(maxWidth)
                .setMaxSize(size)
                .create());
        config.enableReserveRaw(false);//这里设置是否保留原图片
        takePhoto.onEnableCompress(config,true);//设置为需要压缩


        //以下是设置拍照选项
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            builder.setWithOwnGallery(true);//使用自带图库
        } else {
            builder.setWithOwnGallery(false);//不使用自带图库
        }
        builder.setCorrectImage(true);//自动纠正
        takePhoto.setTakePhotoOptions(builder.create());//设置拍照选项










        //以下是设置裁剪
        CropOptions.Builder cropBuilder = new CropOptions.Builder();
        // 配置 裁剪比例
        cropBuilder.setAspectX(width).setAspectY(height);
        // Cropping is handed to an external crop activity rather than the library's own cropper.
        cropBuilder.setWithOwnCrop(false);
        if (type == 0) {
            takePhoto.onPickFromCaptureWithCrop(imageUri, cropBuilder.create());  // 调起摄像头并且裁剪
        } else {
            takePhoto.onPickFromDocumentsWithCrop(imageUri, cropBuilder.create());  // 从文档中选取并裁剪
        }

    }

    // 上传图片
    public static void t_s(String path){
        // u_f makes a blocking network call, so this method must run off the main thread, where
        // Android rejects network I/O. Every failure (network error, non-2xx status, malformed
        // JSON or succ false) ends in the catch and is only logged.
        try {
            String result = u_f(Config.uploadImageUrl, path, "img");

            JSONObject respJson = new JSONObject(result);

            if (respJson.getBoolean("succ")){
                s_c("uploadImageSuccess", respJson.getJSONObject("data").getString("img"));

                // Relaunches the current activity with the intent that started it, after Unity has
                // been told the image path.
                mActivity.startActivity(mActivity.getIntent());
            }else{
                throw new Exception(respJson.getString("msg"));
            }
        } catch (Exception e) {
            Log.i("uploadImage", e.getMessage());
        }
    }


    // 上传文件
    public static String u_f(String url, String filePath, String name) throws IOException {
        // Posts filePath as a form part named "file" whose filename is name. For example, u_f(url,
        // "/x/a.jpg", "img") sends the part with filename="img". accessToken must already be set
        // by s_t, because OkHttp rejects a null header value.
        final String PARAM_UPLOAD_FILE = "file";
        OkHttpClient client = new OkHttpClient();

        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(PARAM_UPLOAD_FILE, name,
                        RequestBody.create(MediaType.parse("multipart/form-data"), new File(filePath)))
                .build();

        final Request request = new Request.Builder()
                .header("x-access-token", accessToken)
                .url(url)
                .post(multipartBody)
                .build();

        Response response = client.newCall(request).execute();
        // A non-2xx response is closed and raised as IOException; on success, string() reads the
        // whole body and closes it.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Unexpected code " + response);
        }
        return response.body().string();
    }

    // 发送事件到 Unity
    public static void s_c(String eventName, String json) {
        // eventName and json are inserted as-is into single-quoted JSON-like text. For example,
        // s_c("uploadImageSuccess", "a/b.jpg") sends
        // {'eventName':'uploadImageSuccess','args':'a/b.jpg',...}. A GameControl object must exist
        // in the running Unity scene to receive it.
        UnityPlayer.UnitySendMessage("GameControl", "CallUnityAction", String.format("{'eventName':'%s','args':'%s','className':'%s','methodName':'%s'}", eventName, json, "HotUpdateScripts.AndroidHelper", "AndroidCallUnityAction"));
    }

}
