/*
 * Collects a customer's registration details, checks them locally, submits them to the server and
 * then hands the new account to phone verification. On creation the gender spinner gets a prompt
 * and two options, and the city spinner starts empty while getCities loads the list
 * asynchronously. City names go into the adapter and City objects into cityList in the same loop,
 * so validate can take the coordinates of the selected position. A click on the code view runs
 * validate, then requires the terms checkbox, and only then calls registerApi. On success,
 * registerApi stores the phone and password in SP_Main and opens VerifyCodeActivity.
 */
package com.js.najeekcustomer.views.auth;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.js.najeekcustomer.R;
import com.js.najeekcustomer.databinding.ActivityRegisterBinding;
import com.js.najeekcustomer.models.common.City;
import com.js.najeekcustomer.network.ApiClient;
import com.js.najeekcustomer.utils.CommonUtils;
import com.js.najeekcustomer.utils.SP_Main;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    private AlertDialog alertDialog = null;
    private ActivityRegisterBinding mBinding;
    /**
     * Form values copied from the views by validate; onClick passes them to registerApi only after
     * validate returns true.
     */
    private String mName = "", mIqamaNo = "", mGender = "", mPass = "", mPhone = "", mEmail = "", mLocation = "", mConfimPass = "";
    /**
     * Coordinates of the chosen city. They stay empty unless the selected spinner position has a
     * matching entry in cityList.
     */
    private String latitude = "", longitude = "";
    /**
     * Index i here is the City whose name is item i of the location spinner, because both lists
     * are appended together.
     */
    private List<City> cityList = new ArrayList<>();
    private ProgressDialog mProgress;
    private SP_Main sp_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_register);
        initialize();
    }

    private void initialize() {
        mProgress = new ProgressDialog(this);
        sp_main = SP_Main.getInstance(this);
        mBinding.code.setOnClickListener(this);
        mBinding.cbText.setOnClickListener(this);
        initSpinner();
        initLocationSpinner();
    }

    /**
     * Position 0 holds the select_gender prompt, 1 is male and 2 is female; validate depends on
     * these positions.
     */
    private void initSpinner() {
        List<String> spinnerArray = new ArrayList<>();
        spinnerArray.add(getString(R.string.select_gender));
        spinnerArray.add(getString(R.string.male));
        spinnerArray.add(getString(R.string.female));
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mBinding.etGender.setAdapter(spinnerArrayAdapter);
    }

    /**
     * The adapter wraps locationArray itself, so the spinner is filled by adding names to that
     * list and calling notifyDataSetChanged once the reply arrives.
     */
    private void initLocationSpinner() {
        List<String> locationArray = new ArrayList<>();
        ArrayAdapter<String> locationArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, locationArray);
        locationArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mBinding.etLocation.setAdapter(locationArrayAdapter);
        CommonUtils.showProgress(mProgress, this, true);
        // The token is read through the static SP_Main.getKeyToken, not through the sp_main
        // instance.
        Call<String> call = ApiClient.getClient().getCities(SP_Main.getKeyToken());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                CommonUtils.showProgress(mProgress, RegisterActivity.this, false);
                try {
                    // For a non-2xx reply the message comes from the error body's JSON. If that
                    // body cannot be read or parsed, the exception text is shown instead, and the
                    // list is left untouched.
                    if (!response.isSuccessful()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            String message = jsonObject.getString("message");
                            Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(RegisterActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        return;
                    }
                    if (response.code() == 200) {
                        Gson gson = new Gson();
                        JSONObject jsonObject = new JSONObject(response.body());
                        JSONArray jsonArray = jsonObject.getJSONArray("cityList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            City city = gson.fromJson(jsonArray.get(i).toString(), City.class);
                            locationArray.add(city.getName());
                            cityList.add(city);
                        }
                        locationArrayAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                CommonUtils.showProgress(mProgress, RegisterActivity.this, false);
                Toast.makeText(RegisterActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The parameter order here differs from the registerUser call below, which takes phone, email,
     * location and password before the coordinates and gender.
     */
    private void registerApi(String mName, String mIqamaNo, String mGender, String mPass, String mPhone, String mEmail, String mLocation, String latitude, String longitude) {
        CommonUtils.showProgress(mProgress, this, true);
        Call<String> call = ApiClient.getClient().registerUser(mName, mIqamaNo, mPhone, mEmail, mLocation, mPass, latitude, longitude, mGender);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                CommonUtils.showProgress(mProgress, RegisterActivity.this, false);
                try {
                    // Non-2xx replies are handled as in the city request: the error-body message,
                    // or the exception text if it can't be parsed.
                    if (!response.isSuccessful()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            String message = jsonObject.getString("message");
                            Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(RegisterActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(response.body());
                    String message = jsonObject.getString("message");
                    // On 200 the phone and password are saved in SP_Main, where LoginActivity's
                    // register button later finds them to resume verification. VerifyCodeActivity
                    // then gets them with attempt 1, and this screen closes. Any other 2xx shows
                    // the server's message.
                    if (response.code() == 200) {
                        sp_main.setKeyPass(mBinding.etPass.getText().toString());
                        sp_main.setKeyPhone(mBinding.etPhone.getText().toString());
                        Intent intent = new Intent(RegisterActivity.this, VerifyCodeActivity.class);
                        intent.putExtra("phone", mBinding.etPhone.getText().toString());
                        intent.putExtra("pass", mBinding.etPass.getText().toString());
                        intent.putExtra("attempt", 1);
                        startActivity(intent);
                        RegisterActivity.this.finish();
                    } else {
                        Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                CommonUtils.showProgress(mProgress, RegisterActivity.this, false);
                Toast.makeText(RegisterActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private boolean validate() {
        mName = mBinding.etName.getText().toString();
        mIqamaNo = mBinding.etIqamaNo.getText().toString();
        // Position 1 maps to "Male" and every other position to "Female". Position 0, the prompt,
        // is rejected further down before the value is sent.
        mGender = mBinding.etGender.getSelectedItemPosition() == 1 ? "Male" : "Female";
        mPass = mBinding.etPass.getText().toString();
        mConfimPass = mBinding.etConfirmPass.getText().toString();
        mPhone = mBinding.etPhone.getText().toString();
        mEmail = mBinding.etEmail.getText().toString();
        // The city list may be empty when loading it failed
        Object selectedLocation = mBinding.etLocation.getSelectedItem();
        mLocation = selectedLocation == null ? "" : selectedLocation.toString();
        // Outside the range, for example -1 when no city was loaded, latitude and longitude keep
        // their previous values, which start empty.
        int locationPosition = mBinding.etLocation.getSelectedItemPosition();
        if (locationPosition >= 0 && locationPosition < cityList.size()) {
            latitude = cityList.get(locationPosition).getLatitude();
            longitude = cityList.get(locationPosition).getLongitude();
        }

        // The first failure wins, in this order: name, iqama, gender, password, phone, email
        // presence, email format, location, password match, phone format. So a malformed phone is
        // reported only when everything else passes.
        if (mName.equalsIgnoreCase("")) {
            CommonUtils.setErrorOnEditText(mBinding.etName, getString(R.string.profile_name));
            return false;
        } else if (mIqamaNo.equalsIgnoreCase("")) {
            CommonUtils.setErrorOnEditText(mBinding.etIqamaNo, getString(R.string.profile_iqama));
            return false;
        } else if (mBinding.etGender.getSelectedItemPosition() == 0) {
            Toast.makeText(this, R.string.gender_message, Toast.LENGTH_SHORT).show();
            return false;
        } else if (mPass.equalsIgnoreCase("")) {
            CommonUtils.setErrorOnEditText(mBinding.etPass, getString(R.string.profile_password));
            return false;
        } else if (mPhone.equalsIgnoreCase("")) {
            CommonUtils.setErrorOnEditText(mBinding.etPhone, getString(R.string.profile_phone));
            return false;
        } else if (mEmail.equalsIgnoreCase("")) {
            CommonUtils.setErrorOnEditText(mBinding.etEmail, getString(R.string.profile_email));
            return false;
        } else if (!CommonUtils.isEmailValid(mEmail)) {
            CommonUtils.setErrorOnEditText(mBinding.etEmail, getString(R.string.profile_invalid_email));
            return false;
        } else if (mLocation.equalsIgnoreCase("")) {
            Toast.makeText(this, R.string.location_message, Toast.LENGTH_SHORT).show();
            return false;
        } else if (!(mBinding.etConfirmPass.getText().toString()).equals(mBinding.etPass.getText().toString())) {
            CommonUtils.setErrorOnEditText(mBinding.etConfirmPass, getString(R.string.mismatch_password));
            return false;
        } else if (!mPhone.matches("^[0][0-9]\\d{8,9}")) {
            CommonUtils.errorDialog(this, getString(R.string.phone_error_message), getString(R.string.alert));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_text:
                CommonUtils.errorDialog(this, getString(R.string.text), getString(R.string.term_condition));
                break;
            case R.id.code:
                if (validate()) {
                    if (mBinding.cbCondition.isChecked()) {
                        registerApi(mName, mIqamaNo, mGender, mPass, mPhone, mEmail, mLocation, latitude, longitude);
                    } else {
                        mBinding.cbCondition.setError(getString(R.string.tc_message));
                        Toast.makeText(this, R.string.tc_message, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
}
