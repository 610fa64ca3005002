/*
 * Tests the driver's screens with a signed-in driver who has a car number, a separate passenger,
 * and the device placed at a starting GPS fix. Helpers put state in place directly on the server
 * and in the local stores before DriverActivity opens: either a driver taken offline or an
 * accepted call. The tests then check buttons, map markers, location requests, pushes and the trip
 * screens. Started activities are caught from the application shadow and built by hand, because
 * Robolectric records startActivity calls without launching anything.
 */
package com.galbeno.blackcar.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.galbeno.blackcar.BootstrapApplication;
import com.galbeno.blackcar.R;
import com.galbeno.blackcar.TestApp;
import com.galbeno.blackcar.core.CabCall;
import com.galbeno.blackcar.core.CabUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import static com.galbeno.blackcar.start.AppHost.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The driver's side: online and offline, location tracking, receiving calls and the trip.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverScreensTest {

    /**
     * Records activities started from any context, such as the screen opened after a push.
     */
    private final ShadowApplication app = shadowOf(TestApp.app());
    /**
     * Its shadow lists the location requests for each provider, which shows whether tracking is
     * on.
     */
    private final LocationManager locationManager =
            (LocationManager) TestApp.app().getSystemService(Context.LOCATION_SERVICE);
    private CabUser driver;
    private CabUser passenger;

    @Before
    public void signIn() throws Exception {
        passenger = TestApp.newUser(0, null);
        driver = TestApp.signIn(1, "AB12345");
        // Gives the device a GPS fix before any screen is built.
        TestApp.moveDeviceTo(47.9200, 106.9200);
    }

    private void goOffline() throws Exception {
        // Set on both the server and the stored user, so the two agree that the driver is offline
        // when the screen opens.
        TestApp.server().changeStatus(driver.getId(), 2);
        driver.setStatus(2);
        TestApp.users().setCabUser(driver);
    }

    private DriverActivity driverScreen() throws Exception {
        final DriverActivity screen = Robolectric.buildActivity(DriverActivity.class).setup().get();
        // Tests wait for googleMap to be set before touching markers.
        assertTrue(pumpUntil(() -> screen.googleMap != null, 5000));
        return screen;
    }

    private CabCall acceptedCall() throws Exception {
        // The call is made and accepted on the server, then the accepted copy is stored, so the
        // app starts with a trip already in progress.
        CabCall call = TestApp.server().makeCall(47.9190, 106.9175, passenger.getId(), "Peace Avenue 1");
        TestApp.server().acceptCall(driver.getId(), call.getId());
        CabCall accepted = TestApp.server().getCall(call.getId());
        TestApp.calls().setCabCall(accepted);
        return accepted;
    }

    private Intent nextStartedActivity() throws Exception {
        // Peek leaves the intent in place while waiting; only the get below removes it.
        assertTrue(pumpUntil(() -> app.peekNextStartedActivity() != null, 5000));
        return app.getNextStartedActivity();
    }

    @Test
    public void onlineAndOfflineTellTheServerSwapTheButtonsAndTrackTheLocation() throws Exception {
        goOffline();
        final DriverActivity screen = driverScreen();
        // An offline driver sees the online button.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.buttonOnline).getVisibility());

        screen.findViewById(R.id.buttonOnline).performClick();
        // Going online must reach the server as status 0 and start exactly one GPS location
        // request.
        assertTrue(pumpUntil(() -> TestApp.server().getUser(driver.getId()).getStatus() == 0
                && shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).size() == 1, 5000));
        assertEquals(View.GONE, screen.findViewById(R.id.buttonOnline).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.buttonOffline).getVisibility());

        screen.findViewById(R.id.buttonOffline).performClick();
        // Going offline must set status 2 on the server and remove the GPS request.
        assertTrue(pumpUntil(() -> TestApp.server().getUser(driver.getId()).getStatus() == 2
                && shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty(), 5000));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.buttonOnline).getVisibility());
        // The stored user takes the same status as the server.
        assertEquals(2, TestApp.users().getCabUser().getStatus());
    }

    @Test
    public void eachLocationFixMovesTheDriverMarkerAndReachesTheServer() throws Exception {
        final DriverActivity screen = driverScreen();
        // A new fix, 0.01 degrees away from the setup one, is sent as a GPS update.
        TestApp.moveDeviceTo(47.9300, 106.9300);

        // The exact comparison with 47.93 holds only if the latitude reaches the server unchanged
        // from the simulated fix.
        assertTrue(pumpUntil(() -> TestApp.server().getUser(driver.getId()).getLatitude() == 47.93, 5000));
        assertEquals(106.93, TestApp.server().getUser(driver.getId()).getLongitude(), 0);
        // The first marker and the app-wide last location both follow the new fix.
        assertEquals(new LatLng(47.93, 106.93), screen.googleMap.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(47.93, 106.93), BootstrapApplication.getInstance().getMyLocation());
    }

    @Test
    public void aFixWhileTheDriverScreenIsPausedMovesItsMarkerOnResume() throws Exception {
        ActivityController<DriverActivity> controller = Robolectric.buildActivity(DriverActivity.class).setup();
        final DriverActivity screen = controller.get();
        // Also waits for the GPS request, so the fix sent after pausing has a listener to reach.
        assertTrue(pumpUntil(() -> screen.googleMap != null
                && shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).size() == 1, 5000));
        controller.pause();
        TestApp.moveDeviceTo(47.9300, 106.9300);
        // The fix still reaches the server while the screen is paused.
        assertTrue(pumpUntil(() -> TestApp.server().getUser(driver.getId()).getLatitude() == 47.93, 5000));

        controller.resume();
        // The marker shows the fix received during the pause once the screen resumes.
        assertEquals(new LatLng(47.93, 106.93), screen.googleMap.getMarkers().get(0).getPosition());
    }

    @Test
    public void offlineIsRefusedDuringACall() throws Exception {
        acceptedCall();
        DriverActivity screen = driverScreen();
        // The refusal happens during the click: the toast is read without pumping.
        screen.findViewById(R.id.buttonOffline).performClick();

        assertEquals(screen.getString(R.string.you_have_active_call), ShadowToast.getTextOfLatestToast());
        // The server status stays at 0.
        assertEquals(0, TestApp.server().getUser(driver.getId()).getStatus());
    }

    @Test
    public void aCallPushOpensTheCallOnTheMapAndAcceptingItOpensTheTrip() throws Exception {
        // DispatcherService must be running for the push to start a screen.
        TestApp.startDispatcher();
        CabCall first = TestApp.server().makeCall(47.9190, 106.9175, passenger.getId(), "Peace Avenue 1");
        TestApp.push("call", first.getId());
        // The intent the push started is passed to ReceiveCallActivity by hand.
        ActivityController<ReceiveCallActivity> controller = Robolectric.buildActivity(ReceiveCallActivity.class,
                nextStartedActivity()).setup();
        final ReceiveCallActivity receive = controller.get();
        assertTrue(pumpUntil(() -> receive.cabCallMap.size() == 1, 5000));

        CabCall second = TestApp.server().makeCall(47.9100, 106.9000, passenger.getId(), "Seoul Street 2");
        TestApp.push("call", second.getId());
        // The second push reaches the same activity through newIntent and adds to its calls rather
        // than replacing them.
        controller.newIntent(nextStartedActivity());
        assertTrue(pumpUntil(() -> receive.cabCallMap.size() == 2, 5000));

        // Accepting takes the first of the two calls, as the checks below show.
        receive.findViewById(R.id.buttonAcceptCall).performClick();

        assertEquals(DriverActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(receive.isFinishing());
        assertEquals(first.getId(), TestApp.calls().getCabCall().getId());
        assertEquals(1, TestApp.calls().getCabCall().getStatus());
        assertEquals(driver.getId(), TestApp.server().getCall(first.getId()).getDriver().getId());
    }

    @Test
    public void aCallTakenByAnotherDriverShowsTheServersMessageAndIsDropped() throws Exception {
        // Another online driver, near the call position.
        CabUser other = TestApp.newDriverAt(47.9210, 106.9210);
        CabCall call = TestApp.server().makeCall(47.9190, 106.9175, passenger.getId(), "Peace Avenue 1");
        // Built from the EXTRA_CABCALL extra directly, without a push.
        final ReceiveCallActivity receive = Robolectric.buildActivity(ReceiveCallActivity.class,
                new Intent().putExtra(ReceiveCallActivity.EXTRA_CABCALL, call)).setup().get();
        assertTrue(pumpUntil(() -> receive.cabCallMap.size() == 1, 5000));
        // The other driver takes the call after it is shown, so the server refuses this driver's
        // accept.
        TestApp.server().acceptCall(other.getId(), call.getId());

        receive.findViewById(R.id.buttonAcceptCall).performClick();

        assertTrue(pumpUntil(() -> receive.isFinishing(), 5000));
        assertEquals("This call is no longer waiting for a driver", ShadowToast.getTextOfLatestToast());
        // The refused call is removed from the list, and nothing is stored.
        assertTrue(receive.cabCallMap.isEmpty());
        assertNull(TestApp.calls().getCabCall());
    }

    @Test
    public void theTripDetailContactsFinishesOrCancelsAndTheDriverScreenAsksForFeedback() throws Exception {
        CabCall call = acceptedCall();
        DriverActivity screen = driverScreen();
        Button description = (Button) screen.findViewById(R.id.buttonDescription);
        assertEquals(screen.getString(R.string.trip_description, "Peace Avenue 1"), description.getText().toString());
        // The driver screen shows two markers while a trip is in progress.
        assertEquals(2, screen.googleMap.getMarkers().size());

        description.performClick();
        Intent detailIntent = nextStartedActivity();
        final CallDetail detail = Robolectric.buildActivity(CallDetail.class, detailIntent).setup().get();
        assertEquals(screen.getString(R.string.trip_description, "Peace Avenue 1"),
                ((TextView) detail.findViewById(R.id.textViewDescription)).getText().toString());

        detail.findViewById(R.id.buttonContact).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Contact opens the dialer with the passenger's phone number.
        assertEquals("tel:" + passenger.getPhone(), dial.getDataString());

        detail.findViewById(R.id.buttonFinish).performClick();
        assertTrue(pumpUntil(() -> detail.isFinishing(), 5000));
        // Finishing leaves status 4 on the server and clears the stored call.
        assertEquals(4, TestApp.server().getCall(call.getId()).getStatus());
        assertNull(TestApp.calls().getCabCall());
        assertFeedbackAfter(screen, detailIntent, detail, "RateDialog", R.layout.dialog_trip_finished);

        // A fresh accepted call lets the same driver screen be reused for the cancel path.
        call = acceptedCall();
        description.performClick();
        detailIntent = nextStartedActivity();
        final CallDetail cancelling = Robolectric.buildActivity(CallDetail.class, detailIntent).setup().get();
        cancelling.findViewById(R.id.buttonCancelTrip).performClick();
        assertTrue(pumpUntil(() -> cancelling.isFinishing(), 5000));
        // Cancelling from the detail screen leaves status 3 on the server.
        assertEquals(3, TestApp.server().getCall(call.getId()).getStatus());
        // The feedback shown after a cancel is found under the tag DialogFragment and uses the
        // cancelled-trip layout.
        assertFeedbackAfter(screen, detailIntent, cancelling, "DialogFragment", R.layout.dialog_trip_cancelled);
    }

    private static void assertFeedbackAfter(DriverActivity screen, Intent detailIntent, Activity detail, String tag,
                                            int layout) throws Exception {
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The result is handed back with the intent that started the detail screen, so the driver
        // screen receives it as the reply to that request.
        shadowOf(screen).receiveResult(detailIntent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        // The dialog appears later than the result, so the test waits for its tag.
        assertTrue(pumpUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null, 5000));
        DialogFragment feedback = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        // The dialog's LAYOUT_ID argument says which feedback layout it shows.
        assertEquals(layout, feedback.getArguments().getInt(FeedbackDialog.LAYOUT_ID));
    }
}
