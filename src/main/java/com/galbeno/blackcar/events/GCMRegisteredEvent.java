/*
 * Event object carrying one token string, set in the constructor and read through getToken.
 */
package com.galbeno.blackcar.events;

public class GCMRegisteredEvent {
	
	protected String token;
	
	public GCMRegisteredEvent(String token) {
		this.token = token;
	}
	
	public String getToken() {
		return token;
	}

}
