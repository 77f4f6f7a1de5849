/*
 * Sends debug and info messages to Android logcat under the caller's tag and adds nothing else.
 */
package com.quavador.aios.eng.utils;

import android.util.Log;

/**
 * Logcat wrapper for the repairman screens.
 */
public final class Ulog {

    private Ulog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
