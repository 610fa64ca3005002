package com.galbeno.blackcar.authenticator;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.squareup.otto.Bus;
import com.galbeno.blackcar.Injector;
import com.galbeno.blackcar.core.GCMMessage;

import javax.inject.Inject;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";

    @Inject
    Bus bus;

    @Override
    public void onCreate() {
        super.onCreate();
        // Inject in onCreate so bus is set before any message callback.
        Injector.inject(this);
    }

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param bundle Data bundle.
     */
    @Override
    public void onMessageReceived(String from, Bundle bundle) {
        // Each message is forwarded as is; only subscribers registered at that moment receive it.
        bus.post(new GCMMessage(from, bundle));
    }
}
