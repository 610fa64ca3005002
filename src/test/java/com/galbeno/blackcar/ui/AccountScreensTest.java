/*
 * Drives the registration, login and profile-editing screens by typing into their fields and
 * clicking their buttons. It then checks what the server and the locally stored user hold.
 * Failures are read from the latest toast, which carries either the server's message or a form
 * warning. The last test steps through the form checks one field at a time, to pin the order in
 * which each screen validates.
 */
package com.galbeno.blackcar.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galbeno.blackcar.R;
import com.galbeno.blackcar.TestApp;
import com.galbeno.blackcar.core.CabUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.galbeno.blackcar.start.AppHost.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register, log in and edit profile, from their screens against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Before
    public void startServer() throws Exception {
        // TestApp.server() starts the AppHost server before each test; the service it returns is
        // not used here.
        TestApp.server();
    }

    /**
     * The id must belong to an EditText, or the cast fails.
     */
    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * These values pass every form rule; the first test shows that the spaced phone number is
     * accepted, because registration finishes with OK.
     */
    private static void fillRegistration(Activity activity, String email) {
        fill(activity, R.id.editTextFirstname, "Bat");
        fill(activity, R.id.editTextLastname, "Dorj");
        fill(activity, R.id.editTextPhone, "+976 9911 2233");
        fill(activity, R.id.editTextEmail, email);
        fill(activity, R.id.editTextPassword, "secret");
    }

    private static boolean finishesWithOk(final Activity activity) throws Exception {
        // The result code is read only after the pump returns true, that is, once the activity is
        // finishing.
        return pumpUntil(() -> activity.isFinishing(), 5000) && shadowOf(activity).getResultCode() == Activity.RESULT_OK;
    }

    @Test
    public void registerCreatesTheUserAndStoresIt() throws Exception {
        String email = TestApp.newEmail();
        // Registration gets the SplashActivity.TOKEN extra here; the taken-email test below runs
        // without it.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra(SplashActivity.TOKEN, "token")).setup().get();
        fillRegistration(register, email);
        register.findViewById(R.id.buttonRegister).performClick();

        assertTrue(finishesWithOk(register));
        // The stored user has the typed email and the server record has the typed first name, so
        // both sides saw the same registration.
        CabUser stored = TestApp.users().getCabUser();
        assertEquals(email, stored.getEmail());
        assertEquals("Bat", TestApp.server().getUser(stored.getId()).getFirstname());
    }

    @Test
    public void aTakenEmailShowsTheServerError() throws Exception {
        // A user registered first makes this email taken on the server.
        String email = TestApp.newUser(0, null).getEmail();
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fillRegistration(register, email);
        register.findViewById(R.id.buttonRegister).performClick();

        // Waits for any toast, because the server's answer arrives after the click returns.
        assertTrue(pumpUntil(() -> ShadowToast.getLatestToast() != null, 5000));
        assertEquals("This email is already registered", ShadowToast.getTextOfLatestToast());
        // A server error leaves the screen open.
        assertFalse(register.isFinishing());
    }

    @Test
    public void logInStoresTheUserWithItsCarNumber() throws Exception {
        CabUser user = TestApp.newUser(1, "AB12345");
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        fill(login, R.id.editTextEmail, user.getEmail());
        fill(login, R.id.editTextPassword, "secret");
        login.findViewById(R.id.buttonLogin).performClick();

        assertTrue(finishesWithOk(login));
        assertEquals(user.getId(), TestApp.users().getCabUser().getId());
        // The car number set on the server for this driver is copied into the stored user when
        // logging in.
        assertEquals("AB12345", TestApp.users().getCabUser().getCarnumber());
    }

    @Test
    public void aWrongPasswordShowsTheServerError() throws Exception {
        CabUser user = TestApp.newUser(0, null);
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        fill(login, R.id.editTextEmail, user.getEmail());
        fill(login, R.id.editTextPassword, "wrong");
        login.findViewById(R.id.buttonLogin).performClick();

        assertTrue(pumpUntil(() -> ShadowToast.getLatestToast() != null, 5000));
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        // A refused login stores no user.
        assertEquals(null, TestApp.users().getCabUser());
    }

    @Test
    public void editProfileUpdatesTheServerAndTheStoredUser() throws Exception {
        CabUser user = TestApp.signIn(0, null);
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // The form is filled in advance from the stored user.
        assertEquals(user.getEmail(), ((EditText) edit.findViewById(R.id.editTextEmail)).getText().toString());
        fill(edit, R.id.editTextPassword, "secret");
        fill(edit, R.id.editTextCarNumber, "ub12345");
        edit.findViewById(R.id.buttonUpdate).performClick();

        assertTrue(pumpUntil(() -> edit.isFinishing(), 5000));
        // The car number typed in lower case comes back upper-cased, both in the stored user and
        // on the server.
        assertEquals("UB12345", TestApp.users().getCabUser().getCarnumber());
        assertEquals("UB12345", TestApp.server().getUser(user.getId()).getCarnumber());
    }

    /**
     * Reads the toast straight after the click without pumping, so it only sees warnings shown
     * during the click itself.
     */
    private static String warningAfterClick(Activity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void formRulesWarnFieldByFieldInTheCodesOrder() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // With every field empty, the last name is reported first, ahead of the first name.
        assertEquals(register.getString(R.string.registration_warning_empty_lastname), warningAfterClick(register, R.id.buttonRegister));
        fill(register, R.id.editTextLastname, "Dorj");
        assertEquals(register.getString(R.string.registration_warning_empty_firstname), warningAfterClick(register, R.id.buttonRegister));
        fill(register, R.id.editTextFirstname, "Bat");
        // A non-empty but malformed email still gets the registration_warning_empty_email text.
        fill(register, R.id.editTextEmail, "bat@");
        assertEquals(register.getString(R.string.registration_warning_empty_email), warningAfterClick(register, R.id.buttonRegister));
        fill(register, R.id.editTextEmail, "bat@example.com");
        // Letters in the phone field fail the phone check.
        fill(register, R.id.editTextPhone, "call me");
        assertEquals(register.getString(R.string.registration_warning_empty_phone), warningAfterClick(register, R.id.buttonRegister));
        fill(register, R.id.editTextPhone, "+976 9911 2233");
        assertEquals(register.getString(R.string.registration_warning_empty_password), warningAfterClick(register, R.id.buttonRegister));

        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        fill(login, R.id.editTextEmail, "bat.example.com");
        // Login applies the same email rule: an address without @ is refused.
        assertEquals(login.getString(R.string.registration_warning_empty_email), warningAfterClick(login, R.id.buttonLogin));
        fill(login, R.id.editTextEmail, "bat@example.com");
        assertEquals(login.getString(R.string.registration_warning_empty_password), warningAfterClick(login, R.id.buttonLogin));

        TestApp.signIn(0, null);
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        fill(edit, R.id.editTextPassword, "secret");
        // A six-character car number is refused here, while seven-character ones such as AB12345
        // pass in the other tests.
        fill(edit, R.id.editTextCarNumber, "AB1234");
        assertEquals(edit.getString(R.string.registration_warning_car_number), warningAfterClick(edit, R.id.buttonUpdate));
        // A form warning keeps the edit screen open.
        assertFalse(edit.isFinishing());
    }
}
