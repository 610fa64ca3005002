/*
 * Answers AccountManager requests by handing back an intent rather than a result. addAccount and
 * getAuthToken both return a Bundle holding, under KEY_INTENT, an intent for
 * BootstrapAuthenticatorActivity, so AccountManager starts that activity. The response object
 * travels inside the intent, and the activity later replies through it. Every other operation
 * returns null or a fixed false, except editProperties, which throws.
 */
package com.galbeno.blackcar.authenticator;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The authenticator of "com.galbeno.blackcar" accounts: adding one, or asking a token of one,
 * opens BootstrapAuthenticatorActivity, which registers the device and returns its push token.
 */
public class BootstrapAccountAuthenticator extends AbstractAccountAuthenticator {

    private final Context context;

    public BootstrapAccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        final Intent intent = new Intent(context, BootstrapAuthenticatorActivity.class);
        // The requested token type reaches the activity through its PARAM_AUTHTOKEN_TYPE extra.
        intent.putExtra(BootstrapAuthenticatorActivity.PARAM_AUTHTOKEN_TYPE, authTokenType);
        // The started activity reads the response from this extra under the same key, and later
        // answers the caller through it.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) {
        // No token is cached or checked, so every token request opens the activity again, just
        // like adding an account; requiredFeatures is passed on as null.
        return addAccount(response, account.type, authTokenType, null, options);
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return null;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        final Bundle result = new Bundle();
        // Reports that the account has none of the asked features, so any search filtered by
        // features matches no account of this type.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }
}
