/*
 * Read-only Gson model. Every field is text, including the id, the coordinates and the
 * verification flag. There are no setters, so values come only from parsing a server reply. A key
 * that is missing leaves its field null.
 */
package com.js.najeekcustomer.models.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the customer as login ("user_data") and the profile ("user") return it; isVerified is "0" until the phone is verified, and accessKey is given to verified users only.
 */
public class SPUser {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("iqama_id")
    private String iqamaId;
    @Expose
    @SerializedName("gender")
    private String gender;
    @Expose
    @SerializedName("address")
    private String address;
    /**
     * Latitude and longitude are strings and must be parsed before they are used as map
     * coordinates.
     */
    @Expose
    @SerializedName("latitude")
    private String latitude;
    @Expose
    @SerializedName("longitude")
    private String longitude;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("email")
    private String email;
    /**
     * Kept as text, so checks compare strings such as "0" rather than testing a boolean.
     */
    @Expose
    @SerializedName("is_verified")
    private String isVerified;
    /**
     * Can be null, so callers must check it before building authorized requests.
     */
    @Expose
    @SerializedName("access_key")
    private String accessKey;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIqamaId() {
        return iqamaId;
    }

    public String getGender() {
        return gender;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getIsVerified() {
        return isVerified;
    }

    public String getAccessKey() {
        return accessKey;
    }
}
