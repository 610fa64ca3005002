package com.galbeno.blackcar.core;

import android.os.Bundle;

/**
 * A push message as it came from Google's push service: its sender and its data.
 */
public class GCMMessage {

    private final String from;
    /**
     * The push payload; its "message" entry holds the JSON of a PushMessage.
     */
    private final Bundle data;

    public GCMMessage(String from, Bundle data) {
        this.from = from;
        this.data = data;
    }

    public String getFrom() {
        return from;
    }

    public Bundle getData() {
        return data;
    }
}
