/*
 * Binds AddressActivity's five view fields from source through the finder. The label id is cast to
 * AutoCompleteTextView and the others to EditText or Button, so the layout must use those widget
 * types or the cast fails.
 */
package com.galbeno.blackcar.ui;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Views;

import com.galbeno.blackcar.R;

public class AddressActivity$$ViewInjector {
	public static void inject(Views.Finder finder, final AddressActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.editTextLabel);
    target.editTextlabel = (AutoCompleteTextView) view;
    view = finder.findById(source, R.id.editTextAddress);
    target.editTextAddress = (EditText) view;
    view = finder.findById(source, R.id.buttonRemoveAddress);
    target.buttonRemoveAddress = (Button) view;
    view = finder.findById(source, R.id.buttonSaveAddress);
    target.buttonSaveAddress = (Button) view;
    view = finder.findById(source, R.id.buttonUseAddress);
    target.buttonUseAddress = (Button) view;
  }
}
