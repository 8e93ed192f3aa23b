/*
 * Checks what onCreate leaves behind: a stored device uuid that the first load of the top page
 * sends as its UUID header, a bridge, and a started registration service.
 */
package com.alnovo.bunal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void startLoadsTopPageWithDeviceUuidAndStartsRegistration() {
        // onCreate has already built the first request headers, which creates and stores the
        // device uuid.
        String deviceUuid = activity.getSharedPreferences("Authorization", 0).getString("deviceUUID", null);
        assertNotNull(deviceUuid);
        assertEquals(activity.getBaseUrl(), page.getLastLoadedUrl());
        assertEquals(deviceUuid, page.getLastAdditionalHttpHeaders().get("UUID"));
        assertNotNull(bridge);
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
    }
}
