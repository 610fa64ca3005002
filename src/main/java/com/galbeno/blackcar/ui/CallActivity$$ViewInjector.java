/*
 * Looks up the cancel-trip button by id in source and stores it, cast to Button, in target's
 * buttonCancelTrip field.
 */
package com.galbeno.blackcar.ui;

import android.view.View;
import android.widget.Button;

import butterknife.Views;

import com.galbeno.blackcar.R;

public class CallActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final com.galbeno.blackcar.ui.CallActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.buttonCancelTrip);
    target.buttonCancelTrip = (Button) view;
  }
}
