/*
 * Base activity that lets subclasses replace the support action bar's title with an inflated
 * custom view. That view is either a text title that navigates up when tapped, or an icon layout
 * shown with the up affordance turned off.
 */
package com.galbeno.blackcar.ui;

import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galbeno.blackcar.R;

public class CustomActionBarActivity extends ActionBarActivity{
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void setUpActionBarTitle(String title){
        ActionBar ab = getSupportActionBar();
        LayoutInflater inflater = LayoutInflater.from(this);

        // Custom display on and title display off, so only the inflated view shows in the bar.
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowTitleEnabled(false);

        // With a null root, the layout root's own layout parameters are dropped, and setCustomView
        // applies the bar's defaults.
        View view = inflater.inflate(R.layout.actionbar_up, null);
        TextView textViewTitle = (TextView) view.findViewById(R.id.action_bar_title);
        textViewTitle.setText(title);
        textViewTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // navigateUpFromSameTask needs a parent activity declared for this activity.
                NavUtils.navigateUpFromSameTask(CustomActionBarActivity.this);
            }
        });
        ab.setCustomView(view);
    }

    protected void setUpActionBarTitle(int titleResourceId) {
        setUpActionBarTitle(getString(titleResourceId));
    }

    /**
     * Shows the icon layout as the action bar's custom view
     */
    protected void setUpActionBarIcon(){
        ActionBar ab = getSupportActionBar();
        LayoutInflater inflater = LayoutInflater.from(this);

        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(false);

        View view = inflater.inflate(R.layout.actionbar_up_icon, null);
        ab.setCustomView(view);
    }
}
