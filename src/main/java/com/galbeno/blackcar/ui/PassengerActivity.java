/*
 * Shows the passenger's map screen and switches it between two states read from the injected call
 * manager. With no cab call it shows the hail button and nearby drivers; with a call of status 1
 * it shows the cancel button, the call's address and markers for passenger and driver. Each camera
 * move triggers a driver query, and the results are merged into a marker map keyed by driver id.
 * Hail opens the address screen at the camera target, and cancel sends a request and then a
 * feedback dialog. While the activity is resumed, bus events for driver moves and status changes
 * update the markers and the screen.
 */
package com.galbeno.blackcar.ui;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.Views;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.galbeno.blackcar.Injector;
import com.galbeno.blackcar.R;
import com.galbeno.blackcar.core.BootstrapService;
import com.galbeno.blackcar.core.CabCall;
import com.galbeno.blackcar.core.CabCallManager;
import com.galbeno.blackcar.core.CabUser;
import com.galbeno.blackcar.core.CabUserManager;
import com.galbeno.blackcar.core.CallStatusChangedEvent;
import com.galbeno.blackcar.core.DriverLocationChangedEvent;
import com.galbeno.blackcar.util.Ln;
import com.galbeno.blackcar.util.MyLocation;
import com.galbeno.blackcar.util.SafeAsyncTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.inject.Inject;

import retrofit.client.Response;

public class PassengerActivity extends MainActivity implements GoogleMap.OnCameraChangeListener, View.OnClickListener {

  @InjectView(R.id.hail_cab) Button buttonHailCab;
  @InjectView(R.id.cancel_trip) Button buttonCancelTrip;
  @Inject protected CabCallManager cabCallManager;
  @Inject protected BootstrapService bootstrapService;
  @Inject protected CabUserManager cabUserManager;
  @Inject protected Bus eventBus;
  @InjectView(R.id.my_location)ImageView myLocationImageView;
  @InjectView(R.id.textViewAddress)TextView textViewAddress;
  @InjectView(R.id.linearLayoutAddress)LinearLayout linearLayoutAddress;
  /**
   * Passenger marker for the active call; it is null when not on the map, so placing code knows
   * whether to add a marker or move the existing one.
   */
  private Marker myLocationMarker;
  private Marker driverLocationMarker;
  /**
   * Last position reported by onCameraChange; it stays null until the camera first moves, and
   * until then the hail action does nothing.
   */
  private CameraPosition cameraPosition;
  /**
   * Markers for drivers shown while there is no cab call, keyed by driver id and reconciled with
   * each driver query.
   */
  private Map<Integer, Marker> markersMap = new HashMap<Integer, Marker>();
  
  protected static final int REQUEST_CODE_DETAIL_ADDRESS = 0;
 
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // A window feature must be requested before any content is set, so this precedes
    // setContentView.
    this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.passenger_activity);
    // Fills the @InjectView fields from the layout just set, so it must follow setContentView and
    // come before the listeners below use the buttons.
    Views.inject(this);
    Injector.inject(this);
    setUpNavigation();
    
    buttonHailCab.setOnClickListener(this);
    buttonCancelTrip.setOnClickListener(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Bus events reach the @Subscribe methods only between register and unregister, so updateUI
    // rereads the current call to show any change made while paused.
    eventBus.register(this);
    updateUI();
  }

  @Override
  protected void onPause() {
    super.onPause();
    eventBus.unregister(this);
  }

  /**
   * Chooses the screen from the call held by the manager: no call resets to the hail state, status
   * 1 shows the trip state, and any other status leaves the views as they are.
   */
  protected void updateUI() {
    CabCall cabCall = cabCallManager.getCabCall();
    if (cabCall == null) {
      resetScreen();
    } else {
      if (cabCall.getStatus() == 1) {
        buttonCancelTrip.setVisibility(View.VISIBLE);
        buttonHailCab.setVisibility(View.GONE);
        myLocationImageView.setVisibility(View.GONE);
        linearLayoutAddress.setVisibility(View.VISIBLE);
        textViewAddress.setText(cabCall.getMainAddress());
        // Without a map yet, the markers are left to onMapReady, which places them for a status 1
        // call.
        if (googleMap != null) {
          // Nearby-driver markers are dropped before the passenger and driver markers go up.
          removeMarkers();
          placePassengerAndDriverMarker(cabCall);
        }
      }
    }
  }
  /**
   * Adds the passenger marker at the call's coordinates and the driver marker at the driver's, or
   * moves them if they already exist, so repeated calls never stack markers.
   */
  private void placePassengerAndDriverMarker(CabCall cabCall) {
    final LatLng myLocation = new LatLng(cabCall.getLat(), cabCall.getLon());
    final LatLng driverLocation = new LatLng(cabCall.getDriver().getLatitude(),
        cabCall.getDriver().getLongitude());
    if (myLocationMarker == null) {
      myLocationMarker = googleMap.addMarker(new MarkerOptions()
      .position(myLocation)
      .icon(BitmapDescriptorFactory.fromResource(R.drawable.pointer_user))
      .title(getString(R.string.me)));
    } else {
      myLocationMarker.setPosition(myLocation);
    }
    if (driverLocationMarker == null) {
      driverLocationMarker = googleMap.addMarker(new MarkerOptions()
      .position(driverLocation)
      .icon(BitmapDescriptorFactory.fromResource(R.drawable.driver_car))
      .title(getString(R.string.driver)));
    } else {
      driverLocationMarker.setPosition(driverLocation);
    }
    if (myLocation != null && driverLocation != null) {
      // Once the map is loaded, animate the camera to bounds that show both markers.
      googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
        @Override
        public void onMapLoaded() {
          // The 150 is padding in pixels kept between the two markers' bounds and the map edges.
          googleMap.animateCamera(
              CameraUpdateFactory.newLatLngBounds(
              new LatLngBounds.Builder().include(myLocation)
              .include(driverLocation).build(), 150));
        }
      });

    }
  }

  @Override
  public void onMapReady(final GoogleMap googleMap) {
    super.onMapReady(googleMap);
    // The built-in location layer is off; the passenger is shown by a marker or by the one-time
    // camera move below.
    googleMap.setMyLocationEnabled(false);
    googleMap.setOnCameraChangeListener(this);
    CabCall cabCall = cabCallManager.getCabCall();
    // With a status 1 call the camera is fitted to passenger and driver; otherwise it is centred
    // once on whatever location gotLocation delivers.
    if (cabCall != null && cabCall.getStatus() == 1) {
      placePassengerAndDriverMarker(cabCall);
    } else {
      MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {

        @Override
        public void gotLocation(Location location) {
          googleMap.moveCamera( CameraUpdateFactory.newLatLng( new LatLng(
              location.getLatitude(), location.getLongitude() ) ) );
        }
      };
      MyLocation myLocation = new MyLocation();
      myLocation.getLocation(this, locationResult);
    }
  }

  @Override
  public void onCameraChange(CameraPosition cameraPosition) {
    Ln.d("CameraChange", cameraPosition.toString());
    // Stored for the hail action, which passes the camera target on to the address screen.
    this.cameraPosition = cameraPosition;
    fetchDrivers();
  }

  /**
   * Queries drivers inside the visible bounds and reconciles markersMap with the answer: known ids
   * move, new ids get a marker, and ids missing from the answer are removed. For example, with
   * markers for ids 2 and 5 and an answer of drivers 5 and 7, marker 5 moves, 7 is added and 2 is
   * removed. Nothing is queried while a cab call exists.
   */
  private void fetchDrivers() {
    final LatLngBounds boundary = googleMap.getProjection().getVisibleRegion().latLngBounds;
    if (boundary != null && cabCallManager.getCabCall() == null) {
      new SafeAsyncTask<List<CabUser>>() {
        public List<CabUser> call() throws Exception {
          return bootstrapService.queryDrivers(boundary.northeast, boundary.southwest);
        }

        protected void onSuccess(List<CabUser> cabUsers) throws Exception {
          super.onSuccess(cabUsers);
          // A trip may have started while the query ran.
          if (cabCallManager.getCabCall() != null) return;
          // Starts as a copy of every displayed id; each id seen in the answer is taken out, so
          // what remains are drivers no longer returned, and markersMap can be changed while they
          // are iterated.
          Set<Integer> oldDriverIds = new TreeSet<Integer>(markersMap.keySet());

          for (CabUser driver : cabUsers) {
            LatLng newLocation = new LatLng(driver.getLatitude(), driver.getLongitude());
            if (markersMap.containsKey(driver.getId())) {
              Marker marker = markersMap.get(driver.getId());
              marker.setPosition(newLocation);
            } else {
              markersMap.put(
                  driver.getId(),
                  googleMap.addMarker(new MarkerOptions()
                  .position(newLocation)
                  .icon(BitmapDescriptorFactory.fromResource(R.drawable.driver_car))));
            }

            oldDriverIds.remove(driver.getId());
          }

          for (int id : oldDriverIds) {
            // Map.remove returns the marker, whose own remove takes it off the map.
            markersMap.remove(id).remove();
          }
        }
      }.execute();
    }
  }

  private void removeMarkers() {
    if (markersMap != null) {
      // Iterates a copy of the keys because the loop removes entries from markersMap itself.
      for (int id : new TreeSet<Integer>(markersMap.keySet())) {
        markersMap.remove(id).remove();
      }
    }
  }

  @Override
  public void onClick(View view) {
    // Both buttons share this listener and are told apart by view id.
    switch (view.getId()) {
    case R.id.hail_cab:
      detailAddress();
      break;
    case R.id.cancel_trip:
      cancelCall();
      break;
    default:
      break;
    }
  }

  /**
   * Sends the cancel request with the user's id and the current call's id. On success the call is
   * cleared before updateUI so the screen resets; on failure only a network-error toast is shown
   * and the call is kept.
   */
  private void cancelCall() {
    new SafeAsyncTask<Response>() {
      public Response call() throws Exception {
        return bootstrapService.cancelCall(cabUserManager.getCabUser().getId(), cabCallManager
            .getCabCall().getId());
      }

      protected void onSuccess(Response response) throws Exception {
        super.onSuccess(response);
        // Read before the call is cleared, since the dialog needs its id.
        CabCall cabCall = cabCallManager.getCabCall();
        cabCallManager.setCabCall(null);
        DialogFragment dialogFragment = FeedbackDialog.newInstance(cabCall.getId(),
            cabUserManager.getCabUser().getId(), R.layout.dialog_trip_cancelled);
        // The answer can come after the passenger left the screen and its state was saved.
        getSupportFragmentManager().beginTransaction().add(dialogFragment, "DialogFragment")
            .commitAllowingStateLoss();
        updateUI();
      }

      protected void onException(Exception e) throws RuntimeException {
        super.onException(e);
        showToast(R.string.network_error);
      }
    }.execute();
  }
  /**
   * Opens the address screen with the camera target passed as LATITUDE and LONGITUDE extras;
   * nothing happens until the camera has reported a position.
   */
  private void detailAddress() {
    Intent intent = new Intent(this, DetailAddressActivity.class);
    if (cameraPosition != null) {
      LatLng position = cameraPosition.target;
      intent.putExtra("LATITUDE", position.latitude);
      intent.putExtra("LONGITUDE", position.longitude);
      startActivity(intent);
    }
  }

  /**
   * Ignores the event's contents and rereads the driver's coordinates from the current call; it
   * only moves an existing driver marker and never creates one.
   */
  @Subscribe public void onDriverLocationChanged(DriverLocationChangedEvent event) {
    CabCall cabCall = cabCallManager.getCabCall();
    if (cabCall != null && driverLocationMarker != null) {
      driverLocationMarker.setPosition(new LatLng(cabCall.getDriver().getLatitude(),
          cabCall.getDriver().getLongitude()));
    }
  }

  /**
   * Status 3 shows a feedback dialog with the trip-cancelled layout and status 4 one with the
   * trip-finished layout; every status ends with updateUI, which reflects whatever call the
   * manager now holds.
   */
  @Subscribe public void onCallStatusChanged(CallStatusChangedEvent event) {
    CabCall cabCall = event.getCabCall();
    switch(event.getCabCall().getStatus()) {
    case 3:
    {
      DialogFragment dialogFragment = FeedbackDialog.newInstance(cabCall.getId(),
          cabUserManager.getCabUser().getId(), R.layout.dialog_trip_cancelled);
      dialogFragment.show(getSupportFragmentManager(), "Dialog");
      updateUI();
    }
    break;
    case 4:
    {
      DialogFragment dialogFragment = FeedbackDialog.newInstance(cabCall.getId(),
          cabUserManager.getCabUser().getId(), R.layout.dialog_trip_finished);
      dialogFragment.show(getSupportFragmentManager(), "Dialog");
      updateUI();
    }
    break;
    default:
      break;
    }
    updateUI();

  }
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
    case REQUEST_CODE_DETAIL_ADDRESS:
      // A successful result for this request code redraws the screen from the call manager.
      if (resultCode == RESULT_OK) {
        updateUI();
      }
    default:
      break;
    }
  }
  /**
   * Returns the views to the hail state and drops the passenger and driver markers; nearby-driver
   * markers are left for fetchDrivers to manage.
   */
  protected void resetScreen() {
    buttonCancelTrip.setVisibility(View.GONE);
    buttonHailCab.setVisibility(View.VISIBLE);
    myLocationImageView.setVisibility(View.VISIBLE);
    linearLayoutAddress.setVisibility(View.GONE);
    clearMarkers();
  }
  /**
   * Nulling the fields makes placePassengerAndDriverMarker create new markers next time instead of
   * moving removed ones.
   */
  protected void clearMarkers() {
    if (myLocationMarker != null) {
      myLocationMarker.remove();
      myLocationMarker = null;
    }
    if (driverLocationMarker != null) {
      driverLocationMarker.remove();
      driverLocationMarker = null;
    }

  }
  private void showToast(String text) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
  }
  /**
   * Resolves the string resource and hands the text to the other overload.
   */
  private void showToast(int resourceId) {
    showToast(getString(resourceId));
  }
}
