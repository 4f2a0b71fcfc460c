package jp.com.elnovel.meyoshigr.utils;

import android.util.Log;

/**
 * Logging helpers of the app, written to android.util.Log under one tag. A message is formatted
 * with String.format only when arguments are given, so a message holding a '%' is logged as is.
 */
public class Debug {
    private static final String TAG = "Pachinko";

    public static void normal(String message, Object... args) {
        Log.i(TAG, format(message, args));
    }

    public static void warn(String message, Object... args) {
        Log.w(TAG, format(message, args));
    }

    public static void error(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    public static void dbg(String message) {
        Log.d(TAG, message);
    }

    public static void printStackTrace(Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }

    private static String format(String message, Object... args) {
        if (args.length == 0) {
            return message;
        }
        return String.format(message, args);
    }
}
