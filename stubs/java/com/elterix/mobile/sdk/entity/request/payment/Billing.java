// Stand-in for the payment SDK's request part <billing> (the SDK is not served anywhere).
package com.elterix.mobile.sdk.entity.request.payment;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "billing")
public class Billing implements Serializable {
    @Element(required = false)
    private Name name;
    @Element(required = false)
    private Address address;
    @Element(required = false)
    private String email;
    @Element(required = false)
    private String phone;

    public void setName(Name name) {
        this.name = name;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
