package com.galbeno.blackcar.core;

/**
 * A device and the push token it was given.
 */
public class GCMDevice {

    /**
     * Both fields are final: a new token needs a new object.
     */
    private final String deviceId;
    private final String token;

    public GCMDevice(String deviceId, String token) {
        this.deviceId = deviceId;
        this.token = token;
    }
}
