/*
 * Bound service that hands the Android account system the binder of a lazily created
 * authenticator, which is held in a static field and so shared across service instances.
 */
package com.galbeno.blackcar.authenticator;

import android.accounts.AccountManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service called by the android system to handle authentication.
 */
public class AccountAuthenticatorService extends Service {

	private static BootstrapAccountAuthenticator authenticator = null;

	@SuppressWarnings("javadoc")
	@Override
	public IBinder onBind(Intent intent) {
		IBinder ret = null;
		// Any other action, or a null intent, yields a null binder, so the bind gets no interface.
		if (intent != null && AccountManager.ACTION_AUTHENTICATOR_INTENT.equals(intent.getAction()))
			ret = getAuthenticator().getIBinder();
		return ret;
	}

	private BootstrapAccountAuthenticator getAuthenticator() {
		if (authenticator == null)
			authenticator = new BootstrapAccountAuthenticator(this);
		return authenticator;
	}
}
