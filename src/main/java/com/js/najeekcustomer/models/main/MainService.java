/*
 * Gson model for a top-level service category: an id, a name, a short description and a long
 * description, each with an English and an Arabic variant, plus one image string. Every field
 * pairs @Expose with @SerializedName, so the JSON keys are fixed by the annotations rather than by
 * the field names. The empty constructor serves deserialization, and the eight-argument
 * constructor builds the same object in code. It has the same fields and keys as SubServCat, and
 * unlike the equipment models it does not implement Serializable.
 */
package com.js.najeekcustomer.models.main;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MainService {

    /**
     * The id is a String even when it looks numeric, so comparisons need equals rather than ==.
     */
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * English and Arabic text come from separate keys; nothing here picks a language, so the
     * caller chooses which getter to display.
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
    /**
     * A single image string, not a list.
     */
    @Expose
    @SerializedName("image")
    private String image;

    /**
     * Gson uses this no-argument constructor, so any key missing from the JSON leaves its field
     * null.
     */
    public MainService() {
    }

    /**
     * Arguments follow declaration order: each English value comes before its Arabic counterpart,
     * and image is last. Because all parameters are Strings, a call with the arguments in the
     * wrong order still compiles.
     */
    public MainService(String id, String name, String arabicName, String shortDescription, String arabicShortDescription, String longDescription, String arabicLongDescription, String image) {
        this.id = id;
        this.name = name;
        this.arabicName = arabicName;
        this.shortDescription = shortDescription;
        this.arabicShortDescription = arabicShortDescription;
        this.longDescription = longDescription;
        this.arabicLongDescription = arabicLongDescription;
        this.image = image;
    }

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     * 
     * @param name
     *     The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 
     * @return
     *     The arabicName
     */
    public String getArabicName() {
        return arabicName;
    }

    /**
     * 
     * @param arabicName
     *     The arabic_name
     */
    public void setArabicName(String arabicName) {
        this.arabicName = arabicName;
    }

    /**
     * 
     * @return
     *     The shortDescription
     */
    public String getShortDescription() {
        return shortDescription;
    }

    /**
     * 
     * @param shortDescription
     *     The short_description
     */
    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    /**
     * 
     * @return
     *     The arabicShortDescription
     */
    public String getArabicShortDescription() {
        return arabicShortDescription;
    }

    /**
     * 
     * @param arabicShortDescription
     *     The arabic_short_description
     */
    public void setArabicShortDescription(String arabicShortDescription) {
        this.arabicShortDescription = arabicShortDescription;
    }

    /**
     * 
     * @return
     *     The longDescription
     */
    public String getLongDescription() {
        return longDescription;
    }

    /**
     * 
     * @param longDescription
     *     The long_description
     */
    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    /**
     * 
     * @return
     *     The arabicLongDescription
     */
    public String getArabicLongDescription() {
        return arabicLongDescription;
    }

    /**
     * 
     * @param arabicLongDescription
     *     The arabic_long_description
     */
    public void setArabicLongDescription(String arabicLongDescription) {
        this.arabicLongDescription = arabicLongDescription;
    }

    /**
     * 
     * @return
     *     The image
     */
    public String getImage() {
        return image;
    }

    /**
     * 
     * @param image
     *     The image
     */
    public void setImage(String image) {
        this.image = image;
    }

}
