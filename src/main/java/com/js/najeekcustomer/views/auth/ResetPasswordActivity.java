/*
 * Sets a new password for a phone number without signing in. A click on the update button first
 * runs validate, which copies the three fields into phone, newPass and confirmPass. Only if that
 * passes does updatePassApi send the phone and new password. A 200 reply shows the server's
 * message and returns to LoginActivity, finishing this screen; other replies keep the user here.
 */
package com.js.najeekcustomer.views.auth;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.js.najeekcustomer.R;
import com.js.najeekcustomer.databinding.ActivityResetPasswordBinding;
import com.js.najeekcustomer.network.ApiClient;
import com.js.najeekcustomer.utils.CommonUtils;
import com.js.najeekcustomer.utils.SP_Main;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordActivity extends AppCompatActivity {

    /**
     * Set by validate on each update click; only phone and newPass are sent to the server.
     */
    private String phone, newPass, confirmPass;
    private ActivityResetPasswordBinding mBinding;
    private ProgressDialog mProgress;
    private SP_Main sp_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this,R.layout.activity_reset_password);
        initialize();
    }

    private void initialize() {
        mProgress = new ProgressDialog(this);
        sp_main = SP_Main.getInstance(this);
        ImageButton mBackBtn = findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(v-> ResetPasswordActivity.super.onBackPressed());
        mBinding.btnUpdate.setOnClickListener(view -> {
            if (validate()){
                updatePassApi(phone,newPass);
            }
        });
    }

    /**
     * The progress dialog stays up until a reply arrives, and each branch below hides it
     * separately.
     */
    private void updatePassApi(String phone, String newPass) {
        CommonUtils.showProgress(mProgress,this,true);
        Call<String> call = ApiClient.getClient().updateForgotPass(phone,newPass);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // Retrofit leaves body() null for a non-2xx status, so those replies get the
                    // generic message. The else after the 200 check covers other 2xx codes, which
                    // show the server's message without leaving this screen.
                    if (response.body()!=null){
                        JSONObject jsonObject = new JSONObject(response.body());
                        String results = jsonObject.getString("message");
                        if (response.code()==200){
                            CommonUtils.showProgress(mProgress, ResetPasswordActivity.this, false);
                            Toast.makeText(ResetPasswordActivity.this, results, Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(ResetPasswordActivity.this, LoginActivity.class);
                            startActivity(i);
                            ResetPasswordActivity.this.finish();
                        }else {
                            CommonUtils.showProgress(mProgress,ResetPasswordActivity.this,false);
                            Toast.makeText(ResetPasswordActivity.this, results, Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        CommonUtils.showProgress(mProgress,ResetPasswordActivity.this,false);
                        Toast.makeText(ResetPasswordActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    CommonUtils.showProgress(mProgress,ResetPasswordActivity.this,false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                CommonUtils.showProgress(mProgress,ResetPasswordActivity.this,false);
                Toast.makeText(ResetPasswordActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The phone number is read from the etPasswordOld field. The checks are an empty phone, an
     * empty new password, an empty confirmation, then an exact case-sensitive match, and the first
     * failure marks its field. Unlike the login screen, the phone's format is not checked here.
     */
    private boolean validate(){
        phone = mBinding.etPasswordOld.getText().toString();
        newPass = mBinding.etPass.getText().toString();
        confirmPass = mBinding.etConfirmPass.getText().toString();
        if (phone.equalsIgnoreCase("")){
            CommonUtils.setErrorOnEditText(mBinding.etPasswordOld,"Enter Phone Number");
            return false;
        }
        else if (newPass.equalsIgnoreCase("")){
            CommonUtils.setErrorOnEditText(mBinding.etPass,"Enter New Password");
            return false;
        }
        else if (confirmPass.equalsIgnoreCase("")){
            CommonUtils.setErrorOnEditText(mBinding.etConfirmPass,"Reenter New Password");
            return false;
        }
        else if (!newPass.equals(confirmPass)){
            CommonUtils.setErrorOnEditText(mBinding.etConfirmPass,"Passwords do not match");
            return false;
        }
        return true;
    }
}
