/*
 * Gson model that holds the cart id, the provider whose items it contains, a total and its product
 * lines. The fields are boxed types, so a key missing from the reply reads as null rather than
 * zero.
 */
package com.js.najeekcustomer.models.equipment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the server's cart; the total is worked out by the server.
 */
public class Cart {

    @Expose
    @SerializedName("cart_id")
    private Integer cartId;
    @Expose
    @SerializedName("service_provider_id")
    private String serviceProviderId;
    /**
     * Not recalculated when a Product's quantity is changed locally; it changes only with a new
     * server reply.
     */
    @Expose
    @SerializedName("total_price")
    private Float totalPrice;
    @Expose
    @SerializedName("products")
    private List<Product> products;

    public Integer getCartId() {
        return cartId;
    }

    public String getServiceProviderId() {
        return serviceProviderId;
    }

    public Float getTotalPrice() {
        return totalPrice;
    }

    public List<Product> getProducts() {
        return products;
    }
}
