/*
 * Places cab calls through CallActivity for a signed-in passenger, then follows each call on the
 * server and in the locally stored call. The setup leaves no other driver online and starts
 * DispatcherService, so each test controls who can take the call. Outcomes reach the screen
 * through pushes of the sync.trip action carrying the call id.
 */
package com.galbeno.blackcar.ui;

import android.app.Activity;
import android.content.Intent;

import com.galbeno.blackcar.R;
import com.galbeno.blackcar.TestApp;
import com.galbeno.blackcar.core.CabUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.galbeno.blackcar.start.AppHost.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calling a cab: the call on the server, its status from the push, and cancelling it.
 */
@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {

    private CabUser passenger;

    @Before
    public void signIn() throws Exception {
        // Drivers left online by earlier tests are taken offline first, so only drivers added in
        // this test can take the call.
        TestApp.allDriversOffline();
        passenger = TestApp.signIn(0, null);
        TestApp.startDispatcher();
    }

    /**
     * Returns an unstarted controller, so a test can choose how far to drive the lifecycle.
     */
    private static ActivityController<CallActivity> open() {
        Address address = new Address("Home", "Peace Avenue 1", R.drawable.home);
        address.setLat(47.919);
        address.setLon(106.9175);
        return Robolectric.buildActivity(CallActivity.class, new Intent().putExtra("ADDRESS", address));
    }

    private static CallActivity call() throws Exception {
        CallActivity call = open().setup().get();
        // A stored call means the server has answered the request.
        assertTrue(pumpUntil(() -> TestApp.calls().getCabCall() != null, 5000));
        return call;
    }

    @Test
    public void anAcceptedCallClosesWithOk() throws Exception {
        CabUser driver = TestApp.newDriverAt(47.92, 106.92);
        final CallActivity call = call();
        int callId = TestApp.calls().getCabCall().getId();
        // The call on the server carries the address's main text and the signed-in passenger.
        assertEquals("Peace Avenue 1", TestApp.server().getCall(callId).getMainAddress());
        assertEquals(passenger.getId(), TestApp.server().getCall(callId).getUser().getId());

        TestApp.server().acceptCall(driver.getId(), callId);
        // The accept changes only the server; the push is what the screen reacts to.
        TestApp.push("sync.trip", callId);

        assertTrue(pumpUntil(() -> call.isFinishing(), 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(call).getResultCode());
        // The stored call is updated to status 1 with the accepting driver.
        assertEquals(1, TestApp.calls().getCabCall().getStatus());
        assertEquals(driver.getId(), TestApp.calls().getCabCall().getDriver().getId());
    }

    @Test
    public void withNoDriverOnlineItSaysSo() throws Exception {
        final CallActivity call = call();
        // With no driver online, the server answers with status 5 straight away.
        assertEquals(5, TestApp.calls().getCabCall().getStatus());

        TestApp.push("sync.trip", TestApp.calls().getCabCall().getId());

        assertTrue(pumpUntil(() -> call.isFinishing(), 5000));
        assertEquals(call.getString(R.string.drivers_unavailable), ShadowToast.getTextOfLatestToast());
        // The stored call is cleared once the unavailable message is shown.
        assertNull(TestApp.calls().getCabCall());
    }

    @Test
    public void cancelAndBackCancelTheCallOnTheServer() throws Exception {
        TestApp.newDriverAt(47.92, 106.92);
        final CallActivity call = call();
        int callId = TestApp.calls().getCabCall().getId();
        call.findViewById(R.id.buttonCancelTrip).performClick();
        assertTrue(pumpUntil(() -> call.isFinishing(), 5000));
        // Cancel leaves status 2 on the server and clears the stored call.
        assertEquals(2, TestApp.server().getCall(callId).getStatus());
        assertNull(TestApp.calls().getCabCall());

        final CallActivity back = call();
        final int backId = TestApp.calls().getCabCall().getId();
        back.onBackPressed();
        // Back is checked on the server alone, by waiting for the same status 2 that cancel
        // leaves.
        assertTrue(pumpUntil(() -> TestApp.server().getCall(backId).getStatus() == 2, 5000));
    }

    @Test
    public void backBeforeTheCallIsPlacedCancelsItOnceItIs() throws Exception {
        TestApp.newDriverAt(47.92, 106.92);
        // Resumed but not yet idle, so the server's answer to the call has not been handled.
        open().create().start().resume().get().onBackPressed();

        // The call is still stored when the server answers; it is then cancelled and cleared, and
        // no toast is shown.
        assertTrue(pumpUntil(() -> TestApp.calls().getCabCall() != null, 5000));
        final int callId = TestApp.calls().getCabCall().getId();
        assertTrue(pumpUntil(() -> TestApp.calls().getCabCall() == null, 5000));
        assertEquals(2, TestApp.server().getCall(callId).getStatus());
        assertNull(ShadowToast.getLatestToast());
    }
}
