package com.galbeno.blackcar.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.Views;

import com.galbeno.blackcar.R;

/**
 * Injects the views of an {@link EditProfileActivity} into its fields.
 */
public class EditProfileActivity$$ViewInjector {
  /**
   *
   * @param finder The object that allows the injections to be looked up.
   * @param target The target class for the injector to use.
   * @param source The source of the injection.
   */
  public static void inject(final Views.Finder finder, final EditProfileActivity target, Object source) {
    // Binds the six edit fields by id. Each cast requires the layout view with that id to be an
    // EditText.
    View view;
    view = finder.findById(source, R.id.editTextFirstname);
    target.editTextFirstname = (EditText)view;
    view = finder.findById(source, R.id.editTextLastname);
    target.editTextLastname = (EditText)view;
    view = finder.findById(source, R.id.editTextPhone);
    target.editTextPhone = (EditText)view;
    view = finder.findById(source, R.id.editTextEmail);
    target.editTextEmail = (EditText)view;
    view = finder.findById(source, R.id.editTextPassword);
    target.editTextPassword = (EditText)view;
    // The car number field needs an EditText too, because setFilters is called on it in onCreate.
    view = finder.findById(source, R.id.editTextCarNumber);
    target.editTextCarNumber = (EditText)view;
  }
}
