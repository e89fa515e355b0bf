/*
 * Gson model for one provider's listing of a service. It combines the provider's identity, address
 * and image with the service's English and Arabic name and descriptions, charges, star rating,
 * distance and an offer. Every field pairs @Expose with @SerializedName, so the annotations fix
 * the JSON keys. Most keys match the snake_case field names, but id is read from service_id. There
 * are two constructors: an empty one for deserialization and a fifteen-argument one for building a
 * listing in code. Getters and setters read and write the fields directly, with no conversion.
 */
package com.js.najeekcustomer.models.main;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceProvider {

    /**
     * Despite its name, this field holds the service's id taken from the service_id key, while the
     * provider's own id is in service_provider_id.
     */
    @Expose
    @SerializedName("service_id")
    private String id;
    @Expose
    @SerializedName("service_provider_id")
    private String service_provider_id;
    @Expose
    @SerializedName("service_provider_name")
    private String service_provider_name;
    @Expose
    @SerializedName("service_provider_address")
    private String service_provider_address;
    @Expose
    @SerializedName("service_name")
    private String service_name;
    @Expose
    @SerializedName("service_name_arabic")
    private String service_name_arabic;
    @Expose
    @SerializedName("service_description")
    private String service_description;
    @Expose
    @SerializedName("service_description_arabic")
    private String service_description_arabic;
    @Expose
    @SerializedName("charges")
    private String charges;
    /**
     * This annotation reads the camel-case key feedbackStars, unlike the snake_case keys around
     * it; the rating stays a raw string.
     */
    @Expose
    @SerializedName("feedbackStars")
    private String feedbackStars;
    /**
     * Distance is stored as the raw string, with no unit attached or parsed here.
     */
    @Expose
    @SerializedName("distance")
    private String distance;
    @Expose
    @SerializedName("service_provider_image")
    private String serviceProviderImage;
    @Expose
    @SerializedName("offer")
    private String offer;
    /**
     * The Arabic short description is declared before the English one, but the constructor takes
     * them in the opposite order.
     */
    @Expose
    @SerializedName("service_short_description_arabic")
    private String serviceShortDescriptionArabic;
    @Expose
    @SerializedName("service_short_description")
    private String serviceShortDescription;

    
    public ServiceProvider() {
    }

    /**
     * Fields are assigned by name, not by position in the field list. The fourteenth argument goes
     * to serviceShortDescription and the fifteenth to serviceShortDescriptionArabic, the reverse
     * of their declaration order. For example, passing "Home visit" fourteenth stores it as the
     * English short description.
     */
    public ServiceProvider(String id, String service_provider_id, String service_provider_name, String service_provider_address, String service_name, String service_name_arabic, String service_description, String service_description_arabic, String charges, String feedbackStars, String distance, String serviceProviderImage, String offer, String serviceShortDescription, String serviceShortDescriptionArabic) {
        this.id = id;
        this.service_provider_id = service_provider_id;
        this.service_provider_name = service_provider_name;
        this.service_provider_address = service_provider_address;
        this.service_name = service_name;
        this.service_name_arabic = service_name_arabic;
        this.service_description = service_description;
        this.service_description_arabic = service_description_arabic;
        this.charges = charges;
        this.feedbackStars = feedbackStars;
        this.distance = distance;
        this.serviceProviderImage = serviceProviderImage;
        this.offer = offer;
        this.serviceShortDescriptionArabic = serviceShortDescriptionArabic;
        this.serviceShortDescription = serviceShortDescription;
    }

    /**
     * Returns the value read from service_id, which is a service id, not the provider's id.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getService_provider_id() {
        return service_provider_id;
    }

    public void setService_provider_id(String service_provider_id) {
        this.service_provider_id = service_provider_id;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_name_arabic() {
        return service_name_arabic;
    }

    public void setService_name_arabic(String service_name_arabic) {
        this.service_name_arabic = service_name_arabic;
    }

    public String getService_description() {
        return service_description;
    }

    public void setService_description(String service_description) {
        this.service_description = service_description;
    }

    public String getService_description_arabic() {
        return service_description_arabic;
    }

    public void setService_description_arabic(String service_description_arabic) {
        this.service_description_arabic = service_description_arabic;
    }

    public String getCharges() {
        return charges;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    public String getService_provider_name() {
        return service_provider_name;
    }

    public void setService_provider_name(String service_provider_name) {
        this.service_provider_name = service_provider_name;
    }

    public String getService_provider_address() {
        return service_provider_address;
    }

    public void setService_provider_address(String service_provider_address) {
        this.service_provider_address = service_provider_address;
    }

    public String getFeedbackStars() {
        return feedbackStars;
    }

    public void setFeedbackStars(String feedbackStars) {
        this.feedbackStars = feedbackStars;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getServiceProviderImage() {
        return serviceProviderImage;
    }

    public void setServiceProviderImage(String serviceProviderImage) {
        this.serviceProviderImage = serviceProviderImage;
    }

    public String getServiceShortDescriptionArabic() {
        return serviceShortDescriptionArabic;
    }

    public void setServiceShortDescriptionArabic(String serviceShortDescriptionArabic) {
        this.serviceShortDescriptionArabic = serviceShortDescriptionArabic;
    }

    public String getServiceShortDescription() {
        return serviceShortDescription;
    }

    public void setServiceShortDescription(String serviceShortDescription) {
        this.serviceShortDescription = serviceShortDescription;
    }

    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }
}
