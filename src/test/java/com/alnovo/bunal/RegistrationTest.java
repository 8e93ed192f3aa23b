/*
 * Runs the registration service that MainActivity started and checks that it stores the push
 * token, marks it sent and broadcasts its completion locally.
 */
package com.alnovo.bunal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.iid.InstanceID;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegistrationTest extends AppTest {

    @Test
    public void tokenIsKeptMarkedSentAndBroadcast() throws Exception {
        final List<String> received = new ArrayList<>();
        // The receiver is registered before the service runs, so the broadcast is not missed.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter("registrationComplete"));
        Intent started = shadowOf(activity).getNextStartedService();
        // The started intent must match a service declared in the manifest.
        assertNotNull(activity.getPackageManager().resolveService(started, 0));
        // Calls onHandleIntent directly, so the work runs synchronously on the test thread.
        Robolectric.buildIntentService(RegistrationIntentService.class, started).create().get().onHandleIntent(started);

        // The stored id must equal the token that InstanceID returns for the same sender id and
        // scope.
        assertEquals(InstanceID.getInstance(activity).getToken("YOUR_GCM_SENDER_ID", "GCM", null),
                activity.getSharedPreferences("Registration", Context.MODE_PRIVATE).getString("registrationId", null));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("sentTokenToServer", false));
        // Local broadcasts are delivered through the main looper, so the receiver sees nothing
        // until it runs.
        idle();
        assertEquals("[registrationComplete]", received.toString());
    }
}
