/*
 * Stand-in for Google sign-in (play-services-auth), which needs Google's own services that no
 * machine here has. It holds only the members that the app calls.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    public static final class Builder {
        public Builder(Context context) {
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
