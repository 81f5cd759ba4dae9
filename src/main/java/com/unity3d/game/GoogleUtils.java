/*
 * Runs Google Sign-In and reports the ID token to Unity. init stores the activity and builds a
 * client that requests an ID token for SERVER_CLIENT_ID, and login launches the sign-in intent
 * with RC_SIGN_IN. The host activity must route a result with that code to onHandleLoginResult,
 * which turns it into success, cancel or error. Success sends google_login_success with the token
 * to GameControl, and each of the three outcomes shows a toast.
 */
package com.unity3d.game;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.unity3d.player.UnityPlayer;

public class GoogleUtils {

    private final static String TAG = GoogleUtils.class.getCanonicalName();

    private static final String SERVER_CLIENT_ID = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";

    /**
     * The host activity compares against this value in onActivityResult before calling
     * onHandleLoginResult, so it must differ from other request codes that activity uses.
     */
    public static final int RC_SIGN_IN = 1616;

    private static Activity activity;
    private static GoogleSignInClient mGoogleSignInClient;

    public static void init(Activity activity) {
        GoogleUtils.activity = activity;

        // requestIdToken makes the returned account carry an ID token for the server client ID;
        // without it getIdToken would return null.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(SERVER_CLIENT_ID)
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(GoogleUtils.activity, gso);
    }

    public static void login() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // mGoogleSignInClient is set only by init, so init must run before login.
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public static void onHandleLoginResult(Intent data) {
        // The Task returned from this call is always completed, no need to attach a listener.
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

        try {
            // getResult throws ApiException for any failed sign-in, so only a successful account
            // reaches onLoginSuccess.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            onLoginSuccess(account.getIdToken());
        } catch (ApiException e) {
            // SIGN_IN_CANCELLED means the user backed out and only gets a toast; other codes show
            // the exception message.
            switch (e.getStatusCode()) {
                case GoogleSignInStatusCodes.SIGN_IN_CANCELLED:
                    onLoginCancel();
                    break;
                case GoogleSignInStatusCodes.SIGN_IN_CURRENTLY_IN_PROGRESS:
                    // happens if you trigger sign-in while it is in progress
                    onLoginError("Signing in. Please try again later");
                    break;
                default:
                    // Handle other status codes or exceptions
                    onLoginError(e.getMessage());
            }
        }
    }


    // 登陆成功
    private static void onLoginSuccess(String token) {
        Toast.makeText(activity.getApplicationContext(), "GoogleLoginSuccess", Toast.LENGTH_SHORT).show();

        UnityPlayer.UnitySendMessage("GameControl", "CallUnityAction", String.format("{'eventName':'%s','args':'%s','className':'%s','methodName':'%s'}", "google_login_success", token, "HotUpdateScripts.AndroidHelper", "AndroidCallUnityAction"));
    }

    // 取消授权
    private static void onLoginCancel() {
        Toast.makeText(activity.getApplicationContext(), "GoogleLoginCancel", Toast.LENGTH_SHORT).show();
    }

    // 发生错误
    private static void onLoginError(String msg) {
        // msg is shown to the user as-is, without being sent to Unity.
        Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

}
