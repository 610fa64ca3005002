/*
 * Forwards each call to the Retrofit ServerApi and returns either the body decoded by Gson or the
 * raw Response. Where ServerApi puts the call id first in its path, these methods take the user id
 * first and swap the two arguments. Nothing here catches anything, so network and HTTP failures
 * (Retrofit's RetrofitError) reach the caller unchanged.
 */
package com.galbeno.blackcar.core;

import com.google.android.gms.maps.model.LatLng;
import com.galbeno.blackcar.ui.MetaResponse;

import java.util.List;

import retrofit.client.Response;

/**
 * Client of the app's server. Every call blocks, so callers run it off the main thread.
 */
public class BootstrapService {

    private final ServerApi serverApi;

    public BootstrapService(ServerApi serverApi) {
        this.serverApi = serverApi;
    }

    /**
     * The registration id and device id go along with the credentials, so the server can tie the
     * push token to the device at login.
     */
    public AuthResponse loginUser(String email, String password, String registrationId, String deviceId,
                                  String platform) {
        return serverApi.loginUser(email, password, registrationId, deviceId, platform);
    }

    public AuthResponse registerUser(String firstname, String lastname, String email, String phone,
                                     String registrationId, String deviceId, String password) {
        return serverApi.registerUser(firstname, lastname, email, phone, registrationId, deviceId, password);
    }

    public AuthResponse updateUser(String firstname, String lastname, String email, String phone,
                                   String password, String carnumber) {
        return serverApi.updateUser(firstname, lastname, email, phone, password, carnumber);
    }

    /**
     * Online drivers whose last location lies between the two corners.
     */
    public List<CabUser> queryDrivers(LatLng northeast, LatLng southwest) {
        // The two corners are unpacked into four query parameters; a null corner throws
        // NullPointerException before any request is made.
        return serverApi.queryDrivers(northeast.latitude, northeast.longitude, southwest.latitude,
                southwest.longitude);
    }

    public CabCall makeCall(double lat, double lon, int userId, String address) {
        // Returns the new call as the server created it, including its id, which getCall,
        // cancelCall and the other call methods need.
        return serverApi.makeCall(lat, lon, userId, address);
    }

    public CabCall getCall(int id) {
        return serverApi.getCall(id);
    }

    public CabUser getUser(int id) {
        return serverApi.getUser(id);
    }

    public MetaResponse acceptCall(int userId, int callId) {
        // Argument order differs from ServerApi.acceptCall(callId, userId); the swap here means
        // callers pass the user id first, as in every method of this class.
        return serverApi.acceptCall(callId, userId);
    }

    public Response cancelCall(int userId, int callId) {
        return serverApi.cancelCall(callId, userId);
    }

    public Response finishCall(int userId, int callId) {
        return serverApi.finishCall(callId, userId);
    }

    public Response changeStatus(int userId, int status) {
        // The status codes are those of CabUser: for example 0 to go online and 2 to go offline.
        return serverApi.changeStatus(userId, status);
    }

    public Response changeUserType(int userId, int type) {
        // Type 0 makes the user a passenger and 1 a driver, as in CabUser.
        return serverApi.changeUserType(userId, type);
    }

    public Response sendLocation(int userId, double lat, double lon) {
        return serverApi.sendLocation(userId, lat, lon);
    }

    public Response rateCall(int userId, int callId, int rating, String feedback) {
        return serverApi.rateCall(callId, userId, rating, feedback);
    }
}
