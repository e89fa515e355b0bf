/*
 * Holds one purchased service or equipment entry as plain strings: ids for the service,
 * sub-service and provider, a hospital name, English and Arabic titles and descriptions, charges,
 * a counter and a list of image references. An instance is filled either in one step through the
 * twelve-argument constructor or piece by piece through setters after the empty constructor.
 * Nothing is validated or derived, so each getter returns exactly what was last stored. Every
 * field is a String or an ArrayList of Strings, which is why the object can be passed whole
 * through Java object serialization.
 */
package com.js.najeekcustomer.models.equipment;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivePurchase implements Serializable {

    /**
     * Every field is a String, including numeric-looking ones such as charges and counter, so any
     * arithmetic or comparison needs the caller to parse them first.
     */
    private String service_id;
    private String sub_service_id;
    private String service_provider_id;
    private String hospital_name;
    private String service_title;
    private String service_title_arabic;
    private String charges;
    private String sub_title;
    private String sub_title_arabic;
    private String main_title;
    private String main_title_arabic;
    private String counter;
      /**
       * Neither constructor sets the two description fields, so they stay null until their setters
       * run.
       */
      private String serviceDescription;
    private String serviceDescriptionArabic;
    /**
     * Starts as an empty list, so a fresh object returns an empty list from getImage rather than
     * null, unless setImage later replaces it.
     */
    private ArrayList<String> image= new ArrayList<>();


    /**
     * Leaves every String field null and the image list empty; the caller fills the object through
     * the setters.
     */
    public ActivePurchase()
    {
        
    }

    /**
     * Assigns the twelve arguments in signature order without checks, so null or empty strings are
     * stored as passed, while the two description fields remain null and image remains empty.
     * Because all parameters are Strings, swapping two of them still compiles and silently stores
     * values in the wrong fields.
     */
    public ActivePurchase(String service_id, String sub_service_id, String service_provider_id, String hospital_name, String service_title, String service_title_arabic, String charges, String sub_title, String sub_title_arabic, String main_title, String main_title_arabic, String counter) {
        this.service_id = service_id;
        this.sub_service_id = sub_service_id;
        this.service_provider_id = service_provider_id;
        this.hospital_name = hospital_name;
        this.service_title = service_title;
        this.service_title_arabic = service_title_arabic;
        this.charges = charges;
        this.sub_title = sub_title;
        this.sub_title_arabic = sub_title_arabic;
        this.main_title = main_title;
        this.main_title_arabic = main_title_arabic;
        this.counter = counter;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getSub_service_id() {
        return sub_service_id;
    }

    public void setSub_service_id(String sub_service_id) {
        this.sub_service_id = sub_service_id;
    }

    public String getService_provider_id() {
        return service_provider_id;
    }

    public void setService_provider_id(String service_provider_id) {
        this.service_provider_id = service_provider_id;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public String getService_title() {
        return service_title;
    }

    public void setService_title(String service_title) {
        this.service_title = service_title;
    }

    public String getService_title_arabic() {
        return service_title_arabic;
    }

    public void setService_title_arabic(String service_title_arabic) {
        this.service_title_arabic = service_title_arabic;
    }

    public String getCharges() {
        return charges;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getSub_title_arabic() {
        return sub_title_arabic;
    }

    public void setSub_title_arabic(String sub_title_arabic) {
        this.sub_title_arabic = sub_title_arabic;
    }

    public String getMain_title() {
        return main_title;
    }

    public void setMain_title(String main_title) {
        this.main_title = main_title;
    }

    public String getMain_title_arabic() {
        return main_title_arabic;
    }

    public void setMain_title_arabic(String main_title_arabic) {
        this.main_title_arabic = main_title_arabic;
    }

    public String getCounter() {
        return counter;
    }

    public void setCounter(String counter) {
        this.counter = counter;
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

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this object.
     */
    public ArrayList<String> getImage() {
        return image;
    }

    /**
     * Keeps the passed reference, so later changes to that list show up here too; passing null
     * makes getImage return null.
     */
    public void setImage(ArrayList<String> image) {
        this.image = image;
    }
}
