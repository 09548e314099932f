/*
 * Stand-in for Google sign-in (play-services-auth), which needs Google's own services that no
 * machine here has. It holds only the members that the app calls.
 */
package com.google.android.gms.common.api;

/** The stand-in's results are ready at once, so the callback runs straight away. */
public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
