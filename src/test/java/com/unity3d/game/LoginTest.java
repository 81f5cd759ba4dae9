/*
 * Drives each login through the activity-result path. The plug-in starts a login screen for a
 * result, and the test plays that screen by answering the started intent with a result code and
 * extras. MainActivity.onActivityResult passes the answer to FacebookUtils and, for RC_SIGN_IN, to
 * GoogleUtils. Each test then checks the latest toast and what reached the game.
 */
package com.unity3d.game;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Facebook and Google logins, with the test answering as the login screen. */
public class LoginTest extends PluginTestBase {

    private void answerLogin(int resultCode, Intent data) {
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        // Taking the next intent consumes it, so each login() needs exactly one answer.
        // receiveResult delivers the request code the intent was started with, and that code is
        // how MainActivity picks Facebook or Google.
        shadowOf(activity).receiveResult(login.intent, resultCode, data);
    }

    @Test
    public void facebookLoginSendsTheTokenToTheGame() {
        FacebookUtils.login();
        answerLogin(Activity.RESULT_OK, new Intent().putExtra("access_token", "fb-token"));
        assertEquals("FaceBookLoginSuccess", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(toGame("facebook_login_success", "fb-token")), logs("Unity"));
    }

    @Test
    public void facebookCancelAndErrorOnlyShowAToast() {
        FacebookUtils.login();
        answerLogin(Activity.RESULT_CANCELED, null);
        assertEquals("FaceBookLoginCancel", ShadowToast.getTextOfLatestToast());
        FacebookUtils.login();
        answerLogin(Activity.RESULT_OK, new Intent().putExtra("error", "network"));
        assertEquals("FaceBookLoginError", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), logs("Unity"));
    }

    @Test
    public void googleLoginSendsTheIdTokenToTheGame() {
        GoogleUtils.login();
        answerLogin(Activity.RESULT_OK, new Intent().putExtra("idToken", "google-id-token"));
        assertEquals("GoogleLoginSuccess", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(toGame("google_login_success", "google-id-token")), logs("Unity"));
    }

    @Test
    public void googleFailuresShowTheToastOfTheirStatus() {
        // Maps each statusCode to its expected toast: 12501 and 12502 have their own texts, and
        // any other code, here 7, shows as its number.
        String[][] toasts = {{"12501", "GoogleLoginCancel"}, {"12502", "Signing in. Please try again later"}, {"7", "7"}};
        for (String[] toast : toasts) {
            GoogleUtils.login();
            answerLogin(Activity.RESULT_CANCELED, new Intent().putExtra("statusCode", Integer.parseInt(toast[0])));
            assertEquals(toast[1], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(List.of(), logs("Unity"));
    }
}
