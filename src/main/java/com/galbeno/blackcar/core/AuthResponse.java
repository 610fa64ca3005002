package com.galbeno.blackcar.core;

/**
 * The server's answer to register, log in and update: the user, or an error when refused.
 */
public class AuthResponse {

    /**
     * Check this first: when it is set, the user fields are not to be relied on.
     */
    private String error;
    /**
     * Gson leaves 0 when the answer holds no id.
     */
    private int id;
    private String firstname;
    private String lastname;
    private String email;
    private String phone;
    private String carnumber;

    public String getError() {
        return error;
    }

    public int getId() {
        return id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getCarnumber() {
        return carnumber;
    }
}
