/*
 * Sends messages to the Android log at debug level under one tag.
 */
package debug;

import android.util.Log;

/**
 * Writes the app's debug messages to the Android log.
 */
public class DebugLogger {

    public static void log(String message) {
        Log.d("DebugLogger", message);
    }
}
