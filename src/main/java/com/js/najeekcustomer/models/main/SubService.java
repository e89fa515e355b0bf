/*
 * Holds one sub-service record parsed from JSON by Gson, with each text field kept in an English
 * and an Arabic variant plus an image string. Gson fills the private fields directly through the
 * @SerializedName keys. The getters and setters let screens read or change a record after parsing.
 */
package com.js.najeekcustomer.models.main;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubService {
    /**
     * Gson also accepts a JSON number for this String field and keeps its text, so ids are
     * compared with equals rather than numerically.
     */
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Arabic counterpart of name; it stays null when the key is absent from the JSON, because Gson
     * leaves missing fields unset.
     */
    @Expose
    @SerializedName("arabic_name")
    private String arabicName;
    @Expose
    @SerializedName("short_description")
    private String shortDescription;
    @Expose
    @SerializedName("arabic_short_description")
    private String arabicShortDescription;
    @Expose
    @SerializedName("long_description")
    private String longDescription;
    @Expose
    @SerializedName("arabic_long_description")
    private String arabicLongDescription;
    @Expose
    @SerializedName("image")
    private String image;

    /**
     * No-argument constructor that Gson can use to create the object before it sets fields from
     * the JSON.
     */
    public SubService() {
    }

    /**
     * Builds a record by hand, with arguments in the same order as the field declarations; no
     * value is checked or defaulted.
     */
    public SubService(String id, String name, String arabicName, String shortDescription, String arabicShortDescription, String longDescription, String arabicLongDescription, String image) {
        this.id = id;
        this.name = name;
        this.arabicName = arabicName;
        this.shortDescription = shortDescription;
        this.arabicShortDescription = arabicShortDescription;
        this.longDescription = longDescription;
        this.arabicLongDescription = arabicLongDescription;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArabicName() {
        return arabicName;
    }

    public void setArabicName(String arabicName) {
        this.arabicName = arabicName;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getArabicShortDescription() {
        return arabicShortDescription;
    }

    public void setArabicShortDescription(String arabicShortDescription) {
        this.arabicShortDescription = arabicShortDescription;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public String getArabicLongDescription() {
        return arabicLongDescription;
    }

    public void setArabicLongDescription(String arabicLongDescription) {
        this.arabicLongDescription = arabicLongDescription;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
