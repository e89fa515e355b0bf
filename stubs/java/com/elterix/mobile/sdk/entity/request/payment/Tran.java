// Stand-in for the payment SDK's request part <tran> (the SDK is not served anywhere). A set ref
// makes the request a status query for that gateway reference.
package com.elterix.mobile.sdk.entity.request.payment;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "tran")
public class Tran implements Serializable {
    @Element(required = false)
    private String test;
    @Element(required = false)
    private String type;
    @Element(name = "class", required = false)
    private String clazz;
    @Element(required = false)
    private String cartid;
    @Element(required = false)
    private String description;
    @Element(required = false)
    private String currency;
    @Element(required = false)
    private String amount;
    @Element(required = false)
    private String ref;

    public void setTest(String test) {
        this.test = test;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public void setCartid(String cartid) {
        this.cartid = cartid;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }
}
