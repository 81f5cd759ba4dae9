/*
 * Runs Facebook login for an activity and reports the outcome to Unity. init stores the activity
 * and registers a callback manager with the shared LoginManager, and login starts the flow asking
 * for public_profile. The host activity must pass its onActivityResult data to
 * onHandleLoginResult, which lets the callback manager dispatch to the success, cancel or error
 * handler. Only success reaches Unity, as a facebook_login_success event carrying the access
 * token; each of the three handlers shows a short toast.
 */
package com.unity3d.game;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

public class FacebookUtils {
    private final static String TAG = FacebookUtils.class.getCanonicalName();

    private static CallbackManager callbackManager;
    private static LoginManager loginManager;

    private static Activity activity;

    public static void init(Activity activity) {
        // login and onHandleLoginResult dereference the fields set here, so init must run first;
        // calling it again replaces the stored callback manager with a new one.
        FacebookUtils.activity = activity;

        loginManager = LoginManager.getInstance();

        // 创建一个回调管理器处理登录响应
        callbackManager = CallbackManager.Factory.create();
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                onLoginSuccess(loginResult);
            }

            @Override
            public void onCancel() {
                onLoginCancel();
            }

            @Override
            public void onError(FacebookException exception) {
                onLoginError(exception);
            }
        });


    }

    public static void login() {
        // 使用 Facebook 登陆
        loginManager.logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    public static void onHandleLoginResult(int requestCode, int resultCode, Intent data) {
        // The callback manager ignores request codes it has no callback for, so every activity
        // result can be passed through here.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    // 登陆成功
    private static void onLoginSuccess(LoginResult loginResult) {
        Log.d(TAG, "Login success return token");
        Toast.makeText(activity.getApplicationContext(), "FaceBookLoginSuccess", Toast.LENGTH_SHORT).show();
        // Sends the access token as args to GameControl, in the same envelope EventUtils.s_c
        // builds.
        UnityPlayer.UnitySendMessage("GameControl", "CallUnityAction", String.format("{'eventName':'%s','args':'%s','className':'%s','methodName':'%s'}", "facebook_login_success", loginResult.getAccessToken().getToken(), "HotUpdateScripts.AndroidHelper", "AndroidCallUnityAction"));

    }

    // 取消授权
    private static void onLoginCancel() {
        Log.w(TAG, "Login cancel");
        Toast.makeText(activity.getApplicationContext(), "FaceBookLoginCancel", Toast.LENGTH_SHORT).show();
    }

    // 发生错误
    private static void onLoginError(FacebookException exception) {
        Log.i(TAG, "Login failed: " + exception.getMessage());
        Toast.makeText(activity.getApplicationContext(), "FaceBookLoginError", Toast.LENGTH_SHORT).show();
    }

}
