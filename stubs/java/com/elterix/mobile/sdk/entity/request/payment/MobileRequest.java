// Stand-in for the payment SDK's request (the SDK is not served anywhere): written as XML
// <mobile> by PaymentTask's Simple XML converter, carried in an Intent as Serializable.
package com.elterix.mobile.sdk.entity.request.payment;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "mobile")
public class MobileRequest implements Serializable {
    @Element(required = false)
    private String store;
    @Element(required = false)
    private String key;
    @Element(required = false)
    private App app;
    @Element(required = false)
    private Tran tran;
    @Element(required = false)
    private Billing billing;

    public void setStore(String store) {
        this.store = store;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public Tran getTran() {
        return tran;
    }

    public void setTran(Tran tran) {
        this.tran = tran;
    }

    public void setBilling(Billing billing) {
        this.billing = billing;
    }
}
