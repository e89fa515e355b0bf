// Stand-in for the payment SDK's listener of the payment request (the SDK is not served anywhere);
// PaymentTask calls it with the gateway's reply (body: MobileResponse).
package com.elterix.mobile.sdk.service;

import org.springframework.http.ResponseEntity;

public interface InitiatePaymentListener {
    void onPaymentLoadPageSuccess(ResponseEntity<?> responseEntity);

    void onPaymentLoadPageFailure(ResponseEntity<?> responseEntity);
}
