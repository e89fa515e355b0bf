/*
 * Signs a customer in with a phone number and password, and routes from the login screen to
 * registration, phone verification or password recovery. A click on the login button first runs
 * validate, which copies both fields into mNumber and mPass. Only if that passes does loginApi
 * send them through ApiClient. The reply either sends an unverified account to VerifyCodeActivity,
 * or stores the returned profile in SP_Main and opens MainActivity, and both paths finish this
 * screen. The register button reads the same SP_Main store to decide whether to resume
 * verification.
 */
package com.js.najeekcustomer.views.auth;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.js.najeekcustomer.R;
import com.js.najeekcustomer.databinding.ActivityLoginBinding;
import com.js.najeekcustomer.models.user.SPUser;
import com.js.najeekcustomer.network.ApiClient;
import com.js.najeekcustomer.utils.CommonUtils;
import com.js.najeekcustomer.utils.SP_Main;
import com.js.najeekcustomer.views.main.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    private ActivityLoginBinding mBinding;
    /**
     * Filled by validate on each login click and then passed to loginApi, so a request always
     * carries the field text from that click.
     */
    private String mNumber = "", mPass = "";
    private ProgressDialog mProgress;
    private SP_Main sp_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        initialize();
    }

    private void initialize() {
        mProgress = new ProgressDialog(this);
        sp_main = SP_Main.getInstance(this);
        mBinding.btnLogin.setOnClickListener(view -> {
            if (validate()) loginApi(mNumber, mPass);
        });
        mBinding.tvForgotPass.setOnClickListener(v -> openPhoneDialog());
        mBinding.btnRegister.setOnClickListener(view -> {
            Intent intent;
            // RegisterActivity stores a password in SP_Main after a successful register call.
            // While that value is non-null, the button skips the form and resumes verification
            // with the stored phone and password and attempt 2.
            if (sp_main.getKeyPass() != null) {
                intent = new Intent(this, VerifyCodeActivity.class);
                intent.putExtra("phone", sp_main.getKeyPhone());
                intent.putExtra("pass", sp_main.getKeyPass());
                intent.putExtra("attempt", 2);
            } else {
                intent = new Intent(this, RegisterActivity.class);
            }
            startActivity(intent);
        });
    }

    /**
     * Asks for a phone number in a dialog. A non-empty entry closes the dialog and opens
     * VerifyCodeActivity with that number, attempt 2 and the class-name string as "activity". An
     * empty entry only marks the field with an error and leaves the dialog open.
     */
    private void openPhoneDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.code_popup, null);
        dialogBuilder.setView(dialogView);
        EditText etNumber = dialogView.findViewById(R.id.etNumber);
        Button mBtnSubmit = dialogView.findViewById(R.id.btnCode);
        final AlertDialog dialog = dialogBuilder.create();
        mBtnSubmit.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(etNumber.getText())) {
                dialog.dismiss();
                Intent intent = new Intent(this, VerifyCodeActivity.class);
                intent.putExtra("phone", etNumber.getText().toString());
                intent.putExtra("attempt", 2);
                intent.putExtra("activity", "com.js.najeekcustomer.Activity.ResetPasswordActivity");
                startActivity(intent);
            } else {
                CommonUtils.setErrorOnEditText(etNumber, "Enter Phone Number");
            }
        });
        dialog.show();
    }

    /**
     * The progress dialog is shown before the call, and every outcome, including a network
     * failure, hides it first.
     */
    private void loginApi(String number, String mPass) {
        CommonUtils.showProgress(mProgress, this, true);
        Call<String> call = ApiClient.getClient().loginUser(number, mPass);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                CommonUtils.showProgress(mProgress, LoginActivity.this, false);
                try {
                    // Only status 200 is parsed. A 401 gets the login-specific message, while any
                    // other status or malformed JSON gets the generic response message.
                    if (response.code() == 200) {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String results = jsonObject.getString("message");
                        // The profile is read as a string under "user_data" and mapped to SPUser
                        // by Gson. A missing "message" or "user_data" key throws JSONException and
                        // ends in the catch below.
                        SPUser user = new Gson().fromJson(jsonObject.getString("user_data"), SPUser.class);
                        // An account flagged "0" is not logged in: the typed phone and password go
                        // to VerifyCodeActivity with attempt 1, and nothing is written to SP_Main.
                        if (user.getIsVerified().equals("0")) {
                            Intent intent = new Intent(LoginActivity.this, VerifyCodeActivity.class);
                            intent.putExtra("phone", mBinding.etNumber.getText().toString());
                            intent.putExtra("pass", mBinding.etPassword.getText().toString());
                            intent.putExtra("attempt", 1);
                            startActivity(intent);
                            LoginActivity.this.finish();
                        } else {
                            // Marks the session as logged in and copies each profile field from
                            // the reply into SP_Main before MainActivity is started.
                            sp_main.setIsLogin();
                            sp_main.setAccessKey(user.getAccessKey());
                            sp_main.setKeyId(user.getId());
                            sp_main.setKeyName(user.getName());
                            sp_main.setKeyIqamaId(user.getIqamaId());
                            sp_main.setKeyGender(user.getGender());
                            sp_main.setKeyAddress(user.getAddress());
                            sp_main.setKeyLatitude(user.getLatitude());
                            sp_main.setKeyLongitude(user.getLongitude());
                            sp_main.setKeyPhone(user.getPhone());
                            sp_main.setKeyEmail(user.getEmail());
                            Toast.makeText(LoginActivity.this, results, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            LoginActivity.this.finish();
                        }
                    } else if (response.code() == 401) {
                        Toast.makeText(LoginActivity.this, getString(R.string.login_message_one), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LoginActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                CommonUtils.showProgress(mProgress, LoginActivity.this, false);
                Toast.makeText(LoginActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Checks for an empty number, then an empty password, then the number format, and stops at the
     * first failure with a single error shown.
     */
    private boolean validate() {
        mNumber = mBinding.etNumber.getText().toString();
        mPass = mBinding.etPassword.getText().toString();

        if (mNumber.equalsIgnoreCase("")) {
            CommonUtils.setErrorOnEditText(mBinding.etNumber, "Enter Number");
            return false;
        } else if (mPass.equalsIgnoreCase("")) {
            CommonUtils.setErrorOnEditText(mBinding.etPassword, "Enter Password");
            return false;
        } else if (!mNumber.matches("^[0][0-9]\\d{8,9}")) {
            CommonUtils.errorDialog(this, "Please write a valid number of Saudi Arabia \nExample: 05xxxxxxxxx", "Alert!");
            return false;
        }
        return true;
    }
}
