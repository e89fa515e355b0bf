// Stand-in for the payment SDK's request part <address> (the SDK is not served anywhere).
package com.elterix.mobile.sdk.entity.request.payment;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "address")
public class Address implements Serializable {
    @Element(required = false)
    private String line1;
    @Element(required = false)
    private String city;
    @Element(required = false)
    private String region;
    @Element(required = false)
    private String country;

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
