/*
 * Checks the path of a push from TestApp.push through DispatcherService to PassengerActivity, the
 * held call and the system notifications. The @Before method builds one accepted trip on the
 * server, holds it locally and starts the dispatcher, so every test begins mid-trip. In each step
 * the server is changed first and the push, naming a topic and an id, is sent after.
 */
package com.galbeno.blackcar.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.galbeno.blackcar.R;
import com.galbeno.blackcar.TestApp;
import com.galbeno.blackcar.core.CabCall;
import com.galbeno.blackcar.core.CabUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.galbeno.blackcar.start.AppHost.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pushes, from MyGcmListenerService through the bus to DispatcherService and the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class PushDispatchTest {

    private CabUser driver;
    private CabUser passenger;
    private CabCall call;

    @Before
    public void heldTrip() throws Exception {
        driver = TestApp.newDriverAt(47.9200, 106.9200);
        passenger = TestApp.signIn(0, null);
        call = TestApp.server().makeCall(47.9190, 106.9175, passenger.getId(), "Peace Avenue 1");
        TestApp.server().acceptCall(driver.getId(), call.getId());
        TestApp.calls().setCabCall(TestApp.server().getCall(call.getId()));
        TestApp.startDispatcher();
    }

    /**
     * Uses exact LatLng equality, so pushed coordinates must reach the marker unchanged.
     */
    private static boolean hasMarkerAt(PassengerActivity passenger, LatLng position) {
        for (Marker marker : passenger.googleMap.getMarkers()) {
            if (marker.getPosition().equals(position)) {
                return true;
            }
        }
        return false;
    }

    private static NotificationManager notifications() {
        return (NotificationManager) TestApp.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void theDriversMovesAndTheTripsEndReachThePassengerScreen() throws Exception {
        final PassengerActivity screen = Robolectric.buildActivity(PassengerActivity.class).setup().get();
        // Waits for the map and for the driver's marker at the position set in heldTrip.
        assertTrue(pumpUntil(() -> screen.googleMap != null && hasMarkerAt(screen, new LatLng(47.92, 106.92)), 5000));

        TestApp.server().sendLocation(driver.getId(), 47.9195, 106.9185);
        // The location push names the driver. The marker must move to the new point, and the held
        // call's driver latitude must follow.
        TestApp.push("sync.driver.location", driver.getId());
        assertTrue(pumpUntil(() -> hasMarkerAt(screen, new LatLng(47.9195, 106.9185)), 5000));
        assertEquals(47.9195, TestApp.calls().getCabCall().getDriver().getLatitude(), 0);

        TestApp.server().finishCall(driver.getId(), call.getId());
        TestApp.push("sync.trip", call.getId());
        // Finishing the call and pushing sync.trip must open the fragment tagged Dialog with the
        // trip-finished layout and clear the held call.
        assertTrue(pumpUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("Dialog") != null, 5000));
        DialogFragment feedback = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("Dialog");
        assertEquals(R.layout.dialog_trip_finished, feedback.getArguments().getInt(FeedbackDialog.LAYOUT_ID));
        assertNull(TestApp.calls().getCabCall());
    }

    @Test
    public void aPushForAnotherCallIsIgnoredAndAStatusNoScreenTakesBecomesANotification() throws Exception {
        CabCall other = TestApp.server().makeCall(47.9, 106.9, passenger.getId(), "Seoul Street 2");
        TestApp.server().cancelCall(passenger.getId(), other.getId());
        TestApp.push("sync.trip", other.getId());
        // A condition that never holds makes this a fixed 500 ms pump, giving a wrongly handled
        // push time to show its effect.
        pumpUntil(() -> false, 500);
        // The held call keeps its id and status 1 and no notification appears, so the push for the
        // other call changed nothing.
        assertEquals(call.getId(), TestApp.calls().getCabCall().getId());
        assertEquals(1, TestApp.calls().getCabCall().getStatus());
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

        TestApp.server().cancelCall(driver.getId(), call.getId());
        TestApp.push("sync.trip", call.getId());
        // With no screen open to take the cancel, a single notification must appear. Its tap
        // intent opens RateActivity for this call, and its title is trip_cancelled.
        assertTrue(pumpUntil(() -> shadowOf(notifications()).getAllNotifications().size() == 1, 5000));
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        Intent rate = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(RateActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals(call.getId(), rate.getIntExtra(RateActivity.CALL_ID, -1));
        assertEquals(TestApp.app().getString(R.string.trip_cancelled), shadowOf(notification).getContentTitle());
        assertNull(TestApp.calls().getCabCall());
    }
}
