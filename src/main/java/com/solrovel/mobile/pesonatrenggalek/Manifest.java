/*
 * String constants holding the full names of two custom permissions, each formed as the app
 * package, then ".permission.", then a suffix.
 */
package com.solrovel.mobile.pesonatrenggalek;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE =
                "com.solrovel.mobile.pesonatrenggalek.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE =
                "com.solrovel.mobile.pesonatrenggalek.permission.MAPS_RECEIVE";
    }
}
