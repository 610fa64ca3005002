/*
 * Lets the user edit their stored profile and send it to the server. onResume refills the fields
 * from CabUserManager each time the screen returns, replacing any text typed before leaving. The
 * Update button checks the fields in a fixed order and stops at the first failure with a toast. If
 * all checks pass, a background request sends the values. On a reply with no error, the stored
 * user is rebuilt from the reply and the activity finishes with RESULT_OK.
 */
package com.galbeno.blackcar.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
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
import com.galbeno.blackcar.util.SafeAsyncTask;

import javax.inject.Inject;

public class EditProfileActivity extends CustomActionBarActivity implements View.OnClickListener {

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

    @InjectView(R.id.editTextCarNumber)
    EditText editTextCarNumber;

    @Inject
    BootstrapService bootstrapService;

    @Inject
    CabUserManager cabUserManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile);
        Views.inject(this);
        Injector.inject(this);

        setTitle(R.string.edit_profile);

        findViewById(R.id.buttonUpdate).setOnClickListener(this);
        // The AllCaps filter upper-cases the car number as it is typed, so the length check and
        // the value sent both use capital letters.
        editTextCarNumber.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUI();
    }

    /**
     * The password field is never filled from the stored user, so it must be typed each time;
     * updateProfile rejects an empty password.
     */
    private void updateUI(){

        CabUser cabUser = cabUserManager.getCabUser();

        editTextCarNumber.setText(cabUser.getCarnumber());
        editTextEmail.setText(cabUser.getEmail());
        editTextFirstname.setText(cabUser.getFirstname());
        editTextLastname.setText(cabUser.getLastname());
        editTextPhone.setText(cabUser.getPhone());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonUpdate:
                updateProfile();
                break;
        }
    }

    private void updateProfile() {

        // Checks run in a fixed order: last name, first name, email, phone, password, then car
        // number. Only the first failure shows its toast.
        if (Form.isEmptyEditText(editTextLastname)) {
            showToast(R.string.registration_warning_empty_lastname);
        } else if (Form.isEmptyEditText(editTextFirstname)) {
            showToast(R.string.registration_warning_empty_firstname);
        } else if (Form.isEmptyEditText(editTextEmail) || !Form.isEmailIdValid(editTextEmail.getText().toString())) {
            showToast(R.string.registration_warning_empty_email);
        } else if (Form.isEmptyEditText(editTextPhone) || !Form.isPhoneValid(editTextPhone.getText().toString())) {
            showToast(R.string.registration_warning_empty_phone);
        } else if(Form.isEmptyEditText(editTextPassword)){
            showToast(R.string.registration_warning_empty_password);
        } else if (!Form.isEmptyEditText(editTextCarNumber) && editTextCarNumber.getText().length() != 7) {
            showToast(R.string.registration_warning_car_number);
        } else {
            Form.hideKeyboard(EditProfileActivity.this, getCurrentFocus());

            // The values are read into finals on the main thread before the task starts, so the
            // background call never touches the views.
            final String firstName = editTextFirstname.getText().toString();
            final String lastName = editTextLastname.getText().toString();
            final String email = editTextEmail.getText().toString();
            final String password = editTextPassword.getText().toString();
            final String phone = editTextPhone.getText().toString();
            final String carnumber = editTextCarNumber.getText().toString();

            final DialogFragment dialog = PleaseWaitDialog.newInstance();
            dialog.show(getSupportFragmentManager(), "TAG");
            new SafeAsyncTask<AuthResponse>() {
                @Override
                public AuthResponse call() throws Exception {
                    return bootstrapService.updateUser(firstName, lastName, email, phone, password, carnumber);
                }

                @Override
                protected void onSuccess(final AuthResponse authResponse) throws Exception {
                    super.onSuccess(authResponse);

                    // An error text in the reply is shown as it is, and the screen stays open for
                    // another try.
                    if(authResponse.getError()!=null){
                        showToast(authResponse.getError());
                    }
                    else {
                        // The stored user is replaced by one built only from the reply's fields,
                        // not merged with the previous one.
                        CabUser cabUser = new CabUser();
                        cabUser.setId(authResponse.getId());
                        cabUser.setFirstname(authResponse.getFirstname());
                        cabUser.setLastname(authResponse.getLastname());
                        cabUser.setEmail(authResponse.getEmail());
                        cabUser.setPhone(authResponse.getPhone());
                        cabUser.setCarnumber(authResponse.getCarnumber());
                        cabUserManager.setCabUser(cabUser);

                        showToast(R.string.profile_updated);
                        // RESULT_OK lets the drawer go on to driver mode once a car number is saved.
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    super.onFinally();
                    // Closes the wait dialog after either outcome of the request.
                    dialog.dismiss();
                }
            }.execute();
        }
    }

    private void showToast(final String text) {
        Toast.makeText(EditProfileActivity.this, text, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Resolves the string resource, then delegates to the String overload.
     */
    private void showToast(final int textId) {
        showToast(getString(textId));
    }
}
