/*
 * Shows a grid of address tiles next to a map and starts a cab call for the chosen address.
 * onCreate reads the starting coordinates, requests the map asynchronously and fills the grid from
 * the database. The Home and Work tiles always come first and an "add" tile always comes last.
 * Tapping the last tile or a placeholder opens AddressActivity, and its result may reload the grid
 * and then call. Tapping a saved tile sets it as current and opens CallActivity, and a successful
 * call result finishes this screen. lat, lon and currentAddress are shared state:
 * setCurrentAddress and onCreate write them, while makeCall, askAddress and onMapReady read them.
 */
package com.galbeno.blackcar.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.InjectView;
import butterknife.Views;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galbeno.blackcar.Injector;
import com.galbeno.blackcar.R;
import com.galbeno.blackcar.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class DetailAddressActivity extends CustomActionBarActivity implements AdapterView.OnItemClickListener, View.OnClickListener, OnMapReadyCallback, AdapterView.OnItemLongClickListener
{
    /**
     * These keys are used both to read this screen's starting coordinates and to pass coordinates
     * to AddressActivity; REFRESH_NEEDED is read from AddressActivity's result.
     */
    public static final String LATITUDE = "LATITUDE";
    public static final String LONGITUDE = "LONGITUDE";
    public static final String REFRESH_NEEDED = "REFRESH_NEEDED";

    @InjectView(R.id.gridView)
    GridView gridView;

    private AddressAdapter addressAdapter;

    private int REQUEST_CODE_ADDRESS = 1;
    private int REQUEST_CODE_CALL = 2;

    @InjectView(R.id.editTextAddress)
    EditText editTextAddress;

    private double lat;
    private double lon;

    @Inject
    DatabaseHelper databaseHelper;
    private GoogleMap googleMap;
    Marker marker;
    private Address currentAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_address_2);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setUpActionBarTitle(R.string.back);

        // Both injections must happen before loadAddress, which uses gridView and databaseHelper.
        Views.inject(this);
        Injector.inject(this);

        Intent intent = getIntent();

        // These fallback coordinates are used when the caller passes no extras.
        lat = intent.getDoubleExtra(LATITUDE, 47.916687011718750);
        lon = intent.getDoubleExtra(LONGITUDE, 106.917854309082000);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // googleMap stays null until onMapReady runs, which is why setCurrentAddress checks it
        // before moving the map.
        mapFragment.getMapAsync(this);

        findViewById(R.id.buttonHail).setOnClickListener(this);

        loadAddress();
    }

    /**
     * Returns a resizable copy because Arrays.asList is fixed-size, and loadAddress removes and
     * inserts at positions 0 and 1.
     */
    private List<Address> getDefaultAddresses()
    {
        List<Address> addressList = Arrays.asList(
                new Address(getString(R.string.address_home), "", R.drawable.home),
                new Address(getString(R.string.address_job), "", R.drawable.work));
        return new ArrayList<Address>(addressList);
    }

    private void loadAddress()
    {
        List<Address> queriedAddressList = databaseHelper.getAddressDao().queryForAll();

        List<Address> addressList = getDefaultAddresses();

        // A stored address with the home icon replaces slot 0 and one with the work icon replaces
        // slot 1; any other is appended. For example, rows [work W, other X, home H] turn [Home,
        // Job] into [Home, W], then [Home, W, X], then [H, W, X]. If two rows share the home icon,
        // the later one wins.
        for (Address address : queriedAddressList)
        {
            switch (address.getIcon())
            {
                case R.drawable.home:
                    addressList.remove(0);
                    addressList.add(0, address);
                    break;
                case R.drawable.work:
                    addressList.remove(1);
                    addressList.add(1, address);
                    break;
                default:
                    addressList.add(address);
                    break;
            }
        }

        // The add tile is always last; onItemClick and onItemLongClick treat position getCount()-1
        // as this tile.
        addressList.add(new Address(getString(R.string.address_add), "", R.drawable.plus));

        // Each reload builds a new adapter, so the grid shows the freshly queried list.
        addressAdapter = new AddressAdapter(getLayoutInflater(), addressList);
        gridView.setAdapter(addressAdapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The last position is the add tile and opens an empty address form.
        if (position == addressAdapter.getCount() - 1)
            askAddress();
        else
        {
            Address address = addressAdapter.getItem(position);
            // Default address
            if (address.getId() == -1)
                askAddress(address);
            else
            {
                setCurrentAddress(address);
                makeCall();
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        // A long press edits any tile, saved ones included; returning true consumes the press so
        // onItemClick does not also fire.
        if (position == addressAdapter.getCount() - 1)
            askAddress();
        else
            askAddress(addressAdapter.getItem(position));

        return true;
    }

    protected void askAddress(Address address)
    {
        // The current coordinates go along so the address form can start from where this screen
        // is.
        Intent intent = new Intent(this, AddressActivity.class);
        intent.putExtra("ADDRESS", address);
        intent.putExtra(LATITUDE, lat);
        intent.putExtra(LONGITUDE, lon);
        startActivityForResult(intent, REQUEST_CODE_ADDRESS);
    }

    protected void askAddress()
    {
        Intent intent = new Intent(this, AddressActivity.class);
        intent.putExtra(LATITUDE, lat);
        intent.putExtra(LONGITUDE, lon);
        startActivityForResult(intent, REQUEST_CODE_ADDRESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQUEST_CODE_ADDRESS && resultCode == Activity.RESULT_OK)
        {
            // The grid is reloaded before a returned address is used, so a newly saved address
            // appears even when the result also starts a call.
            boolean refreshNeeded = data.getBooleanExtra(REFRESH_NEEDED, false);

            if(refreshNeeded)
                loadAddress();

            Address address = (Address) data.getSerializableExtra("ADDRESS");
            // A result may carry no address; then only the optional refresh happens.
            if (address != null)
            {
                setCurrentAddress(address);
                makeCall();
            }
        }
        // Once the call screen reports success, this screen closes as well.
        if(requestCode == REQUEST_CODE_CALL && resultCode == Activity.RESULT_OK)
        {
            finish();
        }
    }

    /**
     * Also sets the text field to the address text, so makeCall's comparison matches until the
     * user edits it.
     */
    public void setCurrentAddress(Address address)
    {
        editTextAddress.setText(address.getAddress());
        currentAddress = address;
        lat = address.getLat();
        lon = address.getLon();
        // marker is set in onMapReady before googleMap is, so marker is never null once googleMap
        // is non-null.
        if (googleMap != null)
        {
            LatLng latLng = new LatLng(lat, lon);
            marker.setPosition(latLng);
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.buttonHail:
                makeCall();
                break;
        }
    }

    private void makeCall()
    {
        Intent intent = new Intent(DetailAddressActivity.this, CallActivity.class);
        // The text field and current coordinates are used while no address has been chosen, or
        // once the text no longer matches the chosen one.
        if (currentAddress == null || !editTextAddress.getText().toString().equals(currentAddress.getAddress()))
        {
            // The new address takes the typed text and the current coordinates. For example,
            // choosing Home and then editing the text keeps Home's coordinates but sends the
            // edited text.
            currentAddress = new Address();
            currentAddress.setAddress(editTextAddress.getText().toString());
            currentAddress.setLat(lat);
            currentAddress.setLon(lon);
        }
        intent.putExtra("ADDRESS", currentAddress);

        startActivityForResult(intent, REQUEST_CODE_CALL);
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        // Uses lat and lon as they are when the map becomes ready, which may already reflect an
        // address chosen in the meantime.
        LatLng latLng = new LatLng(lat, lon);

        marker = googleMap.addMarker(
                new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pointer_user_smaller)));
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        googleMap.setMyLocationEnabled(false);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        // Stored last, so setCurrentAddress never sees a map without its marker.
        this.googleMap = googleMap;
    }
}
