/*
 * Shared string keys naming the token-sent flag and the registration-complete signal.
 */
package com.galbeno.blackcar.authenticator;

public class QuickstartPreferences {

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";

}
