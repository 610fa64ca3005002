/*
 * Each method is a blocking HTTP request that Retrofit builds from its annotations. Methods marked
 * @FormUrlEncoded send their @Field values as a form-encoded POST body, @Path fills the {id}
 * segment, and @Query adds URL parameters. The paths are joined to the endpoint taken from
 * server_url. Bodies are decoded from JSON by the Gson converter into the declared types, while
 * methods returning Response give back the raw reply and leave its body unread.
 */
package com.galbeno.blackcar.core;

import com.galbeno.blackcar.ui.MetaResponse;

import java.util.List;

import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The app server's HTTP interface, as Retrofit calls it.
 */
public interface ServerApi {

    /**
     * Login and register both send registrationId and deviceId, so the server can reach this
     * device with pushes.
     */
    @FormUrlEncoded
    @POST("/users/login")
    AuthResponse loginUser(@Field("email") String email, @Field("password") String password,
                           @Field("registrationId") String registrationId, @Field("deviceId") String deviceId,
                           @Field("platform") String platform);

    @FormUrlEncoded
    @POST("/users/register")
    AuthResponse registerUser(@Field("firstname") String firstname, @Field("lastname") String lastname,
                              @Field("email") String email, @Field("phone") String phone,
                              @Field("registrationId") String registrationId, @Field("deviceId") String deviceId,
                              @Field("password") String password);

    @FormUrlEncoded
    @POST("/users/update")
    AuthResponse updateUser(@Field("firstname") String firstname, @Field("lastname") String lastname,
                            @Field("email") String email, @Field("phone") String phone,
                            @Field("password") String password, @Field("carnumber") String carnumber);

    /**
     * Returns the user with the given id as the server holds it, including status and last
     * location.
     */
    @GET("/users/{id}")
    CabUser getUser(@Path("id") int id);

    /**
     * The user id goes in the path, and the new status in the form body.
     */
    @FormUrlEncoded
    @POST("/users/{id}/status")
    Response changeStatus(@Path("id") int userId, @Field("status") int status);

    @FormUrlEncoded
    @POST("/users/{id}/type")
    Response changeUserType(@Path("id") int userId, @Field("type") int type);

    @FormUrlEncoded
    @POST("/users/{id}/location")
    Response sendLocation(@Path("id") int userId, @Field("lat") double lat, @Field("lon") double lon);

    /**
     * The box is given by its north-east and south-west corners, sent as nelat, nelon, swlat and
     * swlon.
     */
    @GET("/drivers")
    List<CabUser> queryDrivers(@Query("nelat") double neLat, @Query("nelon") double neLon,
                               @Query("swlat") double swLat, @Query("swlon") double swLon);

    /**
     * Creates a call at the given point for the given user; the reply is the stored call.
     */
    @FormUrlEncoded
    @POST("/calls")
    CabCall makeCall(@Field("lat") double lat, @Field("lon") double lon, @Field("userId") int userId,
                     @Field("address") String address);

    @GET("/calls/{id}")
    CabCall getCall(@Path("id") int id);

    /**
     * The call's id is in the path, and the driver accepting it is sent as userId.
     */
    @FormUrlEncoded
    @POST("/calls/{id}/accept")
    MetaResponse acceptCall(@Path("id") int callId, @Field("userId") int userId);

    @FormUrlEncoded
    @POST("/calls/{id}/cancel")
    Response cancelCall(@Path("id") int callId, @Field("userId") int userId);

    @FormUrlEncoded
    @POST("/calls/{id}/finish")
    Response finishCall(@Path("id") int callId, @Field("userId") int userId);

    /**
     * Rating and feedback are sent in one form together with the user who rates.
     */
    @FormUrlEncoded
    @POST("/calls/{id}/rate")
    Response rateCall(@Path("id") int callId, @Field("userId") int userId, @Field("rating") int rating,
                      @Field("feedback") String feedback);
}
