package com.js.najeekcustomer.models.common;

/**
 * Order status for ApiInterface.getEquipmentOrdersList's "status" query; Retrofit sends the name.
 */
public enum StatusEnums {
    /**
     * Names are lowercase because the constant name itself is the query value.
     */
    pending,
    completed,
    cancelled
}
