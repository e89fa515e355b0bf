/*
 * Maps one provider's offer of a service from a JSON object through Gson. It carries the
 * provider's id, name, address, radius and image, the service's id and its English and Arabic name
 * and descriptions, a time window, charges, other charges, an offer, a star rating and a list of
 * images. Each field has @Expose, so it is kept even when Gson is built to skip unexposed fields.
 * @SerializedName binds most snake_case keys to the camelCase fields. Gson matches fields by key,
 * not by declaration order, so fields placed between accessors map the same way. Because the class
 * is Serializable, a filled instance can also travel through Java object serialization.
 */
package com.js.najeekcustomer.models.equipment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EquipmentProvider implements Serializable {
    public String getServiceProviderId() {
        return serviceProviderId;
    }

    public void setServiceProviderId(String serviceProviderId) {
        this.serviceProviderId = serviceProviderId;
    }

    /**
     * The radius is kept as the raw string; no unit is attached and no numeric parsing happens
     * here.
     */
    public String getServiceProviderRadius() {
        return serviceProviderRadius;
    }

    public void setServiceProviderRadius(String serviceProviderRadius) {
        this.serviceProviderRadius = serviceProviderRadius;
    }

    public String getServiceProviderImage() {
        return serviceProviderImage;
    }

    public void setServiceProviderImage(String serviceProviderImage) {
        this.serviceProviderImage = serviceProviderImage;
    }

    public String getOtherCharges() {
        return otherCharges;
    }

    public void setOtherCharges(String otherCharges) {
        this.otherCharges = otherCharges;
    }

    /**
     * The service_provider_id key fills this field. Renaming the Java field is harmless, but
     * changing the annotation value changes which key is read.
     */
    @Expose
    @SerializedName("service_provider_id")
    private String serviceProviderId;
    @Expose
    @SerializedName("service_provider_radius")
    private String serviceProviderRadius;
    @Expose
    @SerializedName("service_provider_image")
    private String serviceProviderImage;
    @Expose
    @SerializedName("other_charges")
    private String otherCharges;
    @Expose
    @SerializedName("service_provider_name")
    private String serviceProviderName;
    @Expose
    @SerializedName("service_provider_address")
    private String serviceProviderAddress;
    @Expose
    @SerializedName("service_id")
    private String serviceId;
    @Expose
    @SerializedName("service_name")
    private String serviceName;
    @Expose
    private ArrayList<String> image= new ArrayList<>();

    public String getServiceNameArabic() {
        return serviceNameArabic;
    }

    public void setServiceNameArabic(String serviceNameArabic) {
        this.serviceNameArabic = serviceNameArabic;
    }

    @Expose
    @SerializedName("service_name_arabic")
    private String serviceNameArabic;
    @Expose
    @SerializedName("service_description")
    private String serviceDescription;

    public String getServiceDescription() {
        return serviceDescription;
    }

    public void setServiceDescription(String serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    public String getServiceDescriptionArabic() {
        return serviceDescriptionArabic;
    }

    public void setServiceDescriptionArabic(String serviceDescriptionArabic) {
        this.serviceDescriptionArabic = serviceDescriptionArabic;
    }

    public String getServiceShortDescription() {
        return serviceShortDescription;
    }

    public void setServiceShortDescription(String serviceShortDescription) {
        this.serviceShortDescription = serviceShortDescription;
    }

    public String getServiceShortDescriptionArabic() {
        return serviceShortDescriptionArabic;
    }

    public void setServiceShortDescriptionArabic(String serviceShortDescriptionArabic) {
        this.serviceShortDescriptionArabic = serviceShortDescriptionArabic;
    }

    @Expose
    @SerializedName("service_description_arabic")
    private String serviceDescriptionArabic;
    @Expose
    @SerializedName("service_short_description")
    private String serviceShortDescription;
    @Expose
    @SerializedName("service_short_description_arabic")
    private String serviceShortDescriptionArabic;
    /**
     * Both ends of the time window are stored as unparsed strings; this class does no comparison
     * or formatting on them.
     */
    @Expose
    @SerializedName("time_to")
    private String timeTo;
    @Expose
    @SerializedName("time_from")
    private String timeFrom;
    @Expose
    private String charges;
    @Expose
    private String feedbackStars;

    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    @Expose
    private String offer;

    public String getServiceProviderName() {
        return serviceProviderName;
    }

    public void setServiceProviderName(String serviceProviderName) {
        this.serviceProviderName = serviceProviderName;
    }

    public String getServiceProviderAddress() {
        return serviceProviderAddress;
    }

    public void setServiceProviderAddress(String serviceProviderAddress) {
        this.serviceProviderAddress = serviceProviderAddress;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it alter this object.
     */
    public ArrayList<String> getImage() {
        return image;
    }

    /**
     * Stores the given reference as is; a null argument makes getImage return null instead of an
     * empty list.
     */
    public void setImage(ArrayList<String> image) {
        this.image = image;
    }

    public String getTimeTo() {
        return timeTo;
    }

    public void setTimeTo(String timeTo) {
        this.timeTo = timeTo;
    }

    public String getTimeFrom() {
        return timeFrom;
    }

    public void setTimeFrom(String timeFrom) {
        this.timeFrom = timeFrom;
    }

    public String getCharges() {
        return charges;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    public String getFeedbackStars() {
        return feedbackStars;
    }

    public void setFeedbackStars(String feedbackStars) {
        this.feedbackStars = feedbackStars;
    }


}
