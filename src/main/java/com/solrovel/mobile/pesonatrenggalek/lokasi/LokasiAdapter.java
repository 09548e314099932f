/*
 * Declares an empty class in the lokasi package, with no state or behaviour.
 */
package com.solrovel.mobile.pesonatrenggalek.lokasi;

public class LokasiAdapter {
}
