/*
 * Shows a modal dialog with a layout chosen by the caller and a single submit button, and pressing
 * that button opens RateActivity for the call and user ids given to newInstance, which travel in
 * the fragment's arguments.
 */
package com.galbeno.blackcar.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;

import com.galbeno.blackcar.R;

public class FeedbackDialog extends DialogFragment implements DialogInterface.OnClickListener {
    static final String CALL_ID = "CALL_ID";
    static final String USER_ID = "USER_ID";
    static final String LAYOUT_ID = "LAYOUT_ID";

    /**
     * The ids go into the arguments bundle rather than into fields, so the system can restore them
     * when it recreates the fragment; a missing key later reads back as 0.
     */
    public static FeedbackDialog newInstance(int callId, int userId, int layoutId) {
        FeedbackDialog fragment = new FeedbackDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(CALL_ID, callId);
        bundle.putInt(USER_ID, userId);
        bundle.putInt(LAYOUT_ID, layoutId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        int layoutId = getArguments().getInt(LAYOUT_ID);
        // The layout is inflated with no parent, so its root layout params are dropped and the
        // dialog supplies the frame.
        builder.setView(inflater.inflate(layoutId, null))
                .setPositiveButton(R.string.submit_feedback, this);
        // Back and outside taps do not dismiss, so the submit button is the only way out. The
        // fragment's own setting is the one applied to the dialog, so both are set.
        builder.setCancelable(false);
        setCancelable(false);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the submit button is given this listener, but the check still keeps any other
        // button from opening the rating screen.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            int callId = getArguments().getInt(CALL_ID);
            int userId = getArguments().getInt(USER_ID);
            Intent intent = RateActivity.activityIntent(getActivity(), callId, userId);
            startActivity(intent);
        }
    }
}
