package com.js.najeekcustomer.models.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one row of the customer's appointment list; prices and times stay text as the server sends them.
 */
public class Appointments {

    @Expose
    @SerializedName("appointment_time")
    private String appointmentTime;
    @Expose
    @SerializedName("hospital_name")
    private String hospitalName;
    @Expose
    @SerializedName("location")
    private String location;
    /**
     * The JSON key "package" is a Java keyword, hence the field name _package.
     */
    @Expose
    @SerializedName("package")
    private String _package;
    /**
     * Kept as text; it must be parsed before any arithmetic.
     */
    @Expose
    @SerializedName("total_price")
    private String totalPrice;

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getLocation() {
        return location;
    }

    public String get_package() {
        return _package;
    }

    public String getTotalPrice() {
        return totalPrice;
    }
}
