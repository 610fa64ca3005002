package com.galbeno.blackcar.core;

/**
 * Posted when the server reports a new status for the call in progress.
 */
public class CallStatusChangedEvent {

    /**
     * The call as the server reported it, with its new status.
     */
    private final CabCall cabCall;

    public CallStatusChangedEvent(CabCall cabCall) {
        this.cabCall = cabCall;
    }

    public CabCall getCabCall() {
        return cabCall;
    }
}
