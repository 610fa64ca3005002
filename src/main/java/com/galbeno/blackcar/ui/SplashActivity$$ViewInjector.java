/*
 * Binds the splash layout's register and login buttons into a SplashActivity by looking each id up
 * through the finder in source; each view must be a Button or the cast fails.
 */
package com.galbeno.blackcar.ui;

import android.view.View;
import android.widget.Button;

import butterknife.Views;

import com.galbeno.blackcar.R;

public class SplashActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final com.galbeno.blackcar.ui.SplashActivity target, Object source) {
        View view;
    view = finder.findById(source, R.id.buttonRegister);
    target.buttonRegister = (Button) view;
    view = finder.findById(source, R.id.buttonLogin);
    target.buttonLogin = (Button) view;
  }
}
