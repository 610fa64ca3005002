/*
 * Drives the navigation drawer. It shows the stored user's full name, opens profile editing, and
 * switches the user between passenger and driver mode. Injector.inject in onCreate supplies the
 * managers, Views.inject in onCreateView binds the widgets, and the host activity must then call
 * setUp to tie the drawer toggle to its action bar. A mode switch is refused while a call is
 * active, and driver mode also needs a car number. Otherwise the fragment asks the server to
 * change the user type and then replaces the activity with the one for the new mode.
 */
package com.galbeno.blackcar.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.Views;

import com.squareup.otto.Bus;
import com.galbeno.blackcar.Injector;
import com.galbeno.blackcar.R;
import com.galbeno.blackcar.core.BootstrapService;
import com.galbeno.blackcar.core.CabCallManager;
import com.galbeno.blackcar.core.CabUser;
import com.galbeno.blackcar.core.CabUserManager;
import com.galbeno.blackcar.util.SafeAsyncTask;

import javax.inject.Inject;

import retrofit.client.Response;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment implements View.OnClickListener {
    /**
     * Set by Injector.inject in onCreate, which runs before onCreateView reads cabUserManager.
     */
    @Inject
    SharedPreferences prefs;
    @Inject
    Bus bus;
    @Inject
    CabUserManager cabUserManager;
    @Inject
    CabCallManager cabCallManager;
    @Inject
    BootstrapService bootstrapService;
    /**
     * These view fields stay null until Views.inject runs in onCreateView.
     */
    @InjectView(R.id.textViewFullName)
    TextView textViewFullname;
    @InjectView(R.id.textViewEditProfile)
    TextView textViewEditProfile;
    @InjectView(R.id.imageViewEditProfile)
    ImageView imageViewEditProfile;

    @InjectView(R.id.buttonPassengerMode)
    Button buttonPassengerMode;
    @InjectView(R.id.buttonDriverMode)
    Button buttonDriverMode;

    /**
     * Tags the edit-profile launch made from driverMode, so onActivityResult can tell its result
     * apart from others.
     */
    private static final int REQUEST_CODE_DRIVER_MODE = 1;
    private ActionBarDrawerToggle drawerToggle;

    private DrawerLayout drawerLayout;
    private View view;
    private View fragmentContainerView;

    public NavigationDrawerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Injector.inject(this);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        Views.inject(this, view);
        // A stored user must exist here, since a null user would throw on the next line.
        CabUser cabUser = cabUserManager.getCabUser();
        textViewFullname.setText(
                getString(
                        R.string.full_name,
                        cabUser.getFirstname(),
                        cabUser.getLastname()
                )
        );
        textViewEditProfile.setOnClickListener(this);
        imageViewEditProfile.setOnClickListener(this);

        buttonDriverMode.setOnClickListener(this);
        buttonPassengerMode.setOnClickListener(this);
        return view;
    }

    /**
     * The host must call this after the fragment is attached, and the host must be an
     * ActionBarActivity or the cast fails; until this runs, drawerToggle is null and
     * onOptionsItemSelected would throw.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        fragmentContainerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the navigation drawer and the action bar app icon.
        drawerToggle = new ActionBarDrawerToggle(
                getActivity(),                    /* host Activity */
                this.drawerLayout,                    /* DrawerLayout object */
                R.drawable.ic_drawer,             /* nav drawer image to replace 'Up' caret */
                R.string.navigation_drawer_open,  /* "open drawer" description for accessibility */
                R.string.navigation_drawer_close  /* "close drawer" description for accessibility */
        ) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // The drawer can close after the fragment has been detached, when getActivity
                // returns null.
                if (!isAdded()) {
                    return;
                }
                getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }
                getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }
        };

        // This is posted to run on a later pass of the UI queue, so the icon shows the drawer's
        // open or closed state once the layout has settled.
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });

        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A tap on the home icon toggles the drawer and is consumed here, while other items fall
        // through to the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the user comes back from the profile screen with RESULT_OK, driverMode runs again;
        // if the car number is still empty it reopens the editor, otherwise it goes on to the mode
        // switch.
        if (requestCode == REQUEST_CODE_DRIVER_MODE && resultCode == Activity.RESULT_OK) {
            driverMode();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this the fragment gets no options-menu callbacks, so a home tap would never
        // reach onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public void onClick(View view) {
        // Both profile views lead to the same screen, and clicks from any other id are ignored.
        switch (view.getId()) {
            case R.id.textViewEditProfile:
            case R.id.imageViewEditProfile:
                editProfile();
                break;
            case R.id.buttonDriverMode:
                driverMode();
                break;
            case R.id.buttonPassengerMode:
                passengerMode();
                break;
        }
    }

    private void passengerMode() {
        // An active call held by cabCallManager blocks leaving the current mode.
        if (cabCallManager.getCabCall() != null) {
            showToast(R.string.you_have_active_call);
        } else {
            // user type 0: passenger
            changeUserType(0, PassengerActivity.class);
        }
    }

    private void driverMode() {
        CabUser cabUser = cabUserManager.getCabUser();
        // A null or zero-length car number counts as missing and sends the user to the editor with
        // a result request.
        if (cabUser.getCarnumber() == null || cabUser.getCarnumber().length() == 0) {
            Intent intent = new Intent(getActivity(), EditProfileActivity.class);
            startActivityForResult(intent, REQUEST_CODE_DRIVER_MODE);
            showToast(R.string.you_need_to_give_carnumber);
        } else {
            if (cabCallManager.getCabCall() != null) {
                showToast(R.string.you_have_active_call);
            } else {
                // user type 1: driver
                changeUserType(1, DriverActivity.class);
            }
        }

    }

    /**
     * klass is the activity started once the server accepts userType; a request for the user's
     * current type only shows a toast and makes no call.
     */
    private void changeUserType(final int userType,
                                final Class klass) {
        final CabUser cabUser = cabUserManager.getCabUser();
        if (cabUser.getUserType() == userType) {
            int message = 0;
            if (userType == 1) {
                message = R.string.already_driver_mode;
            } else if (userType == 0) {
                message = R.string.already_passenger_mode;
            }
            showToast(message);
        } else {
            // The wait dialog is shown before the request and dismissed in onFinally, so it goes
            // away on success and on failure alike.
            final DialogFragment dialogFragment = PleaseWaitDialog.newInstance();
            dialogFragment.show(getActivity().getSupportFragmentManager(), "TAG");
            new SafeAsyncTask<Response>() {
                @Override
                public Response call() throws Exception {
                    return bootstrapService.changeUserType(cabUser.getId(), userType);
                }

                @Override
                protected void onSuccess(Response response) throws Exception {
                    super.onSuccess(response);
                    // The local user is updated and stored only after the server has accepted the
                    // change, so a failed request leaves the old type in place.
                    cabUser.setUserType(userType);
                    cabUserManager.setCabUser(cabUser);
                    // The answer can come after the screen turned and this fragment was detached,
                    // when getActivity would be null.
                    if (!isAdded()) {
                        return;
                    }
                    // Switching to passenger stops location reporting, while the driver branch
                    // does not start the service here.
                    if (cabUser.getUserType() == 0)
                        LocationService.stopService(getActivity());
                    Intent intent = new Intent(getActivity(), klass);
                    startActivity(intent);
                    // Finishing the current activity keeps Back from returning to the screen of
                    // the previous mode.
                    getActivity().finish();
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    super.onException(e);
                    // No toast is shown when the fragment is detached, since showToast needs a
                    // live activity.
                    if (isAdded()) {
                        showToast(R.string.network_error);
                    }
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    super.onFinally();
                    dialogFragment.dismiss();
                }
            }.execute();
        }
    }

    private void editProfile() {
        Intent intent = new Intent(getActivity(), EditProfileActivity.class);
        startActivity(intent);
    }

    private void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Resolves the resource through getString, which needs the fragment to be attached.
     */
    private void showToast(int resId) {
        showToast(getString(resId));
    }
}
