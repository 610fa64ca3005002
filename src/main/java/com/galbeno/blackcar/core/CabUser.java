/*
 * Plain serializable bean used three ways: Gson fills it from server replies (getUser,
 * queryDrivers, and a call's driver and user), CabUserManager stores it as JSON in preferences,
 * and Serializable lets it be serialized along with a CabCall, which holds two of them. Gson maps
 * JSON keys to field names, so renaming a field breaks both decoding server replies and reading
 * users already stored.
 */
package com.galbeno.blackcar.core;

import java.io.Serializable;

/**
 * A user of the app. userType 0 is a passenger and 1 a driver; status 0 is online and 2 offline.
 */
public class CabUser implements Serializable {

    /**
     * A fixed id keeps serialized users readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String firstname;
    private String lastname;
    private String email;
    private String phone;
    private String carnumber;
    private int userType;
    private int status;
    /**
     * Latitude and longitude are as the server last recorded them for this user, for instance a
     * driver listed by queryDrivers.
     */
    private double latitude;
    private double longitude;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCarnumber() {
        return carnumber;
    }

    public void setCarnumber(String carnumber) {
        this.carnumber = carnumber;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
