// Stand-in for the payment SDK's reply to a payment request (the SDK is not served anywhere):
// XML <mobile><code>REF</code></mobile>, code being the gateway's reference for the payment.
package com.elterix.mobile.sdk.entity.response.payment;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "mobile", strict = false)
public class MobileResponse {
    @Element(required = false)
    private String code;

    public String getCode() {
        return code;
    }
}
