/*
 * Binds CallDetail's four views: each is looked up by id in source, cast to Button or TextView,
 * and stored in target's matching field.
 */
package com.galbeno.blackcar.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Views;

import com.galbeno.blackcar.R;

public class CallDetail$$ViewInjector {
  /**
   * A cast throws ClassCastException if the layout gives one of these ids a view of another type.
   */
  public static void inject(Views.Finder finder, final com.galbeno.blackcar.ui.CallDetail target, Object source) {
    View view;
    view = finder.findById(source, R.id.buttonCancelTrip);
    target.buttonCancelTrip = (Button) view;
    view = finder.findById(source, R.id.buttonFinish);
    target.buttonFinish = (Button) view;
    view = finder.findById(source, R.id.buttonContact);
    target.buttonContact = (Button) view;
    view = finder.findById(source, R.id.textViewDescription);
    target.textViewDescription = (TextView) view;
  }
}
