// Stand-in for the payment SDK's listener of the status request (the SDK is not served anywhere);
// PaymentTask calls it with the gateway's reply (body: StatusResponse).
package com.elterix.mobile.sdk.service;

import org.springframework.http.ResponseEntity;

public interface StatusListener {
    void onStatusSucceed(ResponseEntity<?> responseEntity);

    void onStatusFailed(ResponseEntity<?> responseEntity);
}
