/*
 * Finds the five registration text fields in the given source by their ids and assigns each to the
 * matching RegisterActivity field. Every view found is cast to EditText, so the layout must hold
 * an EditText under each id. A single local variable is reused for every lookup.
 */
package com.galbeno.blackcar.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.Views;

import com.galbeno.blackcar.R;

/**
 * Assigns the @InjectView annotated views of RegisterActivity.
 */
public class RegisterActivity$$ViewInjector {
	public static void inject(Views.Finder finder, final RegisterActivity targetClass, Object source) {
		View view;
		view = finder.findById(source, R.id.editTextFirstname);
		targetClass.editTextFirstname = (EditText) view;

		view = finder.findById(source, R.id.editTextLastname);
		targetClass.editTextLastname = (EditText) view;

		view = finder.findById(source, R.id.editTextPhone);
		targetClass.editTextPhone = (EditText) view;

		view = finder.findById(source, R.id.editTextEmail);
		targetClass.editTextEmail = (EditText) view;

		view = finder.findById(source, R.id.editTextPassword);
		targetClass.editTextPassword = (EditText) view;

	}
}
