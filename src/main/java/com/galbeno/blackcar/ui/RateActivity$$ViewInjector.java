/*
 * Finds the submit button, the feedback text field and the rating bar by id in source and assigns
 * them to RateActivity's fields; Views.inject reaches it after the content view is set.
 */
package com.galbeno.blackcar.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.Views;

import com.galbeno.blackcar.R;

public class RateActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final RateActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.buttonSubmitFeedback);
    target.buttonSubmitFeedback = (Button) view;
    view = finder.findById(source, R.id.editTextFeedback);
    target.editTextFeedback = (EditText) view;
    view = finder.findById(source, R.id.ratingBar);
    target.ratingBar = (RatingBar) view;
  }
}
