// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignIn). It signs nobody
// in by itself: the result of the account picker is a failed task (ApiException 12501, cancelled),
// unless a test handed it an account with setAccountForTest(email).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static final int SIGN_IN_CANCELLED = 12501;
    private static volatile String accountEmail;
    private static volatile GoogleSignInOptions options = GoogleSignInOptions.DEFAULT_SIGN_IN;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        GoogleSignIn.options = options;
        return new GoogleSignInClient();
    }

    /** The account the user picked (the one a test handed in), signed in with the last client's options. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = accountEmail;
        if (email == null) return Tasks.forException(new ApiException(SIGN_IN_CANCELLED));
        return Tasks.forResult(new GoogleSignInAccount(email, options.serverClientId));
    }

    /** Test hook: the Google account the user picks from now on; null makes the picker cancel again. */
    public static void setAccountForTest(String email) {
        accountEmail = email;
    }
}
