/*
 * Binds five widgets of the navigation drawer layout by id to the fields that
 * NavigationDrawerFragment marks with InjectView, casting each view to its field's widget type.
 */
package com.galbeno.blackcar.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.galbeno.blackcar.R;

public class NavigationDrawerFragment$$ViewInjector {
  /**
   * source is whatever the finder searches, here the fragment's inflated view; a layout widget of
   * another type makes the cast throw ClassCastException.
   */
  public static void inject(Views.Finder finder, final com.galbeno.blackcar.ui.NavigationDrawerFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.textViewFullName);
    target.textViewFullname = (TextView) view;
    view = finder.findById(source, R.id.textViewEditProfile);
    target.textViewEditProfile = (TextView) view;
    view = finder.findById(source, R.id.imageViewEditProfile);
    target.imageViewEditProfile = (ImageView) view;
    view = finder.findById(source, R.id.buttonPassengerMode);
    target.buttonPassengerMode = (Button) view;
    view = finder.findById(source, R.id.buttonDriverMode);
    target.buttonDriverMode = (Button) view;
  }
}
