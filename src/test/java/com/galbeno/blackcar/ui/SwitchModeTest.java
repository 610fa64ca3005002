/*
 * Exercises the passenger screen's mode buttons against the server held by TestApp. A switch to
 * driver mode is checked on three sides: the activity finishes into DriverActivity, and the user's
 * type becomes 1 both on the server and in the local user store. The other cases cover refusals
 * and detours: already a passenger, no car number yet, an active call, and a reply that arrives
 * after the screen was stopped or recreated.
 */
package com.galbeno.blackcar.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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

import static com.galbeno.blackcar.start.AppHost.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The navigation drawer's mode switch.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchModeTest {

    @Test
    public void driverModeChangesTheTypeOnTheServerAndOpensDriverActivity() throws Exception {
        // Signing in with a car number lets the switch go straight through, without the profile
        // detour of the next test.
        CabUser user = TestApp.signIn(0, "AB12345");
        final PassengerActivity passenger = Robolectric.buildActivity(PassengerActivity.class).setup().get();
        assertEquals("Ann Lee", ((TextView) passenger.findViewById(R.id.textViewFullName)).getText().toString());

        passenger.findViewById(R.id.buttonDriverMode).performClick();

        assertTrue(pumpUntil(() -> passenger.isFinishing(), 5000));
        assertEquals(DriverActivity.class.getName(), shadowOf(passenger).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, TestApp.server().getUser(user.getId()).getUserType());
        assertEquals(1, TestApp.users().getCabUser().getUserType());
    }

    @Test
    public void switchingWaitsForACarNumberAndIsRefusedDuringACallOrToTheSameMode() throws Exception {
        CabUser user = TestApp.signIn(0, null);
        final PassengerActivity passenger = Robolectric.buildActivity(PassengerActivity.class).setup().get();
        // Passenger mode while already a passenger only shows a toast.
        passenger.findViewById(R.id.buttonPassengerMode).performClick();
        assertEquals(passenger.getString(R.string.already_passenger_mode), ShadowToast.getTextOfLatestToast());

        // Without a car number the switch is held: a toast shows and EditProfileActivity is
        // started for a result.
        passenger.findViewById(R.id.buttonDriverMode).performClick();
        assertEquals(passenger.getString(R.string.you_need_to_give_carnumber), ShadowToast.getTextOfLatestToast());
        Intent editIntent = shadowOf(passenger).getNextStartedActivityForResult().intent;
        assertEquals(EditProfileActivity.class.getName(), editIntent.getComponent().getClassName());
        final EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, editIntent).setup().get();
        ((EditText) edit.findViewById(R.id.editTextPassword)).setText("secret");
        ((EditText) edit.findViewById(R.id.editTextCarNumber)).setText("AB12345");
        edit.findViewById(R.id.buttonUpdate).performClick();
        assertTrue(pumpUntil(() -> edit.isFinishing(), 5000));
        // Delivers the edit screen's result code to the passenger screen by hand; the passenger
        // screen then carries on with the switch and finishes.
        shadowOf(passenger).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);
        assertTrue(pumpUntil(() -> passenger.isFinishing(), 5000));
        assertEquals(1, TestApp.server().getUser(user.getId()).getUserType());

        TestApp.signIn(0, "AB12345");
        // A held call, even an empty CabCall, blocks the switch with the active-call toast and
        // keeps the screen open.
        TestApp.calls().setCabCall(new CabCall());
        PassengerActivity during = Robolectric.buildActivity(PassengerActivity.class).setup().get();
        during.findViewById(R.id.buttonDriverMode).performClick();
        assertEquals(during.getString(R.string.you_have_active_call), ShadowToast.getTextOfLatestToast());
        assertFalse(during.isFinishing());
    }

    @Test
    public void aSwitchAnsweredAfterTheScreenWasLeftOrTurnedKeepsTheNewMode() throws Exception {
        TestApp.signIn(0, "AB12345");
        final ActivityController<PassengerActivity> left = Robolectric.buildActivity(PassengerActivity.class).setup();
        left.get().findViewById(R.id.buttonDriverMode).performClick();
        // Stops the screen right after the tap; the reply must still finish it and start
        // DriverActivity.
        left.pause().stop();
        assertTrue(pumpUntil(() -> left.get().isFinishing(), 5000));
        assertEquals(DriverActivity.class.getName(), shadowOf(left.get()).getNextStartedActivity().getComponent().getClassName());

        CabUser user = TestApp.signIn(0, "AB12345");
        ActivityController<PassengerActivity> turned = Robolectric.buildActivity(PassengerActivity.class).setup();
        turned.get().findViewById(R.id.buttonDriverMode).performClick();
        // Recreating the activity mid-request must not lose the switch: the local user and the
        // server both end with type 1.
        turned.recreate();
        assertTrue(pumpUntil(() -> TestApp.users().getCabUser().getUserType() == 1, 5000));
        assertEquals(1, TestApp.server().getUser(user.getId()).getUserType());
    }
}
