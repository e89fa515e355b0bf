/*
 * Gson model of a cart line. All fields are boxed types, so absent keys read as null, and only the
 * quantity has a setter.
 */
package com.js.najeekcustomer.models.equipment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one cart line; the quantity is set locally before the server confirms it.
 */
public class Product {

    @Expose
    @SerializedName("cart_product_id")
    private Integer cartProductId;
    @Expose
    @SerializedName("cart_id")
    private Integer cartId;
    @Expose
    @SerializedName("service_title")
    private String serviceTitle;
    @Expose
    @SerializedName("service_title_arabic")
    private String serviceTitleArabic;
    @Expose
    @SerializedName("service_price")
    private Float servicePrice;
    /**
     * The only field that changes after parsing; a new value here does not update the Cart's
     * total_price.
     */
    @Expose
    @SerializedName("quantity")
    private Integer quantity;

    public Integer getCartProductId() {
        return cartProductId;
    }

    public Integer getCartId() {
        return cartId;
    }

    public String getServiceTitle() {
        return serviceTitle;
    }

    public String getServiceTitleArabic() {
        return serviceTitleArabic;
    }

    public Float getServicePrice() {
        return servicePrice;
    }

    public Integer getQuantity() {
        return quantity;
    }

    /**
     * Takes a primitive int, so null can't be stored back, while getQuantity can still return null
     * if the key was absent.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
