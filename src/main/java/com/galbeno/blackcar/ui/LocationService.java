/*
 * Runs as a started, unbound service that listens for GPS fixes. For each fix it keeps the fix as
 * the latest one, posts it on the event bus as a LocationAvailableEvent, and sends its coordinates
 * with the current user's id through BootstrapService. Screens that register on the bus later get
 * the latest fix from produceLastLocation. onCreate injects the dependencies and starts the
 * updates, and onDestroy undoes both.
 */
package com.galbeno.blackcar.ui;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Bus;
import com.squareup.otto.Produce;
import com.galbeno.blackcar.Injector;
import com.galbeno.blackcar.R;
import com.galbeno.blackcar.core.BootstrapService;
import com.galbeno.blackcar.core.CabUserManager;
import com.galbeno.blackcar.core.LocationAvailableEvent;
import com.galbeno.blackcar.util.SafeAsyncTask;

import javax.inject.Inject;

import retrofit.client.Response;

public class LocationService extends Service {


    public static void startService(Context context) {
        Intent intent = new Intent(context, LocationService.class);
        context.startService(intent);
    }

    public static void stopService(Context context) {
        Intent intent = new Intent(context, LocationService.class);
        context.stopService(intent);
    }

    /**
     * This is static and does not need the service to be running: it prefers the GPS provider's
     * cached fix, falls back to the network provider's, and returns null if neither has one.
     */
    public static Location getLastKnownLocation(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(LOCATION_SERVICE);
        Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return location;
    }

    /**
     * Filled by Injector.inject in onCreate and null before that call.
     */
    @Inject
    Bus eventBus;
    @Inject
    CabUserManager cabUserManager;
    @Inject
    BootstrapService bootstrapService;
    private LocationManager locationManager;
    private LocationListener locationListener;
    /**
     * Written by the listener and read by produceLastLocation, and it stays null until the first
     * fix arrives.
     */
    private Location lastLocation;

    @Override
    public void onCreate() {
        super.onCreate();
        Injector.inject(this);
        // Registered so that produceLastLocation hands screens registering later the last fix.
        eventBus.register(this);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Define a listener that responds to location updates
        locationListener = new LocationListener() {
            public void onLocationChanged(final Location location) {
                // The fix is stored before posting, so a subscriber that registers right after
                // this event still gets the same fix from the producer.
                lastLocation = location;
                eventBus.post(new LocationAvailableEvent(
                        new LatLng(location.getLatitude(), location.getLongitude())
                ));
                new SafeAsyncTask<Response>() {
                    @Override
                    public Response call() throws Exception {
                        // The user id is read when the task runs, not when the fix arrived, and
                        // the location parameter is final so this anonymous task can capture it.
                        return bootstrapService.sendLocation(
                                cabUserManager.getCabUser().getId(),
                                location.getLatitude(),
                                location.getLongitude()
                        );
                    }

                    @Override
                    protected void onSuccess(Response response) throws Exception {
                        super.onSuccess(response);
                    }
                }.execute();

            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            public void onProviderEnabled(String provider) {
            }

            public void onProviderDisabled(String provider) {
            }
        };

        // Updates come from GPS only, at most every 10000 ms, and only after the device has moved
        // at least 2 metres.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 2, locationListener);

        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
        }
    }

    @Produce
    public LocationAvailableEvent produceLastLocation() {
        // With no fix yet, the event carries a null LatLng, so subscribers must handle null.
        if (lastLocation != null)
            return new LocationAvailableEvent(
                    new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
        else
            return new LocationAvailableEvent(null);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service is driven only by start and stop intents.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
        // Removing the listener is what ends the updates; without it the location manager would
        // keep calling the listener after the service is gone.
        locationManager.removeUpdates(locationListener);
    }

    int notificationId = 0;

    protected void showNotification(String text) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle("Location Service")
                .setContentText(text)
                .setAutoCancel(true);
        NotificationManager manager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The counter gives each notification its own id (0, 1, 2, ...), so each new one is added
        // beside the earlier ones instead of replacing them.
        manager.notify(notificationId++, builder.build());
    }
}
