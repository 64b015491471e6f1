/*
 * Stand-in for Firebase Crashlytics (the served AAR throws without an initialized FirebaseApp and needs
 * firebase-common/sessions, none of which exist under Robolectric here). Only the members the app calls.
 * Nothing is sent anywhere: log lines, the user id and custom keys go to logcat under the tag "Crashlytics";
 * as this stand-in keeps no crash reports, didCrashOnPreviousExecution() is false.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void setUserId(String identifier) {
        Log.i(TAG, "userId=" + identifier);
    }

    public void setCustomKey(String key, String value) {
        Log.i(TAG, key + "=" + value);
    }

    public boolean didCrashOnPreviousExecution() {
        return false;
    }
}
