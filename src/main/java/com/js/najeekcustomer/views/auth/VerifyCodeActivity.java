/*
 * Collects the SMS code for the phone number passed in the intent, verifies it with the server,
 * and then either logs the user in or opens ResetPasswordActivity. The "attempt" extra picks the
 * path: 1 shows a success card and turns the Enter button into a login button, any other value
 * leads to password reset, and values above 1 also request a fresh code on entry. A two-minute
 * CountDownTimer sets resetFlag when it runs out, and resetFlag and successFlag together decide
 * what the Enter button does. After login the user's fields are saved through SP_Main and
 * MainActivity replaces this screen.
 */
package com.js.najeekcustomer.views.auth;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.js.najeekcustomer.R;
import com.js.najeekcustomer.databinding.ActivityVerifyCodeBinding;
import com.js.najeekcustomer.models.user.SPUser;
import com.js.najeekcustomer.network.ApiClient;
import com.js.najeekcustomer.utils.CommonUtils;
import com.js.najeekcustomer.utils.SP_Main;
import com.js.najeekcustomer.views.main.MainActivity;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyCodeActivity extends AppCompatActivity{
    private ActivityVerifyCodeBinding mBinding;
    private ProgressDialog mProgress;
    /**
     * Stays 0 when the "attempt" extra is absent. Only the value 1 takes the registration path
     * after verification, so 0 behaves like a reset-password attempt but requests no code on
     * entry.
     */
    private int attempt;
    /**
     * code is filled by validate just before verifyCodeApi uses it; phone and mPass stay null when
     * their extras are missing.
     */
    private String phone, code, mPass;
    /**
     * resetFlag is set when the countdown ends and cleared only by a 200 reply to requestCode;
     * successFlag is set only after a first-attempt verification and is never cleared.
     */
    private boolean resetFlag = false, successFlag = false;
    private SP_Main sp_main;
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this,R.layout.activity_verify_code);
        initialize();
    }

    private void initialize() {
        mProgress = new ProgressDialog(this);
        sp_main = SP_Main.getInstance(VerifyCodeActivity.this);
        if(getIntent().hasExtra("attempt")){
            attempt = getIntent().getIntExtra("attempt", 1);
        }
        if(getIntent().hasExtra("phone")) {
            phone = getIntent().getStringExtra("phone");
        }
        // Only attempts above 1 request a new code on entry; attempt 1 and a missing extra do not.
        if(attempt > 1){
            requestCode(phone);
        }
        if(getIntent().hasExtra("pass")){
           mPass = getIntent().getStringExtra("pass");
        }

        // 2*60*1000 = 120000 ms, counted down in 1000 ms ticks, so tvCountDown is updated about
        // 120 times.
        mTimer = new CountDownTimer((2*60*1000), 1000) {
            @Override
            public void onTick(long millis) {
                // For example, millis = 95000 gives toMinutes 1 and toSeconds 95 % 60 = 35, shown
                // as "01 min: 35 sec". Within two minutes the % 60 on minutes changes nothing.
                String time = String.format(Locale.getDefault(),"%02d min: %02d sec",
                        TimeUnit.MILLISECONDS.toMinutes(millis) % 60,
                        TimeUnit.MILLISECONDS.toSeconds(millis) % 60);
                mBinding.tvCountDown.setText(time);
            }
            @Override
            public void onFinish() {
                // The final text uses a shorter form than the tick format, and the button label
                // switches to resend.
                mBinding.tvCountDown.setText("00:00");
                mBinding.btnEnter.setText(R.string.resend_code);
                resetFlag = true;
            }
        }.start();

        mBinding.btnEnter.setOnClickListener(v -> {
            // resetFlag is checked before successFlag; a successful verification stops the timer,
            // so it cannot turn the next tap into a resend.
            if(resetFlag){
                // The timer restarts at once, but resetFlag stays true until the resend reply
                // returns 200, so taps before then request yet another code.
                requestCode(phone);
                mTimer.start();
            }else if(successFlag){
                loginApi(phone, mPass);
            }else {
                // validate also stores the typed text in code, so it must run before verifyCodeApi
                // is called.
                if (validate()) {
                    verifyCodeApi(code, phone);
                }
            }
        });

        ImageButton back = findViewById(R.id.back_btn);
        back.setOnClickListener(v -> super.onBackPressed());
    }

    // Request a new verification code
    private void requestCode(String phone) {
        CommonUtils.showProgress(mProgress, VerifyCodeActivity.this,true);
        // Retrofit leaves body() null for replies outside 2xx, so server errors end at the generic
        // toast. Only a 200 clears resetFlag and restores the Enter label.
        ApiClient.getClient().getForgotPassCode(sp_main.getKeyJwtAccess(), phone).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                CommonUtils.showProgress(mProgress, VerifyCodeActivity.this,false);
                try {
                        if (response.body() == null) {
                            Toast.makeText(VerifyCodeActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    JSONObject object = new JSONObject(response.body());
                    String message = object.getString("message");

                    if(response.code() == 200){
                        mBinding.btnEnter.setText(R.string.Enter);
                        resetFlag = false;
                        Toast.makeText(VerifyCodeActivity.this,message,Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(VerifyCodeActivity.this,message,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                CommonUtils.showProgress(mProgress, VerifyCodeActivity.this,false);
                Toast.makeText(VerifyCodeActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Verification Code Api
    private void verifyCodeApi(String code, String phone) {
        CommonUtils.showProgress(mProgress, VerifyCodeActivity.this,true);
        ApiClient.getClient().verifyRegistrationCode(sp_main.getKeyJwtAccess(), code, phone).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (response.body() == null) {
                        CommonUtils.showProgress(mProgress, VerifyCodeActivity.this,false);
                        Toast.makeText(VerifyCodeActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONObject object = new JSONObject(response.body());
                    String message = object.getString("message");

                   if(response.code() == 200) {
                       CommonUtils.showProgress(mProgress, VerifyCodeActivity.this,false);
                       Toast.makeText(VerifyCodeActivity.this, message, Toast.LENGTH_SHORT).show();
                       // Only attempt 1 stays on this screen: the layout swaps to the success
                       // card, and the next Enter tap logs in with the stored phone and password.
                       if(attempt == 1){
                           mBinding.registerLayout.setVisibility(View.GONE);
                           mBinding.successCV.setVisibility(View.VISIBLE);
                           mBinding.btnEnter.setText(R.string.next);
                           successFlag = true;
                           mTimer.cancel();
                       }else {
                           // Any other attempt opens ResetPasswordActivity with no extras and
                           // keeps this activity on the back stack.
                           startActivity(new Intent(VerifyCodeActivity.this,ResetPasswordActivity.class));
                       }
                   }
                   else{
                       CommonUtils.showProgress(mProgress, VerifyCodeActivity.this,false);
                       Toast.makeText(VerifyCodeActivity.this, message, Toast.LENGTH_SHORT).show();
                   }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonUtils.showProgress(mProgress, VerifyCodeActivity.this,false);
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                CommonUtils.showProgress(mProgress, VerifyCodeActivity.this,false);
                Toast.makeText(VerifyCodeActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Login Api
    private void loginApi(String phone, String pass) {
        CommonUtils.showProgress(mProgress, VerifyCodeActivity.this,true);
        // The login call sends no JWT header, unlike the two code requests above.
        ApiClient.getClient().loginUser(phone, pass).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                CommonUtils.showProgress(mProgress, VerifyCodeActivity.this,false);
                try {
                    // The status code is checked before the body is read, so a 401 reaches its own
                    // toast even though its body is null.
                    if(response.code() == 200){
                        JSONObject object = new JSONObject(response.body());
                        String message = object.getString("message");

                        // The "user_data" value is read as a string and mapped by Gson onto
                        // SPUser, whose getters feed the SP_Main setters below.
                        SPUser spUser = new Gson().fromJson(object.getString("user_data"), SPUser.class);

                        sp_main.setIsLogin();
                        sp_main.setAccessKey(spUser.getAccessKey());
                        sp_main.setKeyId(spUser.getId());
                        sp_main.setKeyName(spUser.getName());
                        sp_main.setKeyIqamaId(spUser.getIqamaId());
                        sp_main.setKeyGender(spUser.getGender());
                        sp_main.setKeyAddress(spUser.getAddress());
                        sp_main.setKeyLatitude(spUser.getLatitude());
                        sp_main.setKeyLongitude(spUser.getLongitude());
                        sp_main.setKeyPhone(spUser.getPhone());
                        sp_main.setKeyEmail(spUser.getEmail());

                         // toast message
                        Toast.makeText(VerifyCodeActivity.this, message, Toast.LENGTH_SHORT).show();
                        // start home activity
                        Intent i = new Intent(VerifyCodeActivity.this, MainActivity.class);
                        startActivity(i);
                        // finish removes this screen, so Back from MainActivity does not return to
                        // code entry.
                        finish();
                    }
                    else if(response.code() == 401){
                        // toast error message
                        Toast.makeText(VerifyCodeActivity.this, R.string.login_message_one, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(VerifyCodeActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                CommonUtils.showProgress(mProgress, VerifyCodeActivity.this,false);
                Toast.makeText(VerifyCodeActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from writing to the binding after the activity is gone.
        mTimer.cancel();
        super.onDestroy();
    }

    private boolean validate(){
        code = mBinding.etCode.getText().toString();
        // Only a completely empty field is rejected; spaces pass and are sent as typed.
        if (code.equalsIgnoreCase("")) {
            CommonUtils.setErrorOnEditText(mBinding.etCode, getString(R.string.enter_sms));
            return false;
        }
        return true;
    }
}
