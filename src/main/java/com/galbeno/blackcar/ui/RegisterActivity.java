/*
 * Collects a user's first and last name, phone, email and password, checks them in order, and
 * registers the user with the server in a background task. When the reply carries no error, it
 * builds a CabUser from the reply, stores it through CabUserManager and finishes with RESULT_OK. A
 * reply with an error shows that error and moves focus to the email field. A wait dialog covers
 * the request and is dismissed in onFinally on every outcome.
 */
package com.galbeno.blackcar.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.Views;

import com.galbeno.blackcar.Injector;
import com.galbeno.blackcar.R;
import com.galbeno.blackcar.core.AuthResponse;
import com.galbeno.blackcar.core.BootstrapService;
import com.galbeno.blackcar.core.CabUser;
import com.galbeno.blackcar.core.CabUserManager;
import com.galbeno.blackcar.util.Form;
import com.galbeno.blackcar.util.Helper;
import com.galbeno.blackcar.util.SafeAsyncTask;

import javax.inject.Inject;

/**
 *         Activity to handle user registration.
 */
public class RegisterActivity extends CustomActionBarActivity implements View.OnClickListener{

    @InjectView(R.id.editTextFirstname)
    EditText editTextFirstname;

    @InjectView(R.id.editTextLastname)
    EditText editTextLastname;

    @InjectView(R.id.editTextPhone)
    EditText editTextPhone;

    @InjectView(R.id.editTextEmail)
    EditText editTextEmail;

    @InjectView(R.id.editTextPassword)
    EditText editTextPassword;

    @Inject
    BootstrapService bootstrapService;

    @Inject
    CabUserManager cabUserManager;

    /**
     * Kept as a field so the task's onFinally can dismiss the same dialog that was opened.
     */
    private DialogFragment dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);

        Injector.inject(this);
        // View injection follows setContentView because it looks up each field's view in the
        // layout set there.
        Views.inject(this);


        // Shows the up arrow in the action bar next to the title.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setUpActionBarTitle(R.string.register);

        findViewById(R.id.buttonRegister).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonRegister:
                registerUser();
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, with a single toast: last name,
     * first name, email, phone, then password. For example, an empty last name together with an
     * invalid email shows only the last-name warning.
     */
    private void registerUser() {
        if (Form.isEmptyEditText(editTextLastname)) {
            showToast(R.string.registration_warning_empty_lastname);
        } else if (Form.isEmptyEditText(editTextFirstname)) {
            showToast(R.string.registration_warning_empty_firstname);
        } else {
            // An email that is filled in but fails isEmailIdValid gets the same warning as a blank
            // one, and the phone check below works the same way.
            if (!Form.isEmptyEditText(editTextEmail) &&
                    Form.isEmailIdValid(editTextEmail.getText().toString())) {

                if (!Form.isEmptyEditText(editTextPhone) &&
                        Form.isPhoneValid(editTextPhone.getText().toString())) {
                    // The password is only checked for being empty; its content is not validated
                    // here.
                    if (Form.isEmptyEditText(editTextPassword)) {
                        showToast(R.string.registration_warning_empty_password);
                    } else {
                        Form.hideKeyboard(this, getCurrentFocus());
                        final String firstName = editTextFirstname.getText().toString();
                        final String lastName = editTextLastname.getText().toString();
                        final String email = editTextEmail.getText().toString();
                        final String password = editTextPassword.getText().toString();
                        final String phone = editTextPhone.getText().toString();
                        final String deviceId = Helper.getDeviceID(this);
                        // getStringExtra returns null when the starting intent has no "TOKEN"
                        // extra, and that null is sent as the registration id.
                        final String registrationId = getIntent().getStringExtra("TOKEN");
                        dialog = PleaseWaitDialog.newInstance();
                        dialog.show(getSupportFragmentManager(), "TAG");
                        new SafeAsyncTask<AuthResponse>() {
                            @Override
                            public AuthResponse call() throws Exception {
                                // Runs off the main thread and sends every collected value in a
                                // single request.
                                return bootstrapService
                                        .registerUser(firstName, lastName, email, phone, registrationId, deviceId, password);
                            }

                            @Override
                            protected void onSuccess(AuthResponse authentication)
                                    throws Exception {
                                super.onSuccess(authentication);
                                // A non-null error means the server refused the registration;
                                // focus moves to the email field so it can be corrected.
                                if (authentication.getError() != null) {
                                    showToast(authentication.getError());
                                    editTextEmail.requestFocus();
                                } else {
                                    // The stored user is built only from the server's reply
                                    // fields, and the password is not kept.
                                    CabUser cabUser = new CabUser();
                                    cabUser.setId(authentication.getId());
                                    cabUser.setFirstname(authentication.getFirstname());
                                    cabUser.setLastname(authentication.getLastname());
                                    cabUser.setEmail(authentication.getEmail());
                                    cabUser.setPhone(authentication.getPhone());
                                    cabUserManager.setCabUser(cabUser);
                                    mainActivity();
                                }
                            }

                            @Override
                            protected void onException(Exception e) throws RuntimeException {
                                super.onException(e);
                                // Any thrown exception, network or otherwise, shows the same
                                // generic message.
                                showToast(R.string.network_error);
                            }

                            @Override
                            protected void onFinally() throws RuntimeException {
                                super.onFinally();
                                dialog.dismiss();
                            }
                        }.execute();
                    }
                }
                else {
                    showToast(R.string.registration_warning_empty_phone);

                }
            } else {
                showToast(R.string.registration_warning_empty_email);
            }
        }
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void showToast(int messageId) {
        showToast(getString(messageId));
    }

    /**
     * Reports RESULT_OK to the activity that started this one for a result, then closes.
     */
    private void mainActivity(){
        setResult(Activity.RESULT_OK);
        finish();
    }

}
