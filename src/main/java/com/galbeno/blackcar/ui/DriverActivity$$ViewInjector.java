package com.galbeno.blackcar.ui;

import android.view.View;
import android.widget.Button;

import butterknife.Views;

import com.galbeno.blackcar.R;

/**
 * Injects the views of a {@link DriverActivity} into its fields.
 */
public class DriverActivity$$ViewInjector {
  /**
   *
   * @param finder The object that allows the injections to be looked up.
   * @param target The target class for the injector to use.
   * @param source The source of the injection.
   */
  public static void inject(final Views.Finder finder, final DriverActivity target, Object source) {
    // Each field gets the view with the matching id. The cast fails if the layout uses a view
    // there that is not a Button.
    View view;
    view = finder.findById(source, R.id.buttonOnline);
    target.buttonOnline = (Button)view;
    view = finder.findById(source, R.id.buttonOffline);
    target.buttonOffline = (Button)view;
    view = finder.findById(source, R.id.buttonDescription);
    target.buttonDescription = (Button)view;
  }
}
