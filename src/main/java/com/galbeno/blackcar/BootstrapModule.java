/*
 * Supplies the app's singletons: one Gson, the Retrofit client of ServerApi, the BootstrapService
 * wrapping it, the two preference stores and the database helper. The Context and
 * SharedPreferences it takes as parameters come from AndroidModule, which is why this module is
 * marked complete = false. Only the classes in the injects list can be passed to Injector.inject
 * against this graph, so a new activity or service that uses @Inject must be added there. Because
 * every binding is @Singleton, all those classes share the same instances for the life of the
 * process.
 */
package com.galbeno.blackcar;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.galbeno.blackcar.authenticator.BootstrapAuthenticatorActivity;
import com.galbeno.blackcar.authenticator.MyGcmListenerService;
import com.galbeno.blackcar.authenticator.RegistrationIntentService;
import com.galbeno.blackcar.core.BootstrapService;
import com.galbeno.blackcar.core.CabCallManager;
import com.galbeno.blackcar.core.CabUserManager;
import com.galbeno.blackcar.core.ServerApi;
import com.galbeno.blackcar.db.DatabaseHelper;
import com.galbeno.blackcar.ui.ActivityLogin;
import com.galbeno.blackcar.ui.AddressActivity;
import com.galbeno.blackcar.ui.CallActivity;
import com.galbeno.blackcar.ui.CallDetail;
import com.galbeno.blackcar.ui.DetailAddressActivity;
import com.galbeno.blackcar.ui.DispatcherService;
import com.galbeno.blackcar.ui.DriverActivity;
import com.galbeno.blackcar.ui.EditProfileActivity;
import com.galbeno.blackcar.ui.LocationService;
import com.galbeno.blackcar.ui.NavigationDrawerFragment;
import com.galbeno.blackcar.ui.PassengerActivity;
import com.galbeno.blackcar.ui.RateActivity;
import com.galbeno.blackcar.ui.ReceiveCallActivity;
import com.galbeno.blackcar.ui.RegisterActivity;
import com.galbeno.blackcar.ui.SplashActivity;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * The app's own bindings: the server client, the stored user and call, and the database.
 */
@Module(
        complete = false,
        injects = {
                BootstrapAuthenticatorActivity.class,
                MyGcmListenerService.class,
                RegistrationIntentService.class,
                ActivityLogin.class,
                AddressActivity.class,
                CallActivity.class,
                CallDetail.class,
                DetailAddressActivity.class,
                DispatcherService.class,
                DriverActivity.class,
                EditProfileActivity.class,
                LocationService.class,
                NavigationDrawerFragment.class,
                PassengerActivity.class,
                RateActivity.class,
                ReceiveCallActivity.class,
                RegisterActivity.class,
                SplashActivity.class
        }
)
public class BootstrapModule {

    // One Gson serves both the Retrofit converter and the two managers, so replies from the server
    // and the JSON kept in preferences are read and written by the same instance.
    @Provides
    @Singleton
    Gson provideGson() {
        return new Gson();
    }

    /**
     * The server's address is the one setting: the server_url string.
     */
    @Provides
    @Singleton
    ServerApi provideServerApi(Context context, Gson gson) {
        // Retrofit generates the ServerApi implementation from its annotations, and the Gson
        // converter decodes reply bodies into AuthResponse, CabUser, CabCall and lists of them.
        return new RestAdapter.Builder()
                .setEndpoint(context.getString(R.string.server_url))
                .setConverter(new GsonConverter(gson))
                .build()
                .create(ServerApi.class);
    }

    @Provides
    @Singleton
    BootstrapService provideBootstrapService(ServerApi serverApi) {
        // Shares the singleton ServerApi, so every screen's server calls go through the one
        // generated client.
        return new BootstrapService(serverApi);
    }

    @Provides
    @Singleton
    CabUserManager provideCabUserManager(SharedPreferences prefs, Gson gson) {
        // Both managers get the same default SharedPreferences and keep their JSON under different
        // keys, "cabUser" here and "cabCall" for calls, so neither overwrites the other.
        return new CabUserManager(prefs, gson);
    }

    @Provides
    @Singleton
    CabCallManager provideCabCallManager(SharedPreferences prefs, Gson gson) {
        // Same preferences and Gson as the user store; clearing the call with a null leaves the
        // stored user untouched.
        return new CabCallManager(prefs, gson);
    }

    @Provides
    @Singleton
    DatabaseHelper provideDatabaseHelper(Context context) {
        // One helper for the whole graph, so every injected class works through the same database
        // helper.
        return new DatabaseHelper(context);
    }
}
