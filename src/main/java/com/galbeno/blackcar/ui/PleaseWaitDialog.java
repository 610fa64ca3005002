package com.galbeno.blackcar.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A spinner shown while a call to the server runs.
 */
public class PleaseWaitDialog extends DialogFragment {

    public static PleaseWaitDialog newInstance() {
        // Takes no arguments, so a recreated instance needs nothing restored.
        return new PleaseWaitDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        // Shows a spinner without any progress figure.
        dialog.setIndeterminate(true);
        return dialog;
    }

    /**
     * The request's answer can come after its screen was left, with its state saved, or turned,
     * which leaves this instance detached; so it is dismissed allowing state loss, and only while
     * still added.
     */
    @Override
    public void dismiss() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
