/*
 * Checks account creation under Robolectric from end to end. The test binds the authenticator
 * service, asks it to add an account, and runs the activity it points to until the activity
 * returns a push token. A second test cuts the network to reach the retry path, then restores it.
 * The response stub records bundles in the order they arrive, so the first test can read the
 * activity intent and the final token separately.
 */
package com.galbeno.blackcar.authenticator;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import com.galbeno.blackcar.R;
import com.galbeno.blackcar.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.galbeno.blackcar.start.AppHost.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding an account: the authenticator service, and the activity that registers for a token.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountAuthenticatorTest {

    /**
     * Slot 0 gets the first onResult bundle and slot 1 every later one, so a third result would
     * overwrite the second.
     */
    private final Bundle[] results = new Bundle[2];

    private final IAccountAuthenticatorResponse response = new IAccountAuthenticatorResponse.Stub() {
        @Override
        public void onResult(Bundle value) {
            results[results[0] == null ? 0 : 1] = value;
        }

        @Override
        public void onRequestContinued() {
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
        }
    };

    @Test
    public void addingAnAccountOpensTheActivityWhichReturnsThePushToken() throws Exception {
        shadowOf(TestApp.app()).grantPermissions("android.permission.ACCOUNT_MANAGER");
        AccountAuthenticatorService service = Robolectric.buildService(AccountAuthenticatorService.class).create().get();
        // Only the authenticator action yields a binder; an intent without it gets null.
        assertNull(service.onBind(new Intent()));
        IBinder binder = service.onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT));

        // The reply to addAccount is a bundle carrying the activity intent, and it lands in
        // results[0].
        IAccountAuthenticator.Stub.asInterface(binder).addAccount(response, "com.galbeno.blackcar", null, null, new Bundle());
        Intent intent = results[0].getParcelable(AccountManager.KEY_INTENT);
        assertEquals(BootstrapAuthenticatorActivity.class.getName(), intent.getComponent().getClassName());

        // The activity is built from that same intent, so its outcome reaches the response stub
        // and fills results[1], which the next lines check.
        final BootstrapAuthenticatorActivity activity = Robolectric.buildActivity(BootstrapAuthenticatorActivity.class, intent).setup().get();
        assertTrue(pumpUntil(() -> activity.isFinishing(), 5000));
        assertEquals("com.galbeno.blackcar", results[1].getString(AccountManager.KEY_ACCOUNT_TYPE));
        String token = results[1].getString(AccountManager.KEY_AUTHTOKEN);
        assertNotNull(token);
        // Exactly one account of the type must exist, and the token stored on it must match the
        // one sent back.
        Account[] accounts = AccountManager.get(activity).getAccountsByType("com.galbeno.blackcar");
        assertEquals(1, accounts.length);
        assertEquals(token, AccountManager.get(activity).peekAuthToken(accounts[0], "com.galbeno.blackcar"));
    }

    @Test
    public void withoutATokenItShowsRetryAndASecondTryWorks() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) TestApp.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be put back before the retry.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the token request fails, and the screen should then show the
        // retry button and a toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        final BootstrapAuthenticatorActivity activity = Robolectric.buildActivity(BootstrapAuthenticatorActivity.class).setup().get();

        assertTrue(pumpUntil(() -> activity.findViewById(R.id.retry).getVisibility() == View.VISIBLE, 5000));
        assertEquals("Could not get token", ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The retry reuses the same activity; with the network back, it finishes and puts the
        // token in its result intent.
        activity.findViewById(R.id.retry).performClick();
        assertTrue(pumpUntil(() -> activity.isFinishing(), 5000));
        assertNotNull(shadowOf(activity).getResultIntent().getStringExtra(AccountManager.KEY_AUTHTOKEN));
    }
}
