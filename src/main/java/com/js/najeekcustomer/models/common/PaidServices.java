/*
 * Holds text fields that Gson fills from the server's keys. Each field carries @Expose, so a Gson
 * set to exclude fields without it still reads them. There are no setters, so the values change
 * only through parsing.
 */
package com.js.najeekcustomer.models.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of an appointment in the paid, pending and feedback lists, with the ids a repeat booking or a review needs.
 */
public class PaidServices {

    /**
     * The id of this appointment record, separate from the services, provider and consultant ids
     * below.
     */
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("main_service")
    private String mainService;
    @Expose
    @SerializedName("sub_service")
    private String subService;
    @Expose
    @SerializedName("sub_service_category")
    private String subServiceCategory;
    /**
     * Kept as the server's text; nothing here parses it into a date or time.
     */
    @Expose
    @SerializedName("appointment_time")
    private String appointmentTime;
    @Expose
    @SerializedName("package")
    private String _package;
    @Expose
    @SerializedName("location")
    private String location;
    /**
     * Text, not a number, so any arithmetic must parse it first.
     */
    @Expose
    @SerializedName("total_price")
    private String totalPrice;
    /**
     * The service reference, used together with the provider and consultant ids when a booking or
     * review is built.
     */
    @Expose
    @SerializedName("services_id")
    private String servicesId;
    @Expose
    @SerializedName("service_provider_id")
    private String serviceProviderId;
    @Expose
    @SerializedName("consultant_id")
    private String consultantId;

    public String getId() {
        return id;
    }

    public String getMainService() {
        return mainService;
    }

    public String getSubService() {
        return subService;
    }

    public String getSubServiceCategory() {
        return subServiceCategory;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public String get_package() {
        return _package;
    }

    public String getLocation() {
        return location;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getServicesId() {
        return servicesId;
    }

    public String getServiceProviderId() {
        return serviceProviderId;
    }

    public String getConsultantId() {
        return consultantId;
    }
}
