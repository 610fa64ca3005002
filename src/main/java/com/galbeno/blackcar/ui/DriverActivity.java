/*
 * Runs the driver's map screen, where the driver toggles availability, sees the current trip and
 * the passenger on the map, and opens the trip's details. onCreate binds the views and injected
 * services. onResume registers on the Otto bus, and updateUI rebuilds the buttons and markers from
 * the call held by CabCallManager. updateUI runs again from onMapReady and after a call status
 * event. online and offline send the new status on a background task, and only on success store
 * it, swap the buttons and start or stop LocationService.
 */
package com.galbeno.blackcar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.Views;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.galbeno.blackcar.BootstrapApplication;
import com.galbeno.blackcar.Injector;
import com.galbeno.blackcar.R;
import com.galbeno.blackcar.core.BootstrapService;
import com.galbeno.blackcar.core.CabCall;
import com.galbeno.blackcar.core.CabCallManager;
import com.galbeno.blackcar.core.CabUser;
import com.galbeno.blackcar.core.CabUserManager;
import com.galbeno.blackcar.core.CallStatusChangedEvent;
import com.galbeno.blackcar.core.LocationAvailableEvent;
import com.galbeno.blackcar.util.SafeAsyncTask;

import javax.inject.Inject;

import retrofit.client.Response;

/**
 * The googleMap field comes from MainActivity, and every map drawing here is skipped or fails
 * until the parent has a map.
 */
public class DriverActivity extends MainActivity implements View.OnClickListener {

    /**
     * Key under which callDescription passes the current CabCall to CallDetail.
     */
    public static final String EXTRA_CALL = "EXTRA_CALL";
    /**
     * Matched in onActivityResult so that only results coming back from CallDetail can open a
     * feedback dialog.
     */
    private static final int REQUEST_CODE_CALL_DETAIL = 1;

    @InjectView(R.id.buttonOnline)
    Button buttonOnline;

    @InjectView(R.id.buttonOffline)
    Button buttonOffline;

    @InjectView(R.id.buttonDescription)
    Button buttonDescription;

    @Inject
    Bus eventBus;

    @Inject
    BootstrapService bootstrapService;

    @Inject
    CabCallManager cabCallManager;

    @Inject
    CabUserManager cabUserManager;

    /**
     * Both markers are created once and then moved, so repeated updateUI calls don't stack
     * duplicate markers on the map.
     */
    private Marker myLocationMarker;
    private Marker passengerLocationMarker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A window feature must be requested before any content is added, so this precedes both
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_activity);
        // Views.inject fills the three buttons and Injector.inject fills the services; both must
        // finish before the listeners are set and before cabUserManager is read below.
        Views.inject(this);
        Injector.inject(this);

        setUpNavigation();

        buttonDescription.setOnClickListener(this);
        buttonOnline.setOnClickListener(this);
        buttonOffline.setOnClickListener(this);

        // status 0: driver is online
        CabUser cabUser = cabUserManager.getCabUser();
        // Only status 0 starts location tracking here; any other stored status leaves
        // LocationService as it is.
        if (cabUser.getStatus() == 0) {
            LocationService.startService(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because registration runs from onResume to onPause, bus events arrive only while the
        // screen is in front, and updateUI then catches up on changes made while it was paused.
        eventBus.register(this);

        updateUI();
    }

    @Override
    protected void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }

    /**
     * The layout follows the stored call. No call resets to the idle buttons. A call with status 1
     * shows the trip button and both markers. Any other call status leaves the screen unchanged,
     * and nothing happens at all while googleMap is null.
     */
    private void updateUI() {
        CabCall cabCall = cabCallManager.getCabCall();
        if (googleMap != null) {
            if (cabCall == null) {
                resetScreen();
            } else if (cabCall.getStatus() == 1) {
                // The trip_description string takes the call's main address as its format
                // argument.
                buttonDescription.setText(getString(R.string.trip_description,cabCall.getMainAddress()));
                buttonDescription.setVisibility(View.VISIBLE);
                buttonOnline.setVisibility(View.GONE);
                buttonOffline.setVisibility(View.GONE);

                final LatLng passengerLocation = new LatLng(cabCall.getLat(), cabCall.getLon());

                if(myLocationMarker == null){
                    myLocationMarker = googleMap.addMarker(new MarkerOptions()
                            .position(BootstrapApplication.getInstance().getMyLocation())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.driver_car))
                            .title(getString(R.string.me)));
                }
                else{
                    myLocationMarker.setPosition(BootstrapApplication.getInstance().getMyLocation());
                }

                if(passengerLocationMarker == null){
                    passengerLocationMarker = googleMap.addMarker(new MarkerOptions().position(passengerLocation).title(getString(R.string.passenger)));
                }
                else{
                    passengerLocationMarker.setPosition(passengerLocation);
                }

                // The camera moves only once the map has finished loading, fitting bounds that
                // include both driver and passenger with 150 pixels of padding so both markers are
                // in view.
                if (BootstrapApplication.getInstance().getMyLocation() != null && passengerLocation != null) {
                    googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                        @Override
                        public void onMapLoaded() {
                            googleMap.animateCamera(
                                    CameraUpdateFactory.newLatLngBounds(
                                            LatLngBounds.builder()
                                                    .include(BootstrapApplication.getInstance().getMyLocation())
                                                    .include(passengerLocation).build(), 150));

                        }
                    });
                }
            }
        }
    }

    /**
     * Button visibility follows the user's status: 0 shows only Offline, 2 shows only Online, and
     * any other value keeps the current visibility. The passenger marker is removed and nulled so
     * the next trip creates a fresh one, while the driver's marker is kept or created.
     */
    private void resetScreen() {
        CabUser cabUser = cabUserManager.getCabUser();
        if (cabUser.getStatus() == 0) {
            buttonOnline.setVisibility(View.GONE);
            buttonOffline.setVisibility(View.VISIBLE);
            buttonDescription.setVisibility(View.GONE);
        } else if (cabUser.getStatus() == 2) {
            buttonOnline.setVisibility(View.VISIBLE);
            buttonOffline.setVisibility(View.GONE);
            buttonDescription.setVisibility(View.GONE);
        }

        if(passengerLocationMarker != null) {
            passengerLocationMarker.remove();
            passengerLocationMarker = null;
        }

        if(myLocationMarker == null) {
            myLocationMarker = googleMap.addMarker(new MarkerOptions()
                    .position(BootstrapApplication.getInstance().getMyLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.driver_car))
                    .title(getString(R.string.me)));
        }

        // newLatLng changes only the camera target, so after loading the map centres on the driver
        // at the current zoom.
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(BootstrapApplication.getInstance().getMyLocation()));
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        // googleMap may not have been set when onResume ran updateUI, so the screen is drawn again
        // now that the map exists.
        updateUI();
    }

    @Subscribe
    public void onCallStatusChanged(CallStatusChangedEvent event) {
        CabCall cabCall = event.getCabCall();
        // Only call status 2 is acted on. It opens a trip-finished feedback dialog keyed by the
        // call id and the user id, then redraws from whatever call the manager now holds.
        switch (event.getCabCall().getStatus()) {
            case 2:
                DialogFragment dialogFragment = FeedbackDialog.newInstance(cabCall.getId(), cabUserManager.getCabUser().getId(), R.layout.dialog_trip_finished);
                dialogFragment.show(getSupportFragmentManager(), "DialogFragment");

                updateUI();
                break;
        }
    }

    @Subscribe
    public void onLocationAvailable(LocationAvailableEvent event) {
        // Location updates only move an existing marker; until updateUI or resetScreen has created
        // one, they are dropped.
        if(myLocationMarker!=null && event.getLatLng()!=null){
            myLocationMarker.setPosition(event.getLatLng());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonOnline:
                online();
                break;
            case R.id.buttonOffline:
                offline();
                break;
            case R.id.buttonDescription:
                callDescription();
                break;
        }
    }

    /**
     * Refused with a toast while CabCallManager holds a call. Otherwise a wait dialog is shown and
     * status 2 is sent in the background.
     */
    private void offline() {
        if (cabCallManager.getCabCall() != null) {
            showToast(R.string.you_have_active_call);
        } else {
            final DialogFragment dialogFragment = PleaseWaitDialog.newInstance();
            dialogFragment.show(getSupportFragmentManager(), "TAG");
            // call() makes the network request, onSuccess or onException handles the outcome, and
            // onFinally closes the wait dialog after either outcome.
            new SafeAsyncTask<Response>() {
                @Override
                public Response call() throws Exception {
                    return bootstrapService.changeStatus(cabUserManager.getCabUser().getId(), 2);
                }

                @Override
                protected void onSuccess(final Response response) throws Exception {
                    super.onSuccess(response);
                    CabUser cabUser = cabUserManager.getCabUser();
                    // The stored user, the buttons and the location service change only after the
                    // server accepted the status, so a failed request leaves them all as they
                    // were.
                    cabUser.setStatus(2);
                    cabUserManager.setCabUser(cabUser);

                    buttonOffline.setVisibility(View.GONE);
                    buttonDescription.setVisibility(View.GONE);
                    buttonOnline.setVisibility(View.VISIBLE);
                    LocationService.stopService(DriverActivity.this);
                }

                @Override
                protected void onException(final Exception e) throws RuntimeException {
                    super.onException(e);
                    showToast(R.string.network_error);
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    super.onFinally();
                    dialogFragment.dismiss();
                }
            }.execute();
        }
    }

    /**
     * Unlike offline, this makes no active-call check. It sends status 0, and on success ends in
     * the same state onCreate gives a stored status of 0: Offline button shown and LocationService
     * running.
     */
    private void online() {
        final DialogFragment dialogFragment = PleaseWaitDialog.newInstance();
        dialogFragment.show(getSupportFragmentManager(), "TAG");
        new SafeAsyncTask<Response>() {
            @Override
            public Response call() throws Exception {
                return bootstrapService.changeStatus(cabUserManager.getCabUser().getId(), 0);
            }

            @Override
            protected void onSuccess(final Response response) throws Exception {
                super.onSuccess(response);
                CabUser cabUser = cabUserManager.getCabUser();
                cabUser.setStatus(0);
                cabUserManager.setCabUser(cabUser);

                buttonOffline.setVisibility(View.VISIBLE);
                buttonOnline.setVisibility(View.GONE);
                buttonDescription.setVisibility(View.GONE);
                LocationService.startService(DriverActivity.this);
            }

            @Override
            protected void onException(final Exception e) throws RuntimeException {
                super.onException(e);
                showToast(R.string.network_error);
            }

            @Override
            protected void onFinally() throws RuntimeException {
                super.onFinally();
                dialogFragment.dismiss();
            }
        }.execute();

    }

    /**
     * Does nothing when no call is stored. Otherwise it passes the call to CallDetail and waits
     * for a result under REQUEST_CODE_CALL_DETAIL.
     */
    private void callDescription() {
        if (cabCallManager.getCabCall() != null) {
            Intent i = new Intent(this, CallDetail.class);
            i.putExtra(EXTRA_CALL, cabCallManager.getCabCall());
            startActivityForResult(i, REQUEST_CODE_CALL_DETAIL);
        }
    }

    private void showToast(final String text) {
        Toast.makeText(DriverActivity.this, text, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Resolves the string resource first, then delegates to the String overload.
     */
    private void showToast(final int textId) {
        showToast(getString(textId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from CallDetail is handled. The call is read from the "call" extra,
        // not EXTRA_CALL. The "EXTRA_ACTION" extra picks the dialog: "cancel" gives the cancelled
        // layout, "finish" the finished layout, and any other value shows nothing.
        if (requestCode == REQUEST_CODE_CALL_DETAIL) {
            if (resultCode == RESULT_OK) {
                CabCall cabCall = (CabCall) data.getSerializableExtra("call");
                if ("cancel".equals(data.getStringExtra("EXTRA_ACTION"))) {
                    DialogFragment dialogFragment = FeedbackDialog.newInstance(cabCall.getId(), cabUserManager.getCabUser().getId(), R.layout.dialog_trip_cancelled);
                    dialogFragment.show(getSupportFragmentManager(), "DialogFragment");
                } else if("finish".equals(data.getStringExtra("EXTRA_ACTION"))){
                    DialogFragment dialogFragment = FeedbackDialog.newInstance(cabCall.getId(), cabUserManager.getCabUser().getId(), R.layout.dialog_trip_finished);
                    dialogFragment.show(getSupportFragmentManager(), "RateDialog");
                }
            }
        }
    }

}
