package com.js.najeekcustomer.models.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a city in the server's "cityList"; the coordinates stay text, as the register form sends them on.
 */
public class City {

    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Both coordinates must be parsed before they can be used as numbers.
     */
    @Expose
    @SerializedName("latitude")
    private String latitude;
    @Expose
    @SerializedName("longitude")
    private String longitude;

    public String getName() {
        return name;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
