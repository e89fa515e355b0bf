/*
 * Gson model for detailed information about one provider and the service it offers. It holds the
 * provider's id, name and address, the hospital name in English and Arabic, the service's id, its
 * name and description in both languages, and charges. The fields have @Expose but no
 * @SerializedName, so Gson reads each from a key spelled exactly like the field. This is why the
 * fields keep snake_case names while constructor and setter parameters are camelCase. There is an
 * empty constructor for deserialization and an eleven-argument one that assigns every field.
 */
package com.js.najeekcustomer.models.main;

import com.google.gson.annotations.Expose;

public class ServiceProviderDetails {

    @Expose
    private String service_provider_id;
    @Expose
    private String service_provider_name;
    /**
     * English and Arabic hospital names come from separate keys, and nothing here falls back from
     * one to the other when one is missing.
     */
    @Expose
    private String hospital_name;
    @Expose
    private String hospital_name_arabic;
    @Expose
    private String service_provider_address;
    @Expose
    private String service_id;
    @Expose
    private String service_name;
    @Expose
    private String service_name_arabic;
    @Expose
    private String service_description;
    @Expose
    private String service_description_arabic;
    /**
     * Charges are kept as a raw string; any numeric handling is done by the caller.
     */
    @Expose
    private String charges;

    /**
     * Gson uses this constructor, so each key absent from the JSON leaves its field null.
     */
    public ServiceProviderDetails() {
    }

    /**
     * Each camelCase parameter is stored in its snake_case field without checks. Because all
     * parameters are Strings, arguments must follow the signature exactly: provider id and name,
     * the two hospital names, the address, then the service id, names and descriptions, and
     * charges last.
     */
    public ServiceProviderDetails(String serviceProviderId, String serviceProviderName, String hospitalName, String hospitalNameArabic, String serviceProviderAddress, String serviceId, String serviceName, String serviceNameArabic, String serviceDescription, String serviceDescriptionArabic, String charges) {
        this.service_provider_id = serviceProviderId;
        this.service_provider_name = serviceProviderName;
        this.hospital_name = hospitalName;
        this.hospital_name_arabic = hospitalNameArabic;
        this.service_provider_address = serviceProviderAddress;
        this.service_id = serviceId;
        this.service_name = serviceName;
        this.service_name_arabic = serviceNameArabic;
        this.service_description = serviceDescription;
        this.service_description_arabic = serviceDescriptionArabic;
        this.charges = charges;
    }

    /**
     * 
     * @return
     *     The serviceProviderId
     */
    public String getService_provider_id() {
        return service_provider_id;
    }

    /**
     * 
     * @param serviceProviderId
     *     The service_provider_id
     */
    public void setService_provider_id(String serviceProviderId) {
        this.service_provider_id = serviceProviderId;
    }

    /**
     * 
     * @return
     *     The serviceProviderName
     */
    public String getService_provider_name() {
        return service_provider_name;
    }

    /**
     * 
     * @param serviceProviderName
     *     The service_provider_name
     */
    public void setService_provider_name(String serviceProviderName) {
        this.service_provider_name = serviceProviderName;
    }

    /**
     * 
     * @return
     *     The hospitalName
     */
    public String getHospital_name() {
        return hospital_name;
    }

    /**
     * 
     * @param hospitalName
     *     The hospital_name
     */
    public void setHospital_name(String hospitalName) {
        this.hospital_name = hospitalName;
    }

    /**
     * 
     * @return
     *     The hospitalNameArabic
     */
    public String getHospital_name_arabic() {
        return hospital_name_arabic;
    }

    /**
     * 
     * @param hospitalNameArabic
     *     The hospital_name_arabic
     */
    public void setHospital_name_arabic(String hospitalNameArabic) {
        this.hospital_name_arabic = hospitalNameArabic;
    }

    /**
     * 
     * @return
     *     The serviceProviderAddress
     */
    public String getService_provider_address() {
        return service_provider_address;
    }

    /**
     * 
     * @param serviceProviderAddress
     *     The service_provider_address
     */
    public void setService_provider_address(String serviceProviderAddress) {
        this.service_provider_address = serviceProviderAddress;
    }

    /**
     * 
     * @return
     *     The serviceId
     */
    public String getService_id() {
        return service_id;
    }

    /**
     * 
     * @param serviceId
     *     The service_id
     */
    public void setService_id(String serviceId) {
        this.service_id = serviceId;
    }

    /**
     * 
     * @return
     *     The serviceName
     */
    public String getService_name() {
        return service_name;
    }

    /**
     * 
     * @param serviceName
     *     The service_name
     */
    public void setService_name(String serviceName) {
        this.service_name = serviceName;
    }

    /**
     * 
     * @return
     *     The serviceNameArabic
     */
    public String getService_name_arabic() {
        return service_name_arabic;
    }

    /**
     * 
     * @param serviceNameArabic
     *     The service_name_arabic
     */
    public void setService_name_arabic(String serviceNameArabic) {
        this.service_name_arabic = serviceNameArabic;
    }

    /**
     * 
     * @return
     *     The serviceDescription
     */
    public String getService_description() {
        return service_description;
    }

    /**
     * 
     * @param serviceDescription
     *     The service_description
     */
    public void setService_description(String serviceDescription) {
        this.service_description = serviceDescription;
    }

    /**
     * 
     * @return
     *     The serviceDescriptionArabic
     */
    public String getService_description_arabic() {
        return service_description_arabic;
    }

    /**
     * 
     * @param serviceDescriptionArabic
     *     The service_description_arabic
     */
    public void setService_description_arabic(String serviceDescriptionArabic) {
        this.service_description_arabic = serviceDescriptionArabic;
    }

    /**
     * 
     * @return
     *     The charges
     */
    public String getCharges() {
        return charges;
    }

    /**
     * 
     * @param charges
     *     The charges
     */
    public void setCharges(String charges) {
        this.charges = charges;
    }

}
