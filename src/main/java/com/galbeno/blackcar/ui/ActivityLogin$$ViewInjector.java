/*
 * Binds ActivityLogin's three view fields by looking each id up in source through the given finder
 * and casting the result, so a layout using another widget type would fail with
 * ClassCastException.
 */
package com.galbeno.blackcar.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Views;

import com.galbeno.blackcar.R;

public class ActivityLogin$$ViewInjector {
	public static void inject(Views.Finder finder, final ActivityLogin target, Object source) {
    View view;
    view = finder.findById(source, R.id.editTextEmail);
    target.editTextEmail = (EditText) view;
    view = finder.findById(source, R.id.editTextPassword);
    target.editTextPassword = (EditText) view;
    view = finder.findById(source, R.id.buttonLogin);
    target.buttonLogin = (Button) view;
  }
}
