/*
 * Butter Knife view injector for PassengerActivity: it looks up the hail and cancel buttons, the
 * location icon, the address row and the address text by id in source, and assigns them to the
 * target's fields. Each cast throws if the layout holds a different widget type under that id.
 */
package com.galbeno.blackcar.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Views;

import com.galbeno.blackcar.R;

public class PassengerActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final PassengerActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.hail_cab);
    target.buttonHailCab = (Button) view;
    view = finder.findById(source, R.id.cancel_trip);
    target.buttonCancelTrip = (Button) view;
    view = finder.findById(source, R.id.my_location);
    target.myLocationImageView = (ImageView) view;
    view = finder.findById(source, R.id.linearLayoutAddress);
    target.linearLayoutAddress = (LinearLayout) view;
    view = finder.findById(source, R.id.textViewAddress);
    target.textViewAddress = (TextView) view;
  }
}
