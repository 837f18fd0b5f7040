package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Crashlytics crash reporting service, which no package registry here serves:
 * it only records the call.
 */
public class Crashlytics {
    public static void start(Context context) {
        Log.i("Crashlytics", "start");
    }
}
