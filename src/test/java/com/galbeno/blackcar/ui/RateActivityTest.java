/*
 * Fills in and submits RateActivity, then checks the outcome. On success the screen finishes with
 * a thank-you toast and the server's record of the call holds the stars and text. On failure it
 * stays open with a network-error toast.
 */
package com.galbeno.blackcar.ui;

import android.widget.EditText;
import android.widget.RatingBar;

import com.galbeno.blackcar.R;
import com.galbeno.blackcar.TestApp;
import com.galbeno.blackcar.core.CabCall;
import com.galbeno.blackcar.core.CabUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import static com.galbeno.blackcar.start.AppHost.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Rating a trip.
 */
@RunWith(RobolectricTestRunner.class)
public class RateActivityTest {

    /**
     * Builds the screen from the intent RateActivity itself makes for a call and user, sets 4
     * stars and "Smooth ride", and submits; callers wait on the result.
     */
    private static RateActivity rate(int callId, int userId) {
        RateActivity rate = Robolectric.buildActivity(RateActivity.class,
                RateActivity.activityIntent(TestApp.app(), callId, userId)).setup().get();
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) rate.findViewById(R.id.editTextFeedback)).setText("Smooth ride");
        rate.findViewById(R.id.buttonSubmitFeedback).performClick();
        return rate;
    }

    @Test
    public void theStarsAndTextReachTheServerForTheCall() throws Exception {
        CabUser user = TestApp.newUser(0, null);
        CabCall call = TestApp.server().makeCall(47.919, 106.9175, user.getId(), "Peace Avenue 1");
        final RateActivity rate = rate(call.getId(), user.getId());

        assertTrue(pumpUntil(() -> rate.isFinishing(), 5000));
        assertEquals(rate.getString(R.string.thank_you), ShadowToast.getTextOfLatestToast());
        // Reads the call back over HTTP at server_url + /calls/id and looks for the rating and
        // feedback as JSON fields; the assertion message prints the body on failure.
        String stored = new String(new URL(rate.getString(R.string.server_url) + "/calls/" + call.getId())
                .openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(stored, stored.contains("\"rating\":4") && stored.contains("\"feedback\":\"Smooth ride\""));
    }

    @Test
    public void aNetworkErrorKeepsTheScreenOpen() throws Exception {
        TestApp.server();
        // With ids of -1 the submit must fail: the network_error toast shows and the activity does
        // not finish.
        final RateActivity rate = rate(-1, -1);

        assertTrue(pumpUntil(() -> ShadowToast.getLatestToast() != null, 5000));
        assertEquals(rate.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertFalse(rate.isFinishing());
    }
}
