package com.galbeno.blackcar.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Tells that Google Play services must be updated before the app can register for pushes.
 */
public class UpdateGooglePlayDialog extends DialogFragment {

    public static UpdateGooglePlayDialog newInstance() {
        // Holds no arguments, so the system can recreate it from its empty constructor.
        return new UpdateGooglePlayDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The OK button only closes the dialog.
        return new AlertDialog.Builder(getActivity())
                .setMessage("Please update Google Play!")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
