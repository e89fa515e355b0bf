package com.js.najeekcustomer.views.utils;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.js.najeekcustomer.R;
import com.js.najeekcustomer.databinding.ActivityPaymentBinding;
import com.js.najeekcustomer.models.equipment.Cart;
import com.js.najeekcustomer.network.ApiClient;
import com.js.najeekcustomer.utils.CommonUtils;
import com.js.najeekcustomer.utils.SP_Main;
import com.js.najeekcustomer.views.main.MainActivity;
import com.elterix.mobile.sdk.entity.response.status.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentActivity extends AppCompatActivity implements View.OnClickListener {
    private ActivityPaymentBinding mBinding;
    private ProgressDialog mProgress;
    private SP_Main sp_main;
    /**
     * Set only by a successful server callback. Until then the continue button just goes back, so
     * the main screen is opened only after the purchase was recorded.
     */
    private boolean isPaid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sp_main = SP_Main.getInstance(this);
        // Applied before super.onCreate and setContentView so the layout is inflated with Arabic
        // resources. Other stored languages are not changed here.
        if (sp_main.getAppLanguage().equals("ar")){
            CommonUtils.changeLanguage("ar",PaymentActivity.this);
            sp_main.setAppLanguage("ar");
        }
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_payment);
        mProgress = new ProgressDialog(this);
        mBinding.btnContinue.setOnClickListener(this);
        Intent i = getIntent();
        // The extra may be a status object or a String message. Any other type, or a missing
        // extra, matches neither check and leaves the result views as the layout defines them.
        Object paymentResponse = i.getParcelableExtra("paymentResponse");
        if (paymentResponse instanceof StatusResponse) {
            StatusResponse response = (StatusResponse) paymentResponse;
            if (response.getAuth() != null) {
                // The status is lowercased before comparing, so "A" and "a" both pass. With a
                // stored appointment id of "17" the appointment call is made; with no id the cart
                // order is posted.
                if (response.getAuth().getStatus().toLowerCase().equals("a") || response.getAuth().getStatus().toLowerCase().equals("h")) {
                    if (sp_main.getKeyAppointmentId() == null) {
                        postEquipmentPaid();
                    } else {
                        postAppointmentPaid(sp_main.getKeyAppointmentId());
                    }
                } else {
                    // Clearing the id on a declined payment means a later payment takes the
                    // equipment path unless a new id is stored.
                    sp_main.setKeyAppointmentId(null);
                    Toast.makeText(this, response.getAuth().getMessage(), Toast.LENGTH_SHORT).show();
                    mBinding.tvPaymentResult.setText(getString(R.string.payment_failed));
                    mBinding.imageView.setImageDrawable(getResources().getDrawable(R.drawable.close));
                    mBinding.imageView.setVisibility(View.VISIBLE);
                }
                String status = response.getAuth().getStatus();//Transaction status
                String avs = response.getAuth().getAvs();//AVS response flag
                String code = response.getAuth().getCode();//Transaction status code
                String message = response.getAuth().getMessage();//Transaction status message
                String ca_valid = response.getAuth().getCa_valid();//Cardinal check result
                String cardcode = response.getAuth().getCardcode();//Card type code
                String cvv = response.getAuth().getCvv();//CVV response flag
                String transref = response.getAuth().getTranref();//Telr transaction reference
            }
        } else if (paymentResponse instanceof String){
            // A String extra is shown word for word as the failure message.
            Toast.makeText(this, (String) paymentResponse, Toast.LENGTH_SHORT).show();
            mBinding.tvPaymentResult.setText(getString(R.string.payment_failed));
            mBinding.imageView.setImageDrawable(getResources().getDrawable(R.drawable.close));
            mBinding.imageView.setVisibility(View.VISIBLE);
        }
    }

    private void postEquipmentPaid() {
        // The cart is stored as JSON text and rebuilt here to supply the cart id, provider id and
        // total price for the order.
        Cart mCart = new Gson().fromJson(sp_main.getKeyCart(), Cart.class);
        CommonUtils.showProgress(mProgress, PaymentActivity.this, true);
        // The ids and the total are converted to strings. The four "0.00" values and the "card"
        // and "completed" literals are passed in the order createEquipmentOrder takes its
        // parameters.
        ApiClient
                .getClient()
                .createEquipmentOrder(
                        sp_main.getKeyJwtAccess(),
                        sp_main.getKeyId(),
                        String.valueOf(mCart.getCartId()),
                        String.valueOf(mCart.getServiceProviderId()),
                        "0.00",
                        "0.00",
                        "0.00",
                        "0.00",
                        String.valueOf(mCart.getTotalPrice()),
                        "card",
                        "completed"
                )
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        CommonUtils.showProgress(mProgress, PaymentActivity.this, false);
                        // The id is cleared on every reply, successful or not, so each payment
                        // outcome is recorded against it at most once.
                        sp_main.setKeyAppointmentId(null);
                        if (response.isSuccessful()) {
                            isPaid = true;
                            mBinding.tvPaymentResult.setText(getString(R.string.payment_success));
                            mBinding.imageView.setImageDrawable(getResources().getDrawable(R.drawable.tick));
                            mBinding.imageView.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(PaymentActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A network failure clears the id as well and leaves isPaid false, so
                        // continue will only go back.
                        sp_main.setKeyAppointmentId(null);
                        CommonUtils.showProgress(mProgress, PaymentActivity.this, false);
                        Toast.makeText(PaymentActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Posts the payment against the given appointment id. Its callbacks clear the id, hide the
     * progress dialog and set isPaid the same way as postEquipmentPaid.
     */
    private void postAppointmentPaid(String id) {
        CommonUtils.showProgress(mProgress, PaymentActivity.this, true);
        ApiClient
                .getClient()
                .appointmentPaid(sp_main.getKeyJwtAccess(), id)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        CommonUtils.showProgress(mProgress, PaymentActivity.this, false);
                        sp_main.setKeyAppointmentId(null);
                        if (response.isSuccessful()) {
                            isPaid = true;
                            mBinding.tvPaymentResult.setText(getString(R.string.payment_success));
                            mBinding.imageView.setImageDrawable(getResources().getDrawable(R.drawable.tick));
                            mBinding.imageView.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(PaymentActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        sp_main.setKeyAppointmentId(null);
                        CommonUtils.showProgress(mProgress, PaymentActivity.this, false);
                        Toast.makeText(PaymentActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_continue) {
            if (isPaid) {
                Intent i = new Intent(this, MainActivity.class);
                // CLEAR_TOP together with NEW_TASK brings the main screen forward and closes the
                // activities above it if it is already running in the task.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            } else {
                // Without a recorded payment the button acts like the system back key.
                super.onBackPressed();
            }
        }
    }
}
