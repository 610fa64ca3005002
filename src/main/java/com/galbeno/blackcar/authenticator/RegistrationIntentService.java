/*
 * Handles each start intent on IntentService's worker thread. The bus is injected in onCreate,
 * before any intent is handled, and it carries the result to subscribers; the bus from
 * AndroidModule moves the post onto the main thread.
 */
package com.galbeno.blackcar.authenticator;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.squareup.otto.Bus;
import com.galbeno.blackcar.Injector;
import com.galbeno.blackcar.events.GCMRegisteredEvent;

import javax.inject.Inject;

/**
 * Gets the device's push token off the main thread and posts it as a GCMRegisteredEvent; a
 * failure posts a null token.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    @Inject
    Bus bus;

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Injector.inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = null;
        try {
            // A blocking network call, allowed here only because it runs on the worker thread; the
            // package name is passed as the authorized entity.
            token = InstanceID.getInstance(this).getToken(getPackageName(), GoogleCloudMessaging.INSTANCE_ID_SCOPE);
            Log.i(TAG, "GCM Registration Token: " + token);
        } catch (Exception e) {
            Log.d(TAG, "Failed to get a token", e);
        }
        // Posted on success and on failure alike, so a subscriber waiting on registration always
        // gets an answer and must treat a null token as failure.
        bus.post(new GCMRegisteredEvent(token));
    }
}
