/*
 * An ORMLite row for a saved address, also Serializable so it can be passed whole. The constructor
 * without arguments is there for ORMLite, which fills the fields itself. The constructor with
 * arguments sets only label, address and icon, leaving lat and lon at 0.0 until they are set.
 */
package com.galbeno.blackcar.ui;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A saved address. The id stays -1 until the address is stored; icon is a drawable id.
 */
@DatabaseTable
public class Address implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(generatedId = true)
    private int id = -1;

    @DatabaseField
    private String label;

    @DatabaseField
    private String address;

    @DatabaseField
    private int icon;

    @DatabaseField
    private double lat;

    @DatabaseField
    private double lon;

    public Address() {
    }

    public Address(String label, String address, int icon) {
        this.label = label;
        this.address = address;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIcon() {
        return icon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
