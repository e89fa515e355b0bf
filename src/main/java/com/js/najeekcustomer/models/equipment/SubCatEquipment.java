/*
 * Gson model for one equipment sub-category entry. It holds its own id, a service id, the service
 * name and descriptions in English and Arabic, the provider's id and name, charges, and image
 * data. Unlike EquipmentProvider, image here is a single String, with a separate s_images string
 * beside it; this class neither splits nor parses either one. No constructor is declared, so the
 * implicit no-argument one is used, and each field stays null until it is set or read from JSON.
 */
package com.js.najeekcustomer.models.equipment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubCatEquipment implements Serializable {
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Expose
    private String id;
    /**
     * This field is read from a key separate from id, so the object carries both values
     * independently.
     */
    @Expose
    @SerializedName("service_id")
    private String serviceId;
    @Expose
    @SerializedName("service_name")
    private String serviceName;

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
     * Held as one raw string, unlike the image list in EquipmentProvider.
     */
    @Expose
    private String image;
    @Expose
    private String s_images;
    @Expose
    private String charges;

    public String getServiceProviderId() {
        return serviceProviderId;
    }

    public void setServiceProviderId(String serviceProviderId) {
        this.serviceProviderId = serviceProviderId;
    }

    public String getServiceProviderName() {
        return serviceProviderName;
    }

    public void setServiceProviderName(String serviceProviderName) {
        this.serviceProviderName = serviceProviderName;
    }

    @Expose
    @SerializedName("service_provider_id")
    private String serviceProviderId;
    @Expose
    @SerializedName("service_provider_name")
    private String serviceProviderName;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getS_images() {
        return s_images;
    }

    public void setS_images(String s_images) {
        this.s_images = s_images;
    }

    public String getCharges() {
        return charges;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }
}
