package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Play services' GoogleSignInApi. The sign-in intent names Google's sign-in
 * screen, which is not here; whoever plays Google's part answers it with a result intent that
 * carries the chosen account as the extras EXTRA_EMAIL and EXTRA_DISPLAY_NAME. A result without
 * an email (or no intent at all) is "not signed in".
 */
public class GoogleSignInApi {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public static final String EXTRA_EMAIL = "email";

    public static final String EXTRA_DISPLAY_NAME = "displayName";

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_EMAIL) == null) {
            return new GoogleSignInResult(null);
        }
        return new GoogleSignInResult(new GoogleSignInAccount(
                data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_DISPLAY_NAME)));
    }

    /**
     * Nothing of the account is kept by the stand-in, so signing out leaves nothing to clear.
     */
    public void signOut(GoogleApiClient client) {
    }
}
