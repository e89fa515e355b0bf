/*
 * Runs the profile screen: it fetches the user's profile, copies each field into SP_Main, fills
 * the form and turns the stored coordinates into an address on a background thread. The save
 * button runs validate, which copies the form into the m* fields; onClick then passes them with
 * the current latitude and longitude to updateProfile. Tapping the location field opens
 * LocationActivity with request code 200, and onActivityResult takes the new address and
 * coordinates from its result. The gender spinner order (prompt, male, female) is shared by
 * inintSpinner, the profile response and validate.
 */
package com.js.najeekcustomer.views.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.js.najeekcustomer.R;
import com.js.najeekcustomer.models.user.SPUser;
import com.js.najeekcustomer.network.ApiClient;
import com.js.najeekcustomer.utils.CommonUtils;
import com.js.najeekcustomer.utils.SP_Main;
import com.js.najeekcustomer.views.main.LocationActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentProfile extends Fragment implements View.OnClickListener {

    private EditText etName, etIqamaNo, etPhone, etEmail, etLocation;
    private Spinner etGender;
    private Button code;
    private SP_Main sp_main;
    /**
     * These start from the stored coordinates, are replaced by a LocationActivity result, and are
     * the values sent with an update.
     */
    private String latitude = "", longitude = "";
    private ProgressDialog mProgress;
    /**
     * validate fills these, and onClick reads them right after to call updateProfile.
     */
    private String mName = "", mIqamaNo = "", mGender = "", mPass = "", mPhone = "", mEmail = "", mLocation = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_profile, container, false);
        initialize(v);
        return v;
    }

    private void initialize(View v) {
        sp_main = SP_Main.getInstance(getActivity());
        mProgress = new ProgressDialog(getActivity());
        etName = v.findViewById(R.id.etName);
        etIqamaNo = v.findViewById(R.id.etIqamaNo);
        etGender = v.findViewById(R.id.etGender);
        etPhone = v.findViewById(R.id.etPhone);
        etEmail = v.findViewById(R.id.etEmail);
        etLocation = v.findViewById(R.id.etLocation);
        etLocation.setOnClickListener(this);
        code = v.findViewById(R.id.code);
        code.setOnClickListener(this);
        latitude = sp_main.getKeyLatitude();
        longitude = sp_main.getKeyLongitude();
        // The spinner needs its items before the profile reply arrives, because that reply selects
        // a gender by index.
        inintSpinner();
        getProfileDetails();
    }

    private void inintSpinner() {
        // Index 0 is the prompt, 1 is male and 2 is female; validate and the profile response both
        // depend on this order.
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.select_gender));
        list.add(getString(R.string.male));
        list.add(getString(R.string.female));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        etGender.setAdapter(adapter);
    }

    private void getProfileDetails() {
        CommonUtils.showProgress(mProgress, getActivity(), true);
        Call<String> getProfileDetailCall = ApiClient.getClient().getProfileDetails(sp_main.getKeyJwtAccess());
        getProfileDetailCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String body = response.body();
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        CommonUtils.showProgress(mProgress, getActivity(), false);

                        Gson gson = new Gson();
                        // The "user" member is read as a string and then converted to an SPUser by
                        // Gson.
                        SPUser user = gson.fromJson(jsonObject.getString("user"), SPUser.class);

                        // Server values overwrite the cached profile, which is where
                        // MyLocationActivity later reads the address, phone and coordinates.
                        sp_main.setKeyId(user.getId());
                        sp_main.setKeyName(user.getName());
                        sp_main.setKeyIqamaId(user.getIqamaId());
                        sp_main.setKeyGender(user.getGender());
                        sp_main.setKeyAddress(user.getAddress());
                        sp_main.setKeyLatitude(user.getLatitude());
                        sp_main.setKeyLongitude(user.getLongitude());
                        sp_main.setKeyPhone(user.getPhone());
                        sp_main.setKeyEmail(user.getEmail());

                        etName.setText(user.getName());
                        etEmail.setText(user.getEmail());
                        etIqamaNo.setText(user.getIqamaId());
                        // "male" in any letter case selects index 1, any other gender index 2
                        // (female); no gender leaves "select gender".
                        if ("male".equalsIgnoreCase(user.getGender()))
                            etGender.setSelection(1);
                        else if (!TextUtils.isEmpty(user.getGender()))
                            etGender.setSelection(2);
                        etPhone.setText(user.getPhone());
                        // The address is looked up off the main thread, only when both coordinates
                        // are present; non-numeric text throws NumberFormatException.
                        if (!TextUtils.isEmpty(user.getLatitude()) && !TextUtils.isEmpty(user.getLongitude()))
                            new Thread(() -> {
                                // Parsing and the blocking lookup run on the worker thread, and
                                // the result is posted back to etLocation so the view is only set
                                // on the UI thread.
                                String address = getAddress(Double.parseDouble(user.getLatitude()), Double.parseDouble(user.getLongitude()));
                                etLocation.post(() -> etLocation.setText(address));
                            }).start();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    CommonUtils.showProgress(mProgress, getActivity(), false);
                    Toast.makeText(getActivity(), R.string.profile_message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                CommonUtils.showProgress(mProgress, getActivity(), false);
                Toast.makeText(getActivity(), R.string.response_meeage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * mGender is "Male" or "Female" whatever the display language, and it is passed last to match
     * the order of the API call's parameters.
     */
    private void updateProfile(String mName, String mIqamaNo, String mGender, String mPhone, String mEmail, String mLocation, String latitude, String longitude) {
        CommonUtils.showProgress(mProgress, getActivity(), true);
        // The coordinates sent are the fields as they stand now: the stored ones, or those last
        // returned by LocationActivity.
        Call<String> call = ApiClient.getClient().updateProfile(sp_main.getKeyJwtAccess(), mName, mIqamaNo, mPhone, mEmail, mLocation, latitude, longitude, mGender);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    CommonUtils.showProgress(mProgress, getActivity(), false);
                    String body = response.body();
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(body);
                        // The server message is shown only when "status" is the string "200"; any
                        // other status shows nothing, and the progress dialog is already hidden.
                        if (jsonObject.getString("status").equals("200")) {
                            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    CommonUtils.showProgress(mProgress, getActivity(), false);
                    Toast.makeText(getActivity(), R.string.profile_message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                CommonUtils.showProgress(mProgress, getActivity(), false);
                Toast.makeText(getActivity(), R.string.response_meeage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The geocoder does a blocking lookup, so this runs on its own thread; it returns "" when
     * there is no match or an I/O error.
     */
    private String getAddress(double latitude, double longitude) {
        String address = "";
        // The app's current locale is used, so the address comes back in that language where the
        // geocoder supports it.
        Geocoder geocoder = new Geocoder(getActivity(), CommonUtils.getCurrentLocale(getActivity()));
        try {
            // At most one result is asked for, and only its first address line is used.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            // The geocoder may find no address for the coordinates
            if (addresses != null && !addresses.isEmpty())
                address = addresses.get(0).getAddressLine(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return address;
    }

    private boolean validate() {
        mName = etName.getText().toString();
        mIqamaNo = etIqamaNo.getText().toString();
        // Any position other than 1 maps to "Female", including the prompt at 0, but the gender
        // check below rejects 0 before anything is sent.
        mGender = etGender.getSelectedItemPosition() == 1 ? "Male" : "Female";
        mPhone = etPhone.getText().toString();
        mEmail = etEmail.getText().toString();
        mLocation = etLocation.getText().toString();

        // Checks run in order and stop at the first failure, so an empty name with an empty email
        // marks only the name field.
        if (mName.equalsIgnoreCase("")) {
            CommonUtils.setErrorOnEditText(etName, getString(R.string.profile_name));
            return false;
        } else if (mIqamaNo.equalsIgnoreCase("")) {
            CommonUtils.setErrorOnEditText(etIqamaNo, getString(R.string.profile_iqama));
            return false;
        } else if (etGender.getSelectedItemPosition() == 0) {
            Toast.makeText(getActivity(), R.string.gender_message, Toast.LENGTH_SHORT).show();
            return false;
        } else if (mPhone.equalsIgnoreCase("")) {
            CommonUtils.setErrorOnEditText(etPhone, getString(R.string.profile_phone));
            return false;
        } else if (mEmail.equalsIgnoreCase("")) {
            CommonUtils.setErrorOnEditText(etEmail, getString(R.string.profile_email));
            return false;
        } else if (!CommonUtils.isEmailValid(mEmail)) {
            CommonUtils.setErrorOnEditText(etEmail, getString(R.string.profile_invalid_email));
            return false;
        } else if (mLocation.equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), R.string.profile_location, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.code:
                if (validate()) {
                    updateProfile(mName, mIqamaNo, mGender, mPhone, mEmail, mLocation, latitude, longitude);
                }
                break;
            case R.id.etLocation:
                Intent intent = new Intent(getActivity(), LocationActivity.class);
                // Request code 200 is the one onActivityResult checks for.
                startActivityForResult(intent, 200);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, another request code or data without a "location" extra leaves the
        // location and coordinates unchanged.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("location")) {
                mLocation = data.getStringExtra("location");
                etLocation.setText(mLocation);
                // The coordinates are replaced only together with a new location, so the field
                // text and the coordinates sent stay in step.
                latitude = data.getStringExtra("latitude");
                longitude = data.getStringExtra("longitude");
            }
        }
    }

}
