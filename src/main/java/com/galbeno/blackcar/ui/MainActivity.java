package com.galbeno.blackcar.ui;

import android.support.v4.widget.DrawerLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.galbeno.blackcar.R;

/**
 * Base of the two main screens: a map under an action bar, with the navigation drawer.
 */
public class MainActivity extends CustomActionBarActivity implements OnMapReadyCallback {

    protected GoogleMap googleMap;

    /**
     * Call after setContentView: sets up the drawer of the layout and asks for the map.
     */
    protected void setUpNavigation() {
        // Both ids must be in the layout the subclass has set; the cast fails if navigation_drawer
        // is not a NavigationDrawerFragment.
        NavigationDrawerFragment navigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        navigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later, in onMapReady; googleMap is null until then.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Subclasses that override this must call super, or the field stays null.
        this.googleMap = googleMap;
    }
}
