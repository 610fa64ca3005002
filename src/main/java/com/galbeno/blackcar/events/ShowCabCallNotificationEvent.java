/*
 * Event object holding one CabCall, given at construction and returned by getCabCall.
 */
package com.galbeno.blackcar.events;

import com.galbeno.blackcar.core.CabCall;

public class ShowCabCallNotificationEvent {
	CabCall cabCall;
	
	public ShowCabCallNotificationEvent(CabCall cabCall) {
		this.cabCall = cabCall;
	}
	
	public CabCall getCabCall() {
		return cabCall;
	}

}
