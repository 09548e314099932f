package com.solrovel.mobile.pesonatrenggalek.view;

/**
 * Held by KomentarAdapter, which only creates it; the adapter builds its dialogs itself.
 */
public class DialogCustom {
}
