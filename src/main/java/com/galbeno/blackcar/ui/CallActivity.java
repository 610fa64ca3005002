package com.galbeno.blackcar.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.Views;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.galbeno.blackcar.Injector;
import com.galbeno.blackcar.R;
import com.galbeno.blackcar.core.BootstrapService;
import com.galbeno.blackcar.core.CabCall;
import com.galbeno.blackcar.core.CabCallManager;
import com.galbeno.blackcar.core.CabUserManager;
import com.galbeno.blackcar.core.CallStatusChangedEvent;
import com.galbeno.blackcar.util.SafeAsyncTask;

import javax.inject.Inject;

import retrofit.client.Response;

/**
 * Screen shown while a cab call is pending; it places the call on create and closes when the bus
 * reports it accepted or unavailable. Leaving the screen while the call is still pending cancels
 * it.
 */
public class CallActivity extends Activity implements View.OnClickListener{

    @Inject
    BootstrapService bootstrapService;

    @Inject Bus eventBus;

    @Inject
    CabUserManager cabUserManager;

    @Inject CabCallManager cabCallManager;

    @InjectView(R.id.buttonCancelTrip)
    Button buttonCancelTrip;

    private Address address;

    /**
     * Set while a cancel the user asked for is pending: a call placed after it is cancelled once
     * stored, and onDestroy sends no second cancel.
     */
    private boolean cancelRequested;

    /**
     * Views.inject must run after setContentView so the button exists, and Injector.inject must
     * run before eventBus.register and makeCall, which use injected fields.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_dialog);
        Views.inject(this);
        Injector.inject(this);
        eventBus.register(this);
        buttonCancelTrip.setOnClickListener(this);
        // Requires an Address under the "ADDRESS" extra; without it makeCall fails with a null
        // address inside the background task.
        makeCall();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
        CabCall cabCall = cabCallManager.getCabCall();
        // A call still in status 0 is cancelled when the screen goes away, unless a cancel is
        // already on its way
        if (!cancelRequested && cabCall != null && cabCall.getStatus() == 0) cancelTrip();
    }

    /**
     * Status 1 closes with RESULT_OK, status 5 closes without setting a result; any other status
     * is ignored and the screen stays open.
     */
    @Subscribe
    public void onCallStatusChanged(CallStatusChangedEvent event){
        CabCall cabCall = event.getCabCall();
        switch (cabCall.getStatus()){
            case 1:
                showToast(R.string.call_accepted);
                setResult(RESULT_OK);
                finish();
                break;
            case 5:
                showToast(R.string.drivers_unavailable);
                finish();
                break;
        }
    }

    /**
     * The stored call is only set on success, so a cancel before the response arrives finds no
     * call in cabCallManager; that cancel is sent once the call is stored.
     */
    private void makeCall(){
        address = (Address) getIntent().getSerializableExtra("ADDRESS");
        new SafeAsyncTask<CabCall>(){
            @Override
            public CabCall call() throws Exception {
                return bootstrapService.makeCall(
                        address.getLat(),
                        address.getLon(),
                        cabUserManager.getCabUser().getId(),
                        address.getAddress()
                );
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                // Any failure to place the call closes the screen; nothing is stored in
                // cabCallManager.
                super.onException(e);
                showToast(R.string.network_error);
                finish();
            }

            @Override
            protected void onSuccess(CabCall cabCall) throws Exception {
                // Save the cabCall
                cabCallManager.setCabCall(cabCall);
                // The call is stored before the superclass hook runs so that onDestroy and
                // cancelTrip can find it.
                super.onSuccess(cabCall);
                if (cancelRequested && cabCall.getStatus() == 0) cancelTrip();
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.buttonCancelTrip:
                cancelTrip();
                break;
        }
    }

    /**
     * Reads the call id from cabCallManager when the task runs; with no call stored yet, the
     * cancel waits for makeCall. On failure the screen stays open and the stored call is kept.
     */
    private void cancelTrip(){
        cancelRequested = true;
        if (cabCallManager.getCabCall() == null) return;
        new SafeAsyncTask<Response>(){
            @Override
            public Response call() throws Exception {
                return bootstrapService.cancelCall(cabUserManager.getCabUser().getId(), cabCallManager.getCabCall().getId());
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                cancelRequested = false;
                showToast(R.string.network_error);
            }

            @Override
            protected void onSuccess(Response response) throws Exception {
                super.onSuccess(response);
                // Clearing the stored call stops onDestroy from sending a second cancel for it.
                cabCallManager.setCabCall(null);
                finish();
            }
        }.execute();
    }

    private void showToast(String message){
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void showToast(int resourceId){
        showToast(getString(resourceId));
    }

    /**
     * super.onBackPressed finishes the activity before the cancel is sent, so the cancel runs
     * while the screen is closing.
     */
    @Override public void onBackPressed() {
        super.onBackPressed();
        cancelTrip();
    }
}
