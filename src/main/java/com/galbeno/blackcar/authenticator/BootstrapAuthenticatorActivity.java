/*
 * Authenticator screen that obtains a GCM token and turns it into a device account. onCreate
 * injects dependencies and views, then starts registration. registerOnGCM checks Play Services and
 * starts RegistrationIntentService, guarded by isGcmInProgress so that repeated taps do not start
 * duplicate runs. The result comes back as a GCMRegisteredEvent on the bus, which the activity
 * receives only between onResume and onPause. A null token re-enables retry; otherwise a
 * background task runs, and finishDeviceRegistration stores the account and returns the token to
 * the caller.
 */
package com.galbeno.blackcar.authenticator;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.Views;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.galbeno.blackcar.Injector;
import com.galbeno.blackcar.R;
import com.galbeno.blackcar.core.BootstrapService;
import com.galbeno.blackcar.core.CabUserManager;
import com.galbeno.blackcar.core.GCMDevice;
import com.galbeno.blackcar.events.GCMRegisteredEvent;
import com.galbeno.blackcar.util.Helper;
import com.galbeno.blackcar.util.SafeAsyncTask;

import javax.inject.Inject;

public class BootstrapAuthenticatorActivity extends ActionBarAccountAuthenticatorActivity {


	public static final String TAG = "registration";
	public static final String PARAM_AUTHTOKEN_TYPE = "authtokenType";
	/**
	 * Whether the account is added to the account manager on registration.
	 */
	protected boolean requestNewAccount = true;
	private AccountManager accountManager;

	@InjectView(R.id.progressBar)
	protected ProgressBar progressBar;

	@InjectView(R.id.retry)
	protected Button buttonRetryGcmRegistration;

	@Inject
	BootstrapService bootstrapService;

	@Inject
	CabUserManager cabUserManager;

	@Inject
	Bus bus;

	/**
	 * Set when a registration starts and cleared only when a null-token event arrives, which lets
	 * the retry button start another attempt.
	 */
	private boolean isGcmInProgress;
	/**
	 * Request code passed to the Play Services error dialog.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;


	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Injection must come first, before anything reads bootstrapService, cabUserManager or
		// bus.
		Injector.inject(this);
		accountManager = AccountManager.get(this);
		setContentView(R.layout.login_activity);
		// Views.inject must follow setContentView, because the ids are looked up in the inflated
		// layout; otherwise the click listener below would be set on a null button.
		Views.inject(this);
		buttonRetryGcmRegistration.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				registerOnGCM();
			}
		});
        registerOnGCM();
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means events posted while the activity is
        // paused are not delivered to it.
        bus.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    protected void registerOnGCM() {
        if (!isGcmInProgress) {
            // Check device for Play Services APK.
            if (checkPlayServices()) {
                isGcmInProgress = true;
                registerInBackground();
            } else {
                showToast("Please update Google Play!");
            }
        }
    }

    // start service to register on GCM in a background thread
    private void registerInBackground() {
        Intent i = new Intent(this, RegistrationIntentService.class);
        startService(i);
    }

    protected void showToast(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
	 * Check the device to make sure it has the Google Play Services APK. If
	 * it doesn't, display a dialog that allows users to download the APK from
	 * the Google Play Store or enable it in the device's system settings.
	 */
    private boolean checkPlayServices() {
        // Any code other than SUCCESS makes this return false: recoverable errors show a fix-it
        // dialog, and all others close the activity.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i(TAG, "This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}

    @Subscribe
    public void onGCMRegistered(final GCMRegisteredEvent event) {
        // A null token marks a failed registration, so the retry button is shown and the
        // in-progress flag is cleared, allowing registerOnGCM to run again.
        if (event.getToken() == null) {
            showToast("Could not get token");
            buttonRetryGcmRegistration.setVisibility(View.VISIBLE);
            isGcmInProgress = false;
        } else {
            // Runs off the main thread; onSuccess, which finishes the registration, follows only
            // if call returns without throwing.
            new SafeAsyncTask<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    new GCMDevice(Helper.getDeviceID(BootstrapAuthenticatorActivity.this), event.getToken());
                    return null;
                }

                @Override
                protected void onSuccess(final Boolean authSuccess) throws Exception {
                    super.onSuccess(authSuccess);
                    finishDeviceRegistration(event);
                }

                @Override
                protected void onException(final Exception e) throws RuntimeException {
                    super.onException(e);
                    showToast(e.toString());
                }
            }.execute();
        }
    }

    protected void finishDeviceRegistration(GCMRegisteredEvent event) {
        Account account = new Account("BlackCar", "com.galbeno.blackcar");
        // With requestNewAccount true, the account is created with the token as its password, and
        // the token is also cached as its auth token for the type string.
        if (requestNewAccount) {
            accountManager.addAccountExplicitly(account, event.getToken(), null);
            accountManager.setAuthToken(account, "com.galbeno.blackcar", event.getToken());
		}
		final Intent intent = new Intent();
		intent.putExtra("authAccount", "BlackCar");
		intent.putExtra("accountType", "com.galbeno.blackcar");
		intent.putExtra("authtoken", event.getToken());
		// These extras become the authenticator's response, and RESULT_OK tells the starting
		// activity that registration succeeded before the screen closes.
		setAccountAuthenticatorResult(intent.getExtras());
		setResult(RESULT_OK, intent);
		finish();
	}
}
