/*
 * Keeps the AccountManager response taken from the starting intent, and the bundle set by the
 * subclass, until finish, where exactly one answer is sent: onResult with that bundle, or onError
 * with ERROR_CODE_CANCELED.
 */
package com.galbeno.blackcar.authenticator;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * An action-bar activity that answers the AccountManager caller which started it: with the
 * result set by setAccountAuthenticatorResult, or as canceled, when it finishes.
 */
public class ActionBarAccountAuthenticatorActivity extends ActionBarActivity {

    /**
     * Null when the activity was not started through AccountManager; finish then reports nothing.
     */
    private AccountAuthenticatorResponse accountAuthenticatorResponse;
    private Bundle resultBundle;

    public final void setAccountAuthenticatorResult(Bundle result) {
        // Must be called before finish, because a result set afterwards is never delivered.
        resultBundle = result;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        accountAuthenticatorResponse = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (accountAuthenticatorResponse != null) {
            // Tells AccountManager that a screen is now handling the request.
            accountAuthenticatorResponse.onRequestContinued();
        }
    }

    @Override
    public void finish() {
        if (accountAuthenticatorResponse != null) {
            if (resultBundle != null) {
                accountAuthenticatorResponse.onResult(resultBundle);
            } else {
                accountAuthenticatorResponse.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            }
            // Cleared so that a second call to finish cannot answer the caller twice.
            accountAuthenticatorResponse = null;
        }
        super.finish();
    }
}
