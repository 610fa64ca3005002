package com.galbeno.blackcar.core;

import java.io.Serializable;

/**
 * A passenger's call for a cab. Status 0 is waiting, 1 accepted, 2 cancelled by the passenger,
 * 3 cancelled by the driver, 4 finished and 5 without a driver.
 */
public class CabCall implements Serializable {

    /**
     * Kept fixed, so a serialized call still reads back after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private int status;
    private double lat;
    private double lon;
    private String mainAddress;
    private CabUser driver;
    private CabUser user;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Only the status has a setter; Gson fills the other fields from the server's JSON or from the
     * stored copy.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getMainAddress() {
        return mainAddress;
    }

    public CabUser getDriver() {
        return driver;
    }

    public CabUser getUser() {
        return user;
    }
}
