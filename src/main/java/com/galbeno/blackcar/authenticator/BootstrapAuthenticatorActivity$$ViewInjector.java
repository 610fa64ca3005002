/*
 * Binds the activity's progress bar and retry button fields by looking up their ids in the given
 * source and casting each found view to its field type.
 */
package com.galbeno.blackcar.authenticator;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Views;

import com.galbeno.blackcar.R;

public class BootstrapAuthenticatorActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final BootstrapAuthenticatorActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.progressBar);
    target.progressBar = (ProgressBar) view;
    view = finder.findById(source, R.id.retry);
    target.buttonRetryGcmRegistration = (Button) view;
  }
}
