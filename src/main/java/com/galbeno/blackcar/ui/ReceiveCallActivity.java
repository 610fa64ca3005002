/*
 * Shows incoming cab calls as markers on a map over the lock screen and lets the driver accept one
 * of them. onCreate seeds the call list from the starting intent, and onNewIntent appends each
 * later call. Once onMapReady has stored the map, updateUI adds a marker for every call that lacks
 * one and fits the camera around all of them. Tapping a marker selects its call, and the accept
 * button sends the selected call to the server in the background. An "ok" reply stores the call
 * and opens DriverActivity; any other reply drops the call from the list and the map.
 */
package com.galbeno.blackcar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.Views;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galbeno.blackcar.BootstrapApplication;
import com.galbeno.blackcar.Injector;
import com.galbeno.blackcar.R;
import com.galbeno.blackcar.core.BootstrapService;
import com.galbeno.blackcar.core.CabCall;
import com.galbeno.blackcar.core.CabCallManager;
import com.galbeno.blackcar.core.CabUserManager;
import com.galbeno.blackcar.util.SafeAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

// this activity receives the call
public class ReceiveCallActivity extends FragmentActivity implements OnMapReadyCallback, View.OnClickListener {

	/**
	 * Intent extra key under which callers pass a serializable CabCall, both at start and in later
	 * intents.
	 */
	public static final String EXTRA_CABCALL = "CABCALL";

	@Inject
	BootstrapService bootstrapService;
	@Inject
	CabUserManager cabUserManager;
	@Inject
	CabCallManager cabCallManager;

	@InjectView(R.id.buttonAcceptCall)
	Button buttonAcceptCall;

	private SupportMapFragment mMapFragment;
	private GoogleMap googleMap;

	List<CabCall> cabCallList;
	/**
	 * Maps a call id to its marker; updateUI uses it to skip calls that already have a marker, and
	 * the click listener uses it to find the call behind a tapped marker.
	 */
	Map <Integer, Marker> cabCallMap;

	Marker myMarker;

	/**
	 * The call that acceptCall sends; it starts as the intent's call and changes on marker taps or
	 * in removeCall.
	 */
	private CabCall currentCall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These flags let the window appear over the lock screen, dismiss the keyguard, wake the
		// screen and keep it on while calls are shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.receive_call_activity);

		// View injection has to follow setContentView so the button can be found by its id; the
		// button is used a few lines below.
		Views.inject(this);
		Injector.inject(this);
		cabCallList = new ArrayList<>();

		// A fixed starting camera at zoom 15, used only until updateUI fits the camera around the
		// markers.
		final CameraPosition cp = new CameraPosition.Builder()
				.target(new LatLng(47.91668701171875, 106.91785430908203))
				.zoom(15)
				.build();

		GoogleMapOptions gmo = new GoogleMapOptions().camera(cp);

		mMapFragment = SupportMapFragment.newInstance(gmo);
		// The map arrives later through onMapReady; until then googleMap is null and updateUI does
		// nothing.
		mMapFragment.getMapAsync(this);

		buttonAcceptCall.setOnClickListener(this);
		getSupportFragmentManager().beginTransaction().replace(R.id.container, mMapFragment).commit();

		// The starting call is both listed and selected, so the button can accept it without a
		// marker tap.
		CabCall cabCall = (CabCall) getIntent().getSerializableExtra(EXTRA_CABCALL);
		cabCallMap = new HashMap<>();
		cabCallList.add(cabCall);
		currentCall = cabCall;
	}

	protected void updateUI(){
		if(googleMap != null){
			// The bounds start at the driver's own location, so the camera always keeps the driver
			// in view, and each call's position widens them.
			LatLngBounds.Builder builder = LatLngBounds.builder();
			// The driver's marker is created on the first pass and reused after that.
			if(myMarker == null){
				myMarker = googleMap.addMarker(new MarkerOptions().position(BootstrapApplication.getInstance().getMyLocation()).icon(BitmapDescriptorFactory.fromResource(R.drawable.driver_car)).title(getString(R.string.me)));
			}

			builder = builder.include(BootstrapApplication.getInstance().getMyLocation());

			for(CabCall cabCall : cabCallList){
				LatLng latLng = new LatLng(cabCall.getLat(), cabCall.getLon());
				builder = builder.include(latLng);
				// Markers are keyed by call id, so a call that arrives again with the same id
				// keeps its first marker.
				if(!cabCallMap.containsKey(cabCall.getId())) {
					Marker marker = googleMap.addMarker(new MarkerOptions().position(latLng).title(cabCall.getMainAddress()));
					cabCallMap.put(cabCall.getId(), marker);
				}

			}

			final LatLngBounds bounds = builder.build();

			// The camera moves only after the map has loaded, since fitting bounds with padding
			// needs the map's size. Setting the callback replaces any earlier one, so only the
			// latest bounds are animated to, with 100 pixels of padding.
			googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
				@Override
				public void onMapLoaded() {
					googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
				}
			});
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		CabCall cabCall = (CabCall) intent.getSerializableExtra(EXTRA_CABCALL);
		cabCallList.add(cabCall);
		updateUI();
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		this.googleMap = googleMap;
		this.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// The label lets a match in the inner loop stop the search over all entries at
				// once.
				entries:
				for (Map.Entry<Integer, Marker> entry : cabCallMap
						.entrySet()) {

					if (marker.equals(entry.getValue())) {
						for(CabCall cabCall: cabCallList){
							if(cabCall.getId() == entry.getKey()){
								onMarkerClickCabcall(cabCall);
								break entries;
							}
						}
					}
				}

				// Returning false keeps the map's default response to a marker tap.
				return false;
			}
		});
		updateUI();
	}

	protected void onMarkerClickCabcall(CabCall cabCall){
		// The driver's own marker is not in cabCallMap, so tapping it never reaches this method
		// and leaves the selection unchanged.
		buttonAcceptCall.setEnabled(true);
		currentCall = cabCall;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.buttonAcceptCall:
				acceptCall();
				break;
		}
	}

	private void acceptCall(){
		if(currentCall != null){
			Log.d(getClass().toString(), "AcceptCurrentCall: " + currentCall.getId());
			// The wait dialog covers the request, and onFinally dismisses it whether the request
			// succeeds or fails.
			final DialogFragment fragment = PleaseWaitDialog.newInstance();
			fragment.show(getSupportFragmentManager(), "TAG");
			new SafeAsyncTask<MetaResponse>() {
				@Override
				public MetaResponse call() throws Exception {
					// Runs off the main thread and sends the current user's id together with the
					// selected call's id.
					return bootstrapService.acceptCall(cabUserManager.getCabUser().getId(), currentCall.getId());
				}

				@Override
				protected void onSuccess(MetaResponse metaResponse) throws Exception {
					super.onSuccess(metaResponse);
					if ("ok".equals(metaResponse.getStatus())) {
						// The call is marked with status 1 and handed to cabCallManager before
						// DriverActivity starts and this activity closes.
						currentCall.setStatus(1);
						cabCallManager.setCabCall(currentCall);
						Intent intent = new Intent(ReceiveCallActivity.this, DriverActivity.class);
						startActivity(intent);
						finish();
					} else {
						showToast(metaResponse.getMessage());
						removeCall();
					}
				}

				@Override
				protected void onException(Exception e) throws RuntimeException {
					super.onException(e);
					showToast(R.string.network_error);
				}

				@Override
				protected void onFinally() throws RuntimeException {
					super.onFinally();
					fragment.dismiss();
				}
			}.execute();
		}
	}

	/**
	 * Removes the selected call from the list and from the map, clears the selection and refits
	 * the camera around the calls that remain.
	 */
	private void removeCall(){
		if(currentCall != null) {
			cabCallList.remove(currentCall);
			Marker marker = cabCallMap.remove(currentCall.getId());
			// The call has a marker only if updateUI ran after the map was ready.
			if (marker != null)
				marker.remove();
			currentCall = null;
			updateUI();
		}
		// With no calls left the activity closes; with exactly one left, that call is selected so
		// it can be accepted without a tap.
		if(cabCallList.size() == 0){
			finish();
		}

		if(cabCallList.size() == 1){
			currentCall = cabCallList.get(0);
		}
	}

	private void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	private void showToast(int textId) {
		showToast(getString(textId));
	}

}
