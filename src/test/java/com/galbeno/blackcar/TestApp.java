package com.galbeno.blackcar;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.galbeno.blackcar.authenticator.MyGcmListenerService;
import com.galbeno.blackcar.core.AuthResponse;
import com.galbeno.blackcar.core.BootstrapService;
import com.galbeno.blackcar.core.CabCallManager;
import com.galbeno.blackcar.core.CabUser;
import com.galbeno.blackcar.core.CabUserManager;
import com.galbeno.blackcar.start.AppHost;
import com.galbeno.blackcar.ui.DispatcherService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' way to the app's stores and to the server stand-in, built as the app's modules build
 * them.
 */
public final class TestApp {

    /**
     * Counts the emails made in this JVM, so two calls within the same nanoTime tick still differ.
     */
    private static int accounts;

    private TestApp() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static BootstrapService server() throws Exception {
        AppHost.startServer();
        BootstrapModule module = new BootstrapModule();
        // A new client is built on every call, through the same module methods the app uses.
        return module.provideBootstrapService(module.provideServerApi(app(), module.provideGson()));
    }

    public static CabUserManager users() {
        // Both managers read the default shared preferences, so they see what the app's own
        // screens store.
        return new CabUserManager(PreferenceManager.getDefaultSharedPreferences(app()), new Gson());
    }

    public static CabCallManager calls() {
        return new CabCallManager(PreferenceManager.getDefaultSharedPreferences(app()), new Gson());
    }

    /**
     * An email no other test has used against this server.
     */
    public static String newEmail() {
        return "user" + System.nanoTime() + "." + (++accounts) + "@example.com";
    }

    /**
     * Registers a new user of the type on the server, with the car number when not null.
     */
    public static CabUser newUser(int userType, String carnumber) throws Exception {
        String email = newEmail();
        // The car number is not part of registration. It is set by a second update with the same
        // details, and only when one is given.
        AuthResponse auth = server().registerUser("Ann", "Lee", email, "+97699112233", "token", "device", "secret");
        if (carnumber != null) {
            auth = server().updateUser("Ann", "Lee", email, "+97699112233", "secret", carnumber);
        }
        // The user is fetched again after the type change, so the returned user carries the type
        // and the car number.
        server().changeUserType(auth.getId(), userType);
        return server().getUser(auth.getId());
    }

    /**
     * Registers a new user and stores it as the app's signed-in user.
     */
    public static CabUser signIn(int userType, String carnumber) throws Exception {
        CabUser user = newUser(userType, carnumber);
        users().setCabUser(user);
        return user;
    }

    /**
     * Takes every online driver of the server offline, so a test decides who drives.
     */
    public static void allDriversOffline() throws Exception {
        // The corners 90,180 and -90,-180 span the whole globe, so every online driver is
        // returned. Status 2 takes each one offline.
        for (CabUser driver : server().queryDrivers(new LatLng(90, 180), new LatLng(-90, -180))) {
            server().changeStatus(driver.getId(), 2);
        }
    }

    /**
     * A new driver, online at the position.
     */
    public static CabUser newDriverAt(double lat, double lon) throws Exception {
        CabUser driver = newUser(1, "AB12345");
        // Status 0 puts the driver online before the position is sent. The user is fetched again
        // so the position is in it.
        server().changeStatus(driver.getId(), 0);
        server().sendLocation(driver.getId(), lat, lon);
        return server().getUser(driver.getId());
    }

    /**
     * Starts DispatcherService, as SplashActivity does.
     */
    public static DispatcherService startDispatcher() {
        return Robolectric.buildService(DispatcherService.class).create().get();
    }

    /**
     * Does the push service's part: hands MyGcmListenerService the message the server would send.
     */
    public static void push(String action, int targetId) {
        Intent intent = new Intent(app(), MyGcmListenerService.class)
                .putExtra("from", "server")
                .putExtra("message", "{\"action\":\"" + action + "\",\"targetId\":" + targetId + "}");
        Robolectric.buildService(MyGcmListenerService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Puts the device at the position, as a GPS fix.
     */
    public static void moveDeviceTo(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // The fix carries the current time, not 0.
        location.setTime(System.currentTimeMillis());
        // The fix goes through the shadowed LocationManager, so the listeners the app registered
        // with it receive it.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }
}
