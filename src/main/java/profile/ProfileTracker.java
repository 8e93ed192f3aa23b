/*
 * Passes the player's user id to Crashlytics so that its reports carry it.
 */
package profile;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Ties what the app reports to the player's profile.
 */
public class ProfileTracker {

    public void setUserId(String userId) {
        FirebaseCrashlytics.getInstance().setUserId(userId);
    }
}
