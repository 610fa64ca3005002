/*
 * Fetches the auth token for this app's account type through AccountManager, letting the framework
 * prompt through the given activity when needed.
 */
package com.galbeno.blackcar.authenticator;

import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AccountsException;
import android.app.Activity;
import android.os.Bundle;

import java.io.IOException;

public class ApiKeyProvider {

	private AccountManager accountManager;

	public ApiKeyProvider(AccountManager accountManager) {
		this.accountManager = accountManager;
	}

	public String getAuthKey(final Activity activity) throws AccountsException, IOException {
		AccountManagerFuture<Bundle> future = accountManager.getAuthTokenByFeatures("com.galbeno.blackcar",
				"com.galbeno.blackcar", new String[] {}, activity, null, null, null, null);
		// getResult blocks until the account flow completes and throws AccountsException or
		// IOException if it is cancelled or fails.
		Bundle bundle = future.getResult();
		// Yields null when the result bundle carries no token.
		return bundle.getString(AccountManager.KEY_AUTHTOKEN);
	}
}
