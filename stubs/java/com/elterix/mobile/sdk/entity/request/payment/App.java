// Stand-in for the payment SDK's request part <app> (the SDK is not served anywhere).
package com.elterix.mobile.sdk.entity.request.payment;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "app")
public class App implements Serializable {
    @Element(required = false)
    private String id;
    @Element(required = false)
    private String name;
    @Element(required = false)
    private String user;
    @Element(required = false)
    private String version;
    @Element(required = false)
    private String sdk;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }
}
