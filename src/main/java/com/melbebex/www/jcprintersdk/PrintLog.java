/*
 * Writes Android log lines at debug, info and verbose level, each message prefixed with the method
 * name and a colon.
 */
package com.melbebex.www.jcprintersdk;

import android.util.Log;

public class PrintLog {
    public static void debug(String tag, String method, String msg) {
        Log.d(tag, method + ": " + msg);
    }

    public static void info(String tag, String method, String msg) {
        Log.i(tag, method + ": " + msg);
    }

    public static void log(String tag, String method, String msg) {
        Log.v(tag, method + ": " + msg);
    }
}
