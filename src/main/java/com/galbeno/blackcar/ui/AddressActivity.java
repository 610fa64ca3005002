/*
 * Lets the user create, edit, use or delete one saved address and returns the result to the
 * calling activity. The intent supplies coordinates and may also carry an Address, and which
 * buttons are shown depends on that address. Save inserts or updates the row through the injected
 * DatabaseHelper's DAO, Use returns the address unchanged, and Remove deletes it. Every path
 * finishes with RESULT_OK and REFRESH_NEEDED set to true.
 */
package com.galbeno.blackcar.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.Views;

import com.galbeno.blackcar.Injector;
import com.galbeno.blackcar.R;
import com.galbeno.blackcar.db.DatabaseHelper;

import javax.inject.Inject;

public class AddressActivity extends Activity {

    @Inject
    DatabaseHelper databaseHelper;

    private Address address;

    protected final static String ADDRESS_ID = "ADDRESS";

    @InjectView(R.id.editTextLabel)
    AutoCompleteTextView editTextlabel;

    @InjectView(R.id.editTextAddress)
    EditText editTextAddress;

    @InjectView(R.id.buttonRemoveAddress)
    Button buttonRemoveAddress;

    @InjectView(R.id.buttonSaveAddress)
    Button buttonSaveAddress;

    @InjectView(R.id.buttonUseAddress)
    Button buttonUseAddress;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_dialog);
        Views.inject(this);
        Injector.inject(this);
        final Intent intent = getIntent();
        // The coordinates default to 0 when the extras are missing, and they are written onto
        // whichever address Save stores.
        final double lat = intent.getDoubleExtra("LATITUDE", 0);
        final double lon = intent.getDoubleExtra("LONGITUDE", 0);
        address = (Address) intent.getSerializableExtra(ADDRESS_ID);
        if (address != null) {
            // Id -1 marks an address that is not stored yet: its label is shown but cannot be
            // edited, and only Save is offered. A stored address fills both fields and offers Use,
            // Save and Remove. With no address, only Save appears.
            if (address.getId() == -1) {
                editTextlabel.setEnabled(false);
                editTextlabel.setText(address.getLabel());
                buttonSaveAddress.setVisibility(View.VISIBLE);
            } else {
                editTextlabel.setText(address.getLabel());
                editTextAddress.setText(address.getAddress());
                buttonUseAddress.setVisibility(View.VISIBLE);
                buttonSaveAddress.setVisibility(View.VISIBLE);
                buttonRemoveAddress.setVisibility(View.VISIBLE);
            }
        } else {
            buttonSaveAddress.setVisibility(View.VISIBLE);
        }

        buttonSaveAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // With no address passed in, a new one is built from the typed text with the
                // default icon and then inserted.
                if (address == null) {
                    Address nAddress = new Address(editTextlabel.getText().toString(), editTextAddress.getText().toString(),
                            R.drawable.default_address);
                    nAddress.setLat(lat);
                    nAddress.setLon(lon);

                    databaseHelper.getAddressDao().create(nAddress);
                    sendBack(nAddress);
                } else {
                    address.setLat(lat);
                    address.setLon(lon);
                    address.setLabel(editTextlabel.getText().toString());
                    address.setAddress(editTextAddress.getText().toString());
                    // Id -1 goes through create as a new row; any other id updates the existing
                    // row.
                    if (address.getId() == -1) {
                        databaseHelper.getAddressDao().create(address);
                    } else {
                        databaseHelper.getAddressDao().update(address);
                    }
                    sendBack(address);
                }
            }
        });
        buttonUseAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Use returns the address exactly as it was passed in, ignoring any edits typed
                // into the fields.
                sendBack(address);
            }
        });

        buttonRemoveAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // After the delete, the result carries only the refresh flag and no address.
                databaseHelper.getAddressDao().delete(address);
                sendBack();
            }
        });
    }

    protected void sendBack(final Address chosenAddress) {
        final Intent intent = new Intent();
        // The chosen address goes back under ADDRESS_ID, the same key that onCreate reads.
        intent.putExtra(ADDRESS_ID, chosenAddress);
        intent.putExtra("REFRESH_NEEDED", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    protected void sendBack() {
        final Intent intent = new Intent();
        intent.putExtra("REFRESH_NEEDED", true);
        setResult(RESULT_OK, intent);
        finish();
    }
}
