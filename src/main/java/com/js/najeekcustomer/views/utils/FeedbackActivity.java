/*
 * Collects a customer's star ratings for a service and posts them as a review. init reads the
 * service, provider and consultant ids from the launching intent. The submit button runs validate
 * and then customerReview, which sends those ids, four rating values and the stored JWT in one
 * asynchronous call. A 200 reply shows the server's text and replaces this screen with
 * MainActivity; any other outcome leaves the user here to try again.
 */
package com.js.najeekcustomer.views.utils;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.js.najeekcustomer.R;
import com.js.najeekcustomer.databinding.ActivityFeedbackBinding;
import com.js.najeekcustomer.network.ApiClient;
import com.js.najeekcustomer.utils.CommonUtils;
import com.js.najeekcustomer.utils.SP_Main;
import com.js.najeekcustomer.views.main.MainActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener {
    private SP_Main sp_main;
    private ProgressDialog mProgress;
    private ActivityFeedbackBinding binding;
    /**
     * These ids start as empty strings and are only overwritten when the launching intent carries
     * the matching extra, so a launch without one still passes a value to the review call.
     */
    private String serviceId = "";
    private String serviceProviderId = "";
    private String consultantId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_feedback);
        init();
    }

    private void init() {
        mProgress = new ProgressDialog(this);
        sp_main = SP_Main.getInstance(this);
        // The activity itself handles both the submit and back buttons, and onClick tells them
        // apart by view id.
        binding.btnSubmit.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent.hasExtra("service_id"))
            serviceId = intent.getStringExtra("service_id");
        if (intent.hasExtra("service_provider_id"))
            serviceProviderId = intent.getStringExtra("service_provider_id");
        if (intent.hasExtra("consultant_id"))
            consultantId = intent.getStringExtra("consultant_id");
        // back_btn is looked up with findViewById rather than through the binding, and onClick
        // routes it to super.onBackPressed.
        ImageButton back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
    }

    /**
     * Returns false and shows the same rating message at the first of ratingOne, ratingThree or
     * ratingTwo that is below one star. ratingFour is not checked, so it can be sent as 0.0.
     */
    private boolean validate() {
        if (binding.ratingOne.getRating()<1){
            Toast.makeText(this, R.string.rating_message, Toast.LENGTH_SHORT).show();
            return false;
        }else if (binding.ratingThree.getRating()<1){
            Toast.makeText(this, R.string.rating_message, Toast.LENGTH_SHORT).show();
            return false;
        }else if (binding.ratingTwo.getRating()<1){
            Toast.makeText(this, R.string.rating_message, Toast.LENGTH_SHORT).show();
            return false;
        }else {
            return true;
        }

    }

    private void customerReview(String serviceId, String serviceProviderId, String consultantId) {
        CommonUtils.showProgress(mProgress, this, true);
        // Ratings are floats turned into text, so four stars goes out as "4.0". They are sent in
        // the order ratingOne, ratingTwo, ratingThree, ratingFour, which differs from the order
        // validate checks them.
        ApiClient.getClient().customerReview(sp_main.getKeyJwtAccess(),
                serviceId, serviceProviderId, consultantId,
                String.valueOf(binding.ratingOne.getRating()),
                String.valueOf(binding.ratingTwo.getRating()),
                String.valueOf(binding.ratingThree.getRating()),
                String.valueOf(binding.ratingFour.getRating()))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // The dialog is closed first so it goes away on every reply path,
                        // including the early return below.
                        CommonUtils.showProgress(mProgress,FeedbackActivity.this,false);
                        // A null body also covers non-2xx replies, since Retrofit puts those in
                        // errorBody; the user is then told the request failed and stays on the screen.
                        if (response.body()==null) {
                            Toast.makeText(FeedbackActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String body = response.body();
                        // Only an exact 200 counts as success; another 2xx code with a body shows
                        // the server text but keeps the screen open.
                        if (response.code()==200){
                            Toast.makeText(FeedbackActivity.this, body, Toast.LENGTH_SHORT).show();
                            Intent intent=new Intent(FeedbackActivity.this, MainActivity.class);
                            startActivity(intent);
                            // finish removes the feedback screen so that pressing back from
                            // MainActivity does not return to a review that was already sent.
                            finish();
                        }else {
                            Toast.makeText(FeedbackActivity.this, body, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Transport errors or a reply that cannot be converted land here; the
                        // dialog is closed and a generic failure message is shown.
                        CommonUtils.showProgress(mProgress, FeedbackActivity.this, false);
                        Toast.makeText(FeedbackActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Submit only sends when validate passes, so a missing required rating never reaches the
        // server.
        if (v.getId() == R.id.btn_submit){
            if (validate()){
                customerReview(serviceId, serviceProviderId, consultantId);
            }
        }else if (v.getId() == R.id.back_btn){
            super.onBackPressed();
        }
    }
}
