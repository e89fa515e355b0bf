// Stand-in for the payment SDK's request part <name> (the SDK is not served anywhere).
package com.elterix.mobile.sdk.entity.request.payment;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "name")
public class Name implements Serializable {
    @Element(required = false)
    private String title;
    @Element(required = false)
    private String first;
    @Element(required = false)
    private String last;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setLast(String last) {
        this.last = last;
    }
}
