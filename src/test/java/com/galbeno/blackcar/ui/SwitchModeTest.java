package com.galbeno.blackcar.ui;

import android.widget.TextView;

import com.galbeno.blackcar.R;
import com.galbeno.blackcar.TestApp;
import com.galbeno.blackcar.core.CabCall;
import com.galbeno.blackcar.core.CabUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
    public void switchingIsRefusedWithoutACarNumberDuringACallOrToTheSameMode() throws Exception {
        TestApp.signIn(0, null);
        PassengerActivity passenger = Robolectric.buildActivity(PassengerActivity.class).setup().get();
        passenger.findViewById(R.id.buttonDriverMode).performClick();
        assertEquals(passenger.getString(R.string.you_need_to_give_carnumber), ShadowToast.getTextOfLatestToast());
        assertEquals(EditProfileActivity.class.getName(), shadowOf(passenger).getNextStartedActivity().getComponent().getClassName());

        passenger.findViewById(R.id.buttonPassengerMode).performClick();
        assertEquals(passenger.getString(R.string.already_passenger_mode), ShadowToast.getTextOfLatestToast());

        TestApp.signIn(0, "AB12345");
        TestApp.calls().setCabCall(new CabCall());
        passenger = Robolectric.buildActivity(PassengerActivity.class).setup().get();
        passenger.findViewById(R.id.buttonDriverMode).performClick();
        assertEquals(passenger.getString(R.string.you_have_active_call), ShadowToast.getTextOfLatestToast());
        assertFalse(passenger.isFinishing());
    }
}
