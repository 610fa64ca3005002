/*
 * Looks up the grid and the address text field by their layout ids in the given source and stores
 * them in the activity's fields. Each view is cast to the field's type, so a layout whose view
 * types differ fails here with a ClassCastException.
 */
package com.galbeno.blackcar.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.Views;

import com.galbeno.blackcar.R;

public class DetailAddressActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final DetailAddressActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.gridView);
    target.gridView = (GridView) view;
    view = finder.findById(source, R.id.editTextAddress);
    target.editTextAddress = (EditText) view;
  }
}
