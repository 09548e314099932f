/*
 * Stand-in for Google sign-in (play-services-auth), which needs Google's own services that no
 * machine here has. It holds only the members that the app calls.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.Objects;

/**
 * The sign-in intent goes to a Google account screen, which the stand-in does not have; the
 * result intent that comes back carries the chosen account as the extras EXTRA_EMAIL and
 * EXTRA_DISPLAY_NAME.
 */
public class GoogleSignInApi {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_DISPLAY_NAME = "displayName";

    /** The account signed in through this stand-in, or null. */
    public GoogleSignInAccount signedIn;

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        signedIn = email == null ? null : new GoogleSignInAccount(email, data.getStringExtra(EXTRA_DISPLAY_NAME));
        return new GoogleSignInResult(signedIn);
    }

    /** Like Google's, it needs a client: a null one throws NullPointerException. */
    public PendingResult<Status> signOut(GoogleApiClient client) {
        Objects.requireNonNull(client);
        signedIn = null;
        return new PendingResult<Status>(new Status());
    }
}
