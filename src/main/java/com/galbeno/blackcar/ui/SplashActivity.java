package com.galbeno.blackcar.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import butterknife.InjectView;
import butterknife.Views;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.galbeno.blackcar.Injector;
import com.galbeno.blackcar.R;
import com.galbeno.blackcar.authenticator.RegistrationIntentService;
import com.galbeno.blackcar.core.CabUser;
import com.galbeno.blackcar.core.CabUserManager;
import com.galbeno.blackcar.events.GCMRegisteredEvent;

import javax.inject.Inject;

public class SplashActivity extends FragmentActivity {

    public static final int REQUEST_CODE_LOGIN = 1;
    public static final int REQUEST_CODE_REGISTER = 2;

    @Inject
    Bus eventBus;
    @Inject
    CabUserManager cabUserManager;


    @InjectView(R.id.buttonRegister)
    Button buttonRegister;

    @InjectView(R.id.buttonLogin)
    Button buttonLogin;

    public static final String TOKEN = "TOKEN";

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    protected DialogFragment dialog;
    protected String TAG = "SplashActivity";

    private GCMRegisteredEvent event;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        Injector.inject( this );

        // The dispatcher service is started before the stored user is checked, so it runs whether
        // or not this screen stays open.
        Intent dispatcherServiceIntent = new Intent( this, DispatcherService.class );
        startService( dispatcherServiceIntent );

        // Register event bus for the activity; onDestroy unregisters it in either case.
        eventBus.register( this );

        // When a stored user is found, the layout, buttons and GCM registration are all skipped,
        // because the activity has already finished.
        if ( !dispatchActivity() ) {
            setContentView( R.layout.splash_activity );
            Views.inject(this);

            buttonRegister.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    Intent intent = new Intent( SplashActivity.this, RegisterActivity.class );
                    // Both buttons read the token from the last GCMRegisteredEvent; until that
                    // event arrives the field is null, and no token is handed on.
                    intent.putExtra( TOKEN, event == null ? null : event.getToken() );
                    startActivityForResult( intent, REQUEST_CODE_REGISTER );
                }
            } );

            buttonLogin.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    Intent intent = new Intent( SplashActivity.this, ActivityLogin.class );
                    intent.putExtra( TOKEN, event == null ? null : event.getToken() );
                    startActivityForResult( intent, REQUEST_CODE_LOGIN );
                }
            } );

            registerOnGCM();
        }
    }

    /*
     * Starts the activity matching the stored user's type (0 = passenger, 1 = driver).
     * Returns false when no user is stored.
     */
    private boolean dispatchActivity() {
        // A stored user whose type is neither 0 nor 1 still returns true, yet no activity is
        // started and this one stays open.
        boolean dispatched = true;

        CabUser cabUser = cabUserManager.getCabUser();
        if ( cabUser != null ) {
            if ( cabUser.getUserType() == 0 ) {
                Intent passengerActivityIntent = new Intent( this, PassengerActivity.class );
                startActivity( passengerActivityIntent );
                finish();
            } else if ( cabUser.getUserType() == 1 ) {
                Intent driverActivityIntent = new Intent( this, DriverActivity.class );
                startActivity( driverActivityIntent );
                finish();
            }
        } else {
            dispatched = false;
        }

        return dispatched;
    }

    /*
     * Registering for GCM notification for this device
     */
    protected void registerOnGCM() {
        // The wait dialog is non-cancelable, so it stays up until onGCMRegistered dismisses it.
        if ( checkPlayServices() ) {
            dialog = PleaseWaitDialog.newInstance();
            dialog.show( getSupportFragmentManager(), TAG );
            dialog.setCancelable( false );

            Intent registrationIntent = new Intent( this, RegistrationIntentService.class );
            startService( registrationIntent );
        } else {
            // When Play Services is unavailable, checkPlayServices has already shown the Google
            // error dialog or finished the activity.
            DialogFragment updateDialog = UpdateGooglePlayDialog.newInstance();
            updateDialog.show( getSupportFragmentManager(), TAG );
        }
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable( this );
        if ( resultCode != ConnectionResult.SUCCESS ) {
            if ( GooglePlayServicesUtil.isUserRecoverableError( resultCode ) ) {
                GooglePlayServicesUtil.getErrorDialog( resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST ).show();
            } else {
                Log.i( TAG, "This device is not supported." );
                // The error cannot be resolved by the user, so the splash screen closes.
                finish();
            }
            return false;
        }
        return true;
    }

    @Subscribe
    public void onGCMRegistered( GCMRegisteredEvent event ) {
        // The dialog is set to null after dismissal, so a repeated event does not dismiss it
        // twice.
        if ( dialog != null ) {
            dialog.dismiss();
            dialog = null;
        }

        this.event = event;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister( this );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // After a successful login or registration the stored user is checked again to open the
        // matching activity; other result codes leave the splash screen in place.
        if( resultCode == Activity.RESULT_OK ) {
            dispatchActivity();
        }
    }
}
