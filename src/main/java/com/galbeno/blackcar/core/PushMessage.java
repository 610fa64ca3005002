package com.galbeno.blackcar.core;

/**
 * The JSON in a push's "message": what to do ("sync.trip", "sync.driver.location", "call") and to
 * which call or user.
 */
public class PushMessage {

    private String action;
    /**
     * Gson leaves 0 when the message names no target.
     */
    private int targetId;

    public String getAction() {
        return action;
    }

    public int getTargetId() {
        return targetId;
    }
}
