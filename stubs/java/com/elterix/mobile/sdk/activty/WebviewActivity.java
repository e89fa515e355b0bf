// Stand-in for the payment SDK's payment screen (the SDK is not served anywhere). It shows no card
// page: it sends the MobileRequest to the gateway with PaymentTask, asks the status of the
// reference the gateway gave, and starts the app's success or failed class with the
// StatusResponse under "paymentResponse". The gateway URL is System property
// "payment.gateway_url" (runs and tests point it at the gateway stand-in).
package com.elterix.mobile.sdk.activty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.elterix.mobile.sdk.entity.request.payment.MobileRequest;
import com.elterix.mobile.sdk.entity.response.payment.MobileResponse;
import com.elterix.mobile.sdk.entity.response.status.StatusResponse;
import com.elterix.mobile.sdk.service.InitiatePaymentListener;
import com.elterix.mobile.sdk.service.StatusListener;
import com.elterix.mobile.sdk.webservices.PaymentTask;

import org.springframework.http.ResponseEntity;

public class WebviewActivity extends Activity implements InitiatePaymentListener, StatusListener {
    public static final String EXTRA_MESSAGE = "com.elterix.mobile.sdk.MESSAGE";

    private MobileRequest request;
    private String successClass;
    private String failedClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("Processing payment");
        setContentView(text);

        request = (MobileRequest) getIntent().getSerializableExtra(EXTRA_MESSAGE);
        successClass = getIntent().getStringExtra("successClass");
        failedClass = getIntent().getStringExtra("failedClass");
        send();
    }

    private void send() {
        String url = System.getProperty("payment.gateway_url", "https://payment-gateway.invalid/mobile");
        new PaymentTask(this, this).execute(url, request);
    }

    @Override
    public void onPaymentLoadPageSuccess(ResponseEntity<?> responseEntity) {
        MobileResponse response = (MobileResponse) responseEntity.getBody();
        if (response == null || response.getCode() == null) {
            sendFailed();
            return;
        }
        request.getTran().setRef(response.getCode());
        send();
    }

    @Override
    public void onPaymentLoadPageFailure(ResponseEntity<?> responseEntity) {
        sendFailed();
    }

    @Override
    public void onStatusSucceed(ResponseEntity<?> responseEntity) {
        finishWith(successClass, (StatusResponse) responseEntity.getBody());
    }

    @Override
    public void onStatusFailed(ResponseEntity<?> responseEntity) {
        // A failed send (no reply) has nothing to pass on, so this screen reports it itself.
        if (responseEntity == null) {
            sendFailed();
            return;
        }
        finishWith(failedClass, (StatusResponse) responseEntity.getBody());
    }

    private void finishWith(String className, StatusResponse response) {
        Intent intent = new Intent();
        intent.setClassName(this, className);
        intent.putExtra("paymentResponse", response);
        startActivity(intent);
        finish();
    }

    private void sendFailed() {
        Toast.makeText(this, "The payment could not be sent", Toast.LENGTH_LONG).show();
        finish();
    }
}
