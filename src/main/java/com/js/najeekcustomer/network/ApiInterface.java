/*
 * Declares the backend endpoints as Retrofit methods for registration and login, profile, service
 * catalogue, providers, appointments, cart and equipment orders. Every method returns
 * Call<String>, so with the scalars converter from ApiClient each response arrives as raw body
 * text that callers parse themselves. The session token travels in the x-access-token header;
 * registerUser, loginUser and updateForgotPass send none. A Call does nothing until the caller
 * runs execute() or enqueue().
 */
package com.js.najeekcustomer.network;

import com.js.najeekcustomer.models.common.StatusEnums;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths have no leading slash, so Retrofit appends them to the base URL's path instead of
 * resolving them from the host root.
 */
public interface ApiInterface {

    //Register
    @FormUrlEncoded
    @POST("users/register_customer")
    Call<String> registerUser(@Field("name") String name,
                              @Field("iqama_id") String iqamaId,
                              @Field("phone") String phone,
                              @Field("email") String email,
                              @Field("address") String address,
                              @Field("password") String password,
                              @Field("latitude") String latitude,
                              @Field("longitude") String longitude,
                              @Field("gender") String gender
    );
    //Register
    @FormUrlEncoded
    @POST("users/verify_code")
    Call<String> verifyRegistrationCode(@Header("x-access-token") String token,
                                        @Field("code") String code,
                                        @Field("phone") String phone
    );

    /**
     * Sends phone and password as form fields with no token, so it can run before any session
     * exists.
     */
    @FormUrlEncoded
    @POST("users/signin_customer")
    Call<String> loginUser(@Field("phone") String phone,
                           @Field("password") String password
    );

    /**
     * Takes no parameters besides the token header.
     */
    @GET("customers/get_cities")
    Call<String> getCities(@Header("x-access-token") String token);

    /**
     * Here the number goes in a field named mobile, while register and login call it phone; the
     * form keys must match the server's exactly.
     */
    @FormUrlEncoded
    @POST("users/forgot_password_customer")
    Call<String> getForgotPassCode(@Header("x-access-token") String token,
                                   @Field("mobile") String mobile
    );

    /**
     * Posts mobile and the new password without any token header.
     */
    @FormUrlEncoded
    @POST("users/update_password_customers")
    Call<String> updateForgotPass(@Field("mobile") String mobile,
                                  @Field("password") String password
    );

    /**
     * Sends the current password as password and the replacement as new_password, both as plain
     * form fields alongside the token.
     */
    @FormUrlEncoded
    @POST("users/change_password_customer")
    Call<String> changePassword(@Header("x-access-token") String token,
                                @Field("password") String password,
                                @Field("new_password") String new_password
    );

    /**
     * Posts a single mobile_id form field together with the token header.
     */
    @FormUrlEncoded
    @POST("customers/update_mobile_id")
    Call<String> updateFirebaseToken(@Header("x-access-token") String token,
                                     @Field("mobile_id") String mobile_id
    );

    //update profile
    @FormUrlEncoded
    @POST("users/update_profile_customer")
    Call<String> updateProfile(@Header("x-access-token") String token,
                               @Field("name") String name,
                               @Field("iqama_id") String iqamaId,
                               @Field("phone") String phone,
                               @Field("email") String email,
                               @Field("address") String address,
                               @Field("latitude") String latitude,
                               @Field("longitude") String longitude,
                               @Field("gender") String gender
    );

    // get profile
    @GET("users/profile_details_customers")
    Call<String> getProfileDetails(@Header("x-access-token") String token);

    @GET("customers/main_category")
    Call<String> getMainServices(@Header("x-access-token") String token);

    /**
     * Uses the same path as getEquipmentList; the two calls differ only in the query key,
     * category_id here and sub_subcategory_id there.
     */
    @GET("customers/category_services")
    Call<String> getSubServicesCat(@Header("x-access-token") String token,
                                   @Query("category_id") String cat_id);

    /**
     * Sends the parent id as the main_category_id query parameter; Retrofit omits a query
     * parameter whose value is null.
     */
    @GET("customers/sub_category")
    Call<String> getSubServices(@Header("x-access-token") String token,
                                @Query("main_category_id") String cat_id);



    //Filter Search
    @GET("customers/service_providers_new")
    Call<String> getServiceProviders(@Header("x-access-token") String token,
                                     @Query("service_id") String service_id,
                                     @Query("latitude") String lat,
                                     @Query("longitude") String lng,
                                     @Query("time") String time,
                                     @Query("day") String day
    );

    /**
     * The provider id goes in the service_provider_id query parameter and is URL-encoded by
     * Retrofit.
     */
    @GET("customers/service_provider_details")
    Call<String> getServiceProviderDetails(@Header("x-access-token") String token,
                                           @Query("service_provider_id") String prov_id
    );

    /**
     * The free-text name is URL-encoded into the query, so spaces and Arabic letters can be passed
     * unescaped.
     */
    @GET("customers/search_service")
    Call<String> searchServiceName(@Header("x-access-token") String token,
                                   @Query("name") String name
    );

    /**
     * Every booking field is a String, so price, date-time and coordinates must already be
     * formatted by the caller. The key is the singular services_id, and longitude comes before
     * latitude in the argument list; field order does not matter on the wire but is easy to mix up
     * here.
     */
    @FormUrlEncoded
    @POST("customers/add_appointment")
    Call<String> addAppointment(@Header("x-access-token") String token,
                                @Field("service_provider_id") String provider_id,
                                @Field("services_id") String item_service_id,
                                @Field("patient_name") String patient_name,
                                @Field("patient_mobile") String patient_mobile,
                                @Field("patient_address") String patient_address,
                                @Field("main_service") String main_service,
                                @Field("total_price") String totalPriceProvider,
                                @Field("appointment_date_time") String chosenTimeCustomer,
                                @Field("longitude") String longitude,
                                @Field("latitude") String latitude
    );

    /**
     * This and the next two list calls differ only in path; each takes the token alone.
     */
    @GET("customers/get_all_appointments_list")
    Call<String> getAppointmentList(@Header("x-access-token") String token);

    @GET("customers/get_paid_appointments_list")
    Call<String> getPaidAppointments(@Header("x-access-token") String token);

    @GET("customers/get_pending_appointments_list")
    Call<String> getPendingAppointment(@Header("x-access-token") String token);

    /**
     * Fetches one appointment, passing its id as the appointment_id query parameter.
     */
    @GET("customers/get_appointment_by_id")
    Call<String>getAppointmentById(@Header("x-access-token") String token,
                                   @Query("appointment_id") String appointment_id);

    /**
     * Cancellation posts to reject_request with only the appointment id.
     */
    @FormUrlEncoded
    @POST("customers/reject_request")
    Call<String> appointmentCancellation(@Header("x-access-token") String token,
                                         @Field("appointment_id") String appoint_id);

    /**
     * Same single-field form as appointmentCancellation, sent to appointment_paid instead.
     */
    @FormUrlEncoded
    @POST("customers/appointment_paid")
    Call<String> appointmentPaid(@Header("x-access-token") String token,
                                         @Field("appointment_id") String appoint_id);

    @GET("customers/service_providers_equipments")
    Call<String>getEquipmentProviderList(@Header("x-access-token") String token,
                                         @Query("service_id") String service_id);

    /**
     * The path mixes an underscore and a hyphen, sub_sub-category, and must be kept exactly as
     * written.
     */
    @GET("customers/sub_sub-category")
    Call<String>getTopCategoryEquipmentsList(@Header("x-access-token") String token,
                                         @Query("category_id") String category_id);

    @GET("customers/category_services")
    Call<String> getEquipmentList(@Header("x-access-token") String token,
                                  @Query("sub_subcategory_id") String sub_subcategory_id);

    @POST("cart/add-item-to-cart")
    @FormUrlEncoded
    Call<String> addToCart(@Header("x-access-token") String token,
                           @Field("user_id") String user_id,
                           @Field("service_id") String service_id,
                           @Field("cart_id") String cart_id,
                           @Field("service_provider_id") String prov_id,
                           @Field("quantity") String quantity,
                           @Field("service_price") String service_price,
                           @Field("total_service_price") String total_service_price,
                           @Field("total_price") String total_price
    );

    /**
     * Uses the api/ prefix rather than customers/, resolved against the same base URL.
     */
    @GET("api/all_services_byservice_id")
    Call<String>getAllItemServices(@Header("x-access-token") String token,
                                   @Query("service_id") String service_id);

    @GET("customers/search_equipment")
    Call<String>searchEquipmentName(@Header("x-access-token") String token,
                                    @Query("name") String name);

    /**
     * Edits one cart line, identified by cart_product_id within cart_id, and resends the quantity
     * and all three price values.
     */
    @FormUrlEncoded
    @POST("cart/edit-cart")
    Call<String> editUserCart(@Header("x-access-token") String token,
                              @Field("user_id") String user_id,
                              @Field("cart_product_id") String cart_product_id,
                              @Field("cart_id") String cart_id,
                              @Field("quantity") String quantity,
                              @Field("service_price") String service_price,
                              @Field("total_service_price") String total_service_price,
                              @Field("total_price") String total_price
    );

    /**
     * Removes a cart line by cart_product_id and cart_id, sending total_price along with the ids.
     */
    @FormUrlEncoded
    @POST("cart/delete-cart-product")
    Call<String> deleteCartItem(@Header("x-access-token") String token,
                                @Field("user_id") String user_id,
                                @Field("cart_product_id") String cart_product_id,
                                @Field("cart_id") String cart_id,
                                @Field("total_price") String total_price
    );

    /**
     * Retrofit turns the enum into query text by calling its toString(), so renaming a constant or
     * overriding toString changes what the server receives.
     */
    @GET("customers/order_details")
    Call<String> getEquipmentOrdersList(@Header("x-access-token") String token,
                                        @Query("status") StatusEnums status);

    /**
     * The whole order is one preformatted String body; the scalars converter sends it as
     * text/plain rather than as form fields.
     */
    @POST("customers/place_order")
    Call<String> placeEquipmentOrder(@Header("x-access-token") String token, @Body String order);

    /**
     * Sends the four answers q1 to q4 as separate form fields, together with the service, provider
     * and consultant ids.
     */
    @POST("service/feedback")
    @FormUrlEncoded
    Call<String> customerReview(@Header("x-access-token") String token,
                                @Field("services_id") String services_id,
                                @Field("service_provider_id") String service_provider_id,
                                @Field("consultant_id") String consultant_id,
                                @Field("q1") String q1,
                                @Field("q2") String q2,
                                @Field("q3") String q3,
                                @Field("q4") String q4
    );

    /**
     * Order totals go as separate strings: sub_total, discount, vat, shipping_charges and
     * grand_total. Nothing here checks that they add up, so the caller must compute them
     * consistently.
     */
    @FormUrlEncoded
    @POST("api/order")
    Call<String> createEquipmentOrder(@Header("x-access-token") String token,
                                      @Field("user_id") String order_user_id,
                                      @Field("cart_id") String cart_id,
                                      @Field("service_provider_id") String service_provider_id,
                                      @Field("sub_total") String sub_total,
                                      @Field("discount") String discount,
                                      @Field("vat") String vat,
                                      @Field("shipping_charges") String shipping_charges,
                                      @Field("grand_total") String grand_total,
                                      @Field("payment") String payment,
                                      @Field("status") String status
    );
}
