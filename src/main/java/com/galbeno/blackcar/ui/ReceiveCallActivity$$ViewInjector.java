/*
 * Looks up the accept-call view by its id in the given source and stores it in the activity's
 * buttonAcceptCall field, so the view under that id must be a Button.
 */
package com.galbeno.blackcar.ui;

import android.view.View;
import android.widget.Button;

import butterknife.Views;

import com.galbeno.blackcar.R;

/**
 * Assigns the @InjectView annotated views of ReceiveCallActivity.
 */
public class ReceiveCallActivity$$ViewInjector {
	public static void inject(Views.Finder finder, final ReceiveCallActivity targetClass, Object source) {
		View view;
		view = finder.findById(source, R.id.buttonAcceptCall);
		targetClass.buttonAcceptCall = (Button) view;

	}
}
