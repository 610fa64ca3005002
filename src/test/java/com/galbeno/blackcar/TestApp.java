package com.galbeno.blackcar;

import android.app.Application;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.galbeno.blackcar.core.AuthResponse;
import com.galbeno.blackcar.core.BootstrapService;
import com.galbeno.blackcar.core.CabCallManager;
import com.galbeno.blackcar.core.CabUser;
import com.galbeno.blackcar.core.CabUserManager;
import com.galbeno.blackcar.start.AppHost;

import org.robolectric.RuntimeEnvironment;

/**
 * The tests' way to the app's stores and to the server stand-in, built as the app's modules build
 * them.
 */
public final class TestApp {

    private static int accounts;

    private TestApp() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static BootstrapService server() throws Exception {
        AppHost.startServer();
        BootstrapModule module = new BootstrapModule();
        return module.provideBootstrapService(module.provideServerApi(app(), module.provideGson()));
    }

    public static CabUserManager users() {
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
        AuthResponse auth = server().registerUser("Ann", "Lee", email, "+97699112233", "token", "device", "secret");
        if (carnumber != null) {
            auth = server().updateUser("Ann", "Lee", email, "+97699112233", "secret", carnumber);
        }
        server().changeUserType(auth.getId(), userType);
        CabUser user = server().getUser(auth.getId());
        return user;
    }

    /**
     * Registers a new user and stores it as the app's signed-in user.
     */
    public static CabUser signIn(int userType, String carnumber) throws Exception {
        CabUser user = newUser(userType, carnumber);
        users().setCabUser(user);
        return user;
    }
}
