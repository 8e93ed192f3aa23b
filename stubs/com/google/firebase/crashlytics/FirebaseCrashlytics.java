// Stand-in for Firebase Crashlytics: it writes what it is given to the Android log, nothing more.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void log(String message) {
        Log.d("Crashlytics", message);
    }

    public void setCustomKey(String key, String value) {
        Log.d("Crashlytics", key + "=" + value);
    }

    public void setCustomKey(String key, double value) {
        Log.d("Crashlytics", key + "=" + value);
    }

    public void setUserId(String userId) {
        Log.d("Crashlytics", "userId=" + userId);
    }
}
