/*
 * Drives PassengerActivity under Robolectric against the server that TestApp controls, and checks
 * what its map and trip views show. The first test seeds drivers, moves the device and waits for
 * markers. It then changes the server and shifts the camera so the screen syncs again. The other
 * two tests set up an accepted trip through trip() and cancel it, once with the screen in front
 * and once while it is stopped. Every wait goes through pumpUntil, which runs the main looper and
 * started services between checks, so asynchronous replies land before the assertions read the
 * screen.
 */
package com.galbeno.blackcar.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.galbeno.blackcar.R;
import com.galbeno.blackcar.TestApp;
import com.galbeno.blackcar.core.CabCall;
import com.galbeno.blackcar.core.CabUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import static com.galbeno.blackcar.start.AppHost.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The passenger's map: drivers near, the trip, and cancelling it.
 */
@RunWith(RobolectricTestRunner.class)
public class PassengerMapTest {

    /**
     * Collects the map's marker positions into a set, so tests compare where markers are without
     * caring about order; two markers at one position count once.
     */
    private static Set<LatLng> markers(PassengerActivity passenger) {
        Set<LatLng> positions = new HashSet<LatLng>();
        for (Marker marker : passenger.googleMap.getMarkers()) {
            positions.add(marker.getPosition());
        }
        return positions;
    }

    @Test
    public void theMapCentresOnTheDeviceAndSyncsTheDriversInView() throws Exception {
        TestApp.allDriversOffline();
        CabUser near = TestApp.newDriverAt(47.9200, 106.9200);
        CabUser alsoNear = TestApp.newDriverAt(47.9180, 106.9150);
        // This third driver is far from the device position set below and must get no marker; the
        // expected count of 2 rests on that.
        TestApp.newDriverAt(48.5000, 107.5000);
        TestApp.signIn(0, null);
        final PassengerActivity passenger = Robolectric.buildActivity(PassengerActivity.class).setup().get();

        TestApp.moveDeviceTo(47.9190, 106.9175);

        // Waits up to five seconds for exactly two markers; the checks that follow confirm the
        // camera followed the device and which two positions were drawn.
        assertTrue(pumpUntil(() -> markers(passenger).size() == 2, 5000));
        assertEquals(new LatLng(47.9190, 106.9175), passenger.googleMap.getCameraPosition().target);
        assertEquals(new HashSet<LatLng>(Arrays.asList(new LatLng(47.92, 106.92), new LatLng(47.918, 106.915))),
                markers(passenger));

        // After the status change, the other driver's move and a small camera shift that triggers
        // a new sync, only alsoNear at its new point (47.9185, 106.916) may remain.
        TestApp.server().changeStatus(near.getId(), 2);
        TestApp.server().sendLocation(alsoNear.getId(), 47.9185, 106.9160);
        passenger.googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(47.9190, 106.9176)));

        assertTrue(pumpUntil(() -> markers(passenger).equals(Collections.singleton(new LatLng(47.9185, 106.916))), 5000));
    }

    /**
     * A signed-in passenger whose call a driver near has accepted.
     */
    private static CabCall trip() throws Exception {
        // The driver stands at 47.92, 106.92 and the pickup at 47.919, 106.9175; the cancel test
        // expects markers at exactly these two points.
        CabUser driver = TestApp.newDriverAt(47.9200, 106.9200);
        CabUser user = TestApp.signIn(0, null);
        CabCall call = TestApp.server().makeCall(47.9190, 106.9175, user.getId(), "Peace Avenue 1");
        TestApp.server().acceptCall(driver.getId(), call.getId());
        // Holds the accepted call, as the server now returns it, in the app's call store, so
        // PassengerActivity opens already in the trip state.
        TestApp.calls().setCabCall(TestApp.server().getCall(call.getId()));
        return call;
    }

    @Test
    public void duringATripCancelTellsTheServerOpensFeedbackAndResetsTheScreen() throws Exception {
        CabCall call = trip();
        final PassengerActivity passenger = Robolectric.buildActivity(PassengerActivity.class).setup().get();
        // Waits until the activity has its map, which markers() reads.
        pumpUntil(() -> passenger.googleMap != null, 5000);

        assertEquals("Peace Avenue 1", ((TextView) passenger.findViewById(R.id.textViewAddress)).getText().toString());
        assertEquals(View.VISIBLE, passenger.findViewById(R.id.cancel_trip).getVisibility());
        assertEquals(new HashSet<LatLng>(Arrays.asList(new LatLng(47.919, 106.9175), new LatLng(47.92, 106.92))),
                markers(passenger));

        passenger.findViewById(R.id.cancel_trip).performClick();

        // The cancel reply is asynchronous. The feedback fragment tagged DialogFragment marks it
        // handled; after that the server call has status 2, the held call is gone, and the screen
        // is back to hailing with no markers.
        assertTrue(pumpUntil(() -> passenger.getSupportFragmentManager().findFragmentByTag("DialogFragment") != null, 5000));
        assertEquals(2, TestApp.server().getCall(call.getId()).getStatus());
        assertNull(TestApp.calls().getCabCall());
        assertEquals(View.VISIBLE, passenger.findViewById(R.id.hail_cab).getVisibility());
        assertEquals(View.GONE, passenger.findViewById(R.id.cancel_trip).getVisibility());
        assertTrue(markers(passenger).isEmpty());

        AlertDialog feedback = (AlertDialog) ((DialogFragment) passenger.getSupportFragmentManager()
                .findFragmentByTag("DialogFragment")).getDialog();
        // Back must leave the feedback dialog open; its positive button is what moves on.
        feedback.onBackPressed();
        assertTrue(feedback.isShowing());
        feedback.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work so the RateActivity start is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent rate = shadowOf(passenger).getNextStartedActivity();
        assertEquals(RateActivity.class.getName(), rate.getComponent().getClassName());
        // The default of -1 makes a missing CALL_ID extra fail the check instead of passing
        // silently.
        assertEquals(call.getId(), rate.getIntExtra(RateActivity.CALL_ID, -1));
    }

    @Test
    public void aCancelAnsweredAfterThePassengerLeftTheScreenOpensFeedbackOnReturn() throws Exception {
        trip();
        ActivityController<PassengerActivity> controller = Robolectric.buildActivity(PassengerActivity.class).setup();
        final PassengerActivity passenger = controller.get();
        passenger.findViewById(R.id.cancel_trip).performClick();
        // Stops the screen before the cancel reply can be handled, so the reply lands while the
        // activity is not in front.
        controller.pause().stop();

        assertTrue(pumpUntil(() -> TestApp.calls().getCabCall() == null, 5000));
        controller.start().resume();
        // After start and resume the feedback dialog must appear, and no toast may have been shown
        // in its place.
        assertTrue(pumpUntil(() -> passenger.getSupportFragmentManager().findFragmentByTag("DialogFragment") != null, 5000));
        assertNull(ShadowToast.getLatestToast());
    }
}
