/*
 * Covers SplashActivity's first decision. With no stored user it starts DispatcherService and
 * offers register and login. With a stored user of type 1 it goes straight to DriverActivity and
 * finishes. The first test also pins down when the push token is handed on: a register tap made at
 * once carries none, while a login tap made after the splash dialog has gone carries one.
 */
package com.galbeno.blackcar.ui;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.gson.Gson;
import com.galbeno.blackcar.R;
import com.galbeno.blackcar.core.CabUser;
import com.galbeno.blackcar.core.CabUserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import static com.galbeno.blackcar.start.AppHost.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * JUnit makes a new instance per test and Robolectric a new application per test, so these
     * fields point at that test's application and its stored preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    @Test
    public void withNoStoredUserShowsRegisterAndLoginAndHandsOnThePushToken() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(DispatcherService.class.getName(), shadowApp.peekNextStartedService().getComponent().getClassName());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.buttonRegister).getVisibility());
        splash.findViewById(R.id.buttonRegister).performClick();
        Intent register = shadowApp.getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertNull(register.getStringExtra(SplashActivity.TOKEN));
        // Waits for SplashActivity to drop its dialog field before the login tap, which must then
        // carry a token.
        assertTrue(pumpUntil(() -> splash.dialog == null, 5000));

        splash.findViewById(R.id.buttonLogin).performClick();
        Intent login = shadowApp.getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), login.getComponent().getClassName());
        assertNotNull(login.getStringExtra(SplashActivity.TOKEN));
    }

    @Test
    public void aStoredDriverOpensDriverActivity() {
        CabUser driver = new CabUser();
        driver.setUserType(1);
        // Stores the user in default shared preferences through CabUserManager before the activity
        // is created, so onCreate finds it.
        new CabUserManager(PreferenceManager.getDefaultSharedPreferences(app), new Gson()).setCabUser(driver);

        // Only create() runs, because the redirect happens there; destroy() below releases the
        // finishing activity.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create();

        assertEquals(DriverActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        splash.destroy();
    }
}
