package com.zenlezo.utils;

import android.content.Context;
import android.util.Log;

/**
 * Debug logging of API urls, requests and replies, tagged with the calling screen's class name.
 */
public class PrintLog {

    private static final String TAG = "PrintLog";

    public static void printMsg(Context context, String message) {
        String tag = context != null ? context.getClass().getSimpleName() : TAG;
        Log.d(tag, String.valueOf(message));
    }
}
