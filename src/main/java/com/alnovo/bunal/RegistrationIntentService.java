/*
 * Fetches an instance ID token on the service's worker thread and stores it as "registrationId" in
 * the private "Registration" preferences file. It also records the outcome as the
 * "sentTokenToServer" flag in the default preferences. Success or failure, it then sends a local
 * "registrationComplete" broadcast so in-process listeners know to read that flag.
 */
package com.alnovo.bunal;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.iid.InstanceID;

/**
 * This {@code IntentService} does the actual handling of the GCM token.
 */
public class RegistrationIntentService extends IntentService {

    private static final String[] scopes = { "global" };


    public RegistrationIntentService() {
        // The name passed to IntentService labels the worker thread that runs onHandleIntent.
        super("RegIntentService");
    }

    @Override protected void onHandleIntent(Intent intent) {

        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this);
        String token = null;

        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            token = instanceID.getToken("YOUR_GCM_SENDER_ID",
                    "GCM", null);

            SharedPreferences prefs = getSharedPreferences("Registration",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("registrationId", token);
            editor.commit();

            sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
        } catch (Exception e) {
            // Any exception lands here, so a failed token request sets the flag to false and
            // leaves any earlier stored "registrationId" in place.
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }

        // Notify listeners that registration has finished
        Intent registrationComplete = new Intent("registrationComplete");
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);

    }

}
