// Stand-in for Google Sign-In. The sign-in screen is another app, started for result; it answers
// with the extra "idToken", or "statusCode" on failure.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    private static final int INTERNAL_ERROR = 8;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra("idToken");
        if (idToken != null) {
            return new Task<>(new GoogleSignInAccount(idToken), null);
        }
        return new Task<>(null, new ApiException(data == null ? INTERNAL_ERROR : data.getIntExtra("statusCode", INTERNAL_ERROR)));
    }
}
