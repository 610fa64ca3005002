/*
 * Login screen that checks the email and password, then sends them with the device id and a
 * registration token from the launching intent to the backend on a background task. A wait dialog
 * is shown during the call and dismissed whatever the outcome. On a response with no error, the
 * returned profile is stored in the injected CabUserManager and the activity finishes with
 * RESULT_OK. A server error string or a network failure is shown as a toast.
 */
package com.galbeno.blackcar.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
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

public class ActivityLogin extends CustomActionBarActivity implements View.OnClickListener {

	@Inject
	BootstrapService bootstrapService;

	@Inject
	CabUserManager cabUserManager;

	@InjectView(R.id.editTextEmail)
	EditText editTextEmail;

	@InjectView(R.id.editTextPassword)
	EditText editTextPassword;

	@InjectView(R.id.buttonLogin)
	Button buttonLogin;

	DialogFragment dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity_2);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setUpActionBarTitle(R.string.login);
		// Views are bound before buttonLogin gets its listener, and Injector then fills
		// bootstrapService and cabUserManager, which the background task uses later.
		Views.inject(this);
		Injector.inject(this);
		buttonLogin.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonLogin:
			loginUser();
			break;
		default:
			break;
		}
	}

	private void loginUser() {

		// Email is checked first, and an empty or malformed address shows the email warning and
		// stops; only after that is the password checked, and only for emptiness.
		if (Form.isEmptyEditText(editTextEmail) || !Form.isEmailIdValid(editTextEmail.getText().toString())) {
			showToast(R.string.registration_warning_empty_email);
		} else if (Form.isEmptyEditText(editTextPassword)) {
			showToast(R.string.registration_warning_empty_password);
		} else {
			Form.hideKeyboard(this, getCurrentFocus());
			final String email = editTextEmail.getText().toString();
			final String password = editTextPassword.getText().toString();
			final String deviceId = Helper.getDeviceID(this);
			// getStringExtra returns null when the launching intent has no TOKEN extra, and that
			// null is passed on to loginUser.
			final String registrationId = getIntent().getStringExtra("TOKEN");

			// The dialog is kept in a field so onFinally can dismiss it from the task's callback.
			dialog = PleaseWaitDialog.newInstance();
			dialog.show(getSupportFragmentManager(), "TAG");

			new SafeAsyncTask<AuthResponse>() {
				@Override
				public AuthResponse call() throws Exception {
					return bootstrapService.loginUser(email, password, registrationId, deviceId, "android");
				}

				@Override
				protected void onSuccess(final AuthResponse authResponse) throws Exception {
					super.onSuccess(authResponse);
					// A non-null error means the login was refused; the message is shown and focus
					// goes back to the email field.
					if (authResponse.getError() != null) {
						showToast(authResponse.getError());
						editTextEmail.requestFocus();
					} else {
						CabUser cabUser = new CabUser();
						cabUser.setId(authResponse.getId());
						cabUser.setFirstname(authResponse.getFirstname());
						cabUser.setLastname(authResponse.getLastname());
						cabUser.setEmail(authResponse.getEmail());
						cabUser.setPhone(authResponse.getPhone());
						cabUser.setCarnumber(authResponse.getCarnumber());

						// The user built from the response fields is stored before the activity
						// finishes.
						cabUserManager.setCabUser(cabUser);
						mainActivity();
					}
				}

				@Override
				protected void onException(final Exception e) throws RuntimeException {
					super.onException(e);
					showToast(R.string.network_error);
				}

				@Override
				protected void onFinally() throws RuntimeException {
					super.onFinally();
					// onFinally runs after both onSuccess and onException, so the dialog closes in
					// either outcome.
					dialog.dismiss();
				}
			}.execute();
		}
	}

	private void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	private void showToast(int id) {
		showToast(getString(id));
	}

	/**
	 * Reports RESULT_OK to the activity that started this one for a result, then closes the
	 * screen.
	 */
	private void mainActivity() {
		setResult(RESULT_OK);
		finish();
	}
}
