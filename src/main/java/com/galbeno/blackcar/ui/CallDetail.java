/*
 * Shows one cab call to the driver and lets them dial the passenger, finish the trip or cancel it.
 * Finish and cancel each show a wait dialog and send the user id and call id through
 * BootstrapService. On success they clear the call stored in CabCallManager and return RESULT_OK
 * with an intent naming the action and carrying that stored call. On failure a network-error toast
 * is shown and the screen stays open.
 */
package com.galbeno.blackcar.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.Views;

import com.galbeno.blackcar.Injector;
import com.galbeno.blackcar.R;
import com.galbeno.blackcar.core.BootstrapService;
import com.galbeno.blackcar.core.CabCall;
import com.galbeno.blackcar.core.CabCallManager;
import com.galbeno.blackcar.core.CabUserManager;
import com.galbeno.blackcar.util.SafeAsyncTask;

import javax.inject.Inject;

import retrofit.client.Response;

public class CallDetail extends CustomActionBarActivity implements View.OnClickListener{

    /**
     * Result-intent keys and values: EXTRA_ACTION holds EXTRA_ACTION_FINISH or
     * EXTRA_ACTION_CANCEL, and EXTRA_CALL holds the call taken from CabCallManager.
     */
    public static final String EXTRA_CALL = "call";
    public static final String EXTRA_ACTION_FINISH = "finish";
    public static final String EXTRA_ACTION_CANCEL = "cancel";
    public static final String EXTRA_ACTION = "EXTRA_ACTION";

    @Inject CabCallManager cabCallManager;
    @Inject CabUserManager cabUserManager;
    @Inject BootstrapService bootstrapService;

    @InjectView(R.id.buttonCancelTrip)
    Button buttonCancelTrip;
    @InjectView(R.id.buttonFinish)
    Button buttonFinish;
    @InjectView(R.id.buttonContact)
    Button buttonContact;
    @InjectView(R.id.textViewDescription)
    TextView textViewDescription;

    /**
     * Its id goes to the service and its user's phone to the dial button; updateUI dereferences it
     * at once, so the intent must carry it.
     */
    CabCall cabCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_detail_driver);
        setTitle(R.string.more);
        // Views.inject needs the layout set first so the ids resolve; Injector.inject fills the
        // services before any click uses them.
        Views.inject(this);
        Injector.inject(this);

        // Read under the literal key "EXTRA_CALL", so the launcher must store it under that key.
        cabCall = (CabCall) getIntent().getSerializableExtra("EXTRA_CALL");
        buttonFinish.setOnClickListener(this);
        buttonContact.setOnClickListener(this);
        buttonCancelTrip.setOnClickListener(this);

        updateUI();
    }

    private void updateUI(){
        // The address and the passenger's phone are passed as format arguments to these string
        // resources.
        textViewDescription.setText(getString(R.string.trip_description, cabCall.getMainAddress()));
        buttonContact.setText(getString(R.string.contact_with_number, cabCall.getUser().getPhone()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.buttonContact:
                contact();
                break;
            case R.id.buttonFinish:
                finishCall();
                break;
            case R.id.buttonCancelTrip:
                cancelCall();
                break;
        }
    }

    private void contact(){
        // ACTION_DIAL opens the dialer with the number filled in and places no call itself.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:"+cabCall.getUser().getPhone()));
        startActivity(callIntent);
    }

    private void cancelCall(){
        // The dialog is dismissed only in onFinally, so it stays up until the task reaches that
        // step.
        final DialogFragment pleaseWaitDialog = PleaseWaitDialog.newInstance();
        pleaseWaitDialog.show(getSupportFragmentManager(), "TAG");
        new SafeAsyncTask<Response>(){
            @Override
            public Response call() throws Exception {
                return bootstrapService.cancelCall(cabUserManager.getCabUser().getId(), cabCall.getId());
            }

            @Override
            protected void onSuccess(Response response) throws Exception {
                super.onSuccess(response);
                // The local shadows the cabCall field: the result carries the call stored in
                // CabCallManager, read before it is cleared.
                CabCall cabCall = cabCallManager.getCabCall();
                cabCallManager.setCabCall(null);

                Intent intent = new Intent();
                intent.putExtra(EXTRA_ACTION, EXTRA_ACTION_CANCEL);
                intent.putExtra(CallDetail.EXTRA_CALL, cabCall);
                // Both actions return RESULT_OK; the caller tells cancel from finish only by
                // EXTRA_ACTION.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                // The stored call is kept and the screen stays open, so the driver can press the
                // button again.
                showToast(R.string.network_error);
            }

            @Override
            protected void onFinally() throws RuntimeException {
                super.onFinally();
                pleaseWaitDialog.dismiss();
            }
        }.execute();
    }

    /**
     * Same flow as cancelCall, but through finishCall and tagged EXTRA_ACTION_FINISH.
     */
    private void finishCall(){
        final DialogFragment pleaseWaitDialog = PleaseWaitDialog.newInstance();
        pleaseWaitDialog.show(getSupportFragmentManager(), "TAG");
        new SafeAsyncTask<Response>(){
            @Override
            public Response call() throws Exception {
                return bootstrapService.finishCall(cabUserManager.getCabUser().getId(), cabCall.getId());
            }

            @Override
            protected void onSuccess(Response response) throws Exception {
                super.onSuccess(response);
                CabCall cabCall = cabCallManager.getCabCall();
                cabCallManager.setCabCall(null);

                Intent intent = new Intent();
                intent.putExtra(EXTRA_ACTION, EXTRA_ACTION_FINISH);
                intent.putExtra(CallDetail.EXTRA_CALL, cabCall);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                showToast(R.string.network_error);
            }

            @Override
            protected void onFinally() throws RuntimeException {
                super.onFinally();
                pleaseWaitDialog.dismiss();
            }
        }.execute();
    }

    private void showToast(String message){
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void showToast(int resourceId){
        showToast(getString(resourceId));
    }
}
