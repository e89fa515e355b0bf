/*
 * Shows the summary of one appointment and takes it from booking through payment to feedback. The
 * screen has two modes, chosen by the intent extras: a "charges" extra previews a new booking
 * built from intent data, which createAppointment sends to the server; a "message" extra is an
 * existing appointment id, which getServerResult fetches so that the buttons can be set from its
 * status. appointmentId is the shared state that pay, feedback and back handling all check. Paying
 * builds a MobileRequest from the saved user profile and the fetched total, and hands it to the
 * payment SDK's WebviewActivity.
 */
package com.js.najeekcustomer.views.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.js.najeekcustomer.R;
import com.js.najeekcustomer.databinding.ActivityApprovalBinding;
import com.js.najeekcustomer.network.ApiClient;
import com.js.najeekcustomer.utils.CommonUtils;
import com.js.najeekcustomer.utils.SP_Main;
import com.js.najeekcustomer.views.utils.FeedbackActivity;
import com.elterix.mobile.sdk.activty.WebviewActivity;
import com.elterix.mobile.sdk.entity.request.payment.Address;
import com.elterix.mobile.sdk.entity.request.payment.App;
import com.elterix.mobile.sdk.entity.request.payment.Billing;
import com.elterix.mobile.sdk.entity.request.payment.MobileRequest;
import com.elterix.mobile.sdk.entity.request.payment.Name;
import com.elterix.mobile.sdk.entity.request.payment.Tran;

import java.math.BigInteger;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApprovalActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Sent to the payment activity as the "securityEnabled" extra.
     */
    private static final boolean isSecurityEnabled = true;
    /**
     * Holds 0.0 until getServerResult parses "total_price". getMobileRequest sends this value as
     * the transaction amount.
     */
    private double payableTotal;
    /**
     * Null means this screen has no server-side appointment yet. It becomes non-null from the
     * "message" extra, or from the "appointment_id" in createAppointment's reply.
     */
    private String appointmentId = null;
    /**
     * Copied from the fetched appointment and forwarded to FeedbackActivity. They stay null until
     * getServerResult succeeds.
     */
    private String serviceId, serviceProviderId, consultantId;
    private ActivityApprovalBinding binding;
    private SP_Main sp_main;
    private ProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_approval);
        initialise();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, here and in createAppointment, read the new
        // extras instead of the ones that first started the activity.
        setIntent(intent);

        // Same switch into existing-appointment mode as in initialise. The buttons are shown
        // provisionally, and the server's status may rearrange them once the fetch returns.
        if (intent.hasExtra("message")) {
            binding.btnPayForServ.setVisibility(View.VISIBLE);
            binding.btnFeedback.setVisibility(View.VISIBLE);
            binding.btnConfirm.setVisibility(View.GONE);
            appointmentId = getIntent().getStringExtra("message");
            getServerResult(appointmentId);
        }
    }

    private void initialise() {
        mProgress = new ProgressDialog(this);
        sp_main = SP_Main.getInstance(this);

        // If both extras are present, "charges" wins and the "message" id is ignored.
        if (getIntent().hasExtra("charges")) {
            binding.tvTotal.setText(String.format("SAR %s", getIntent().getStringExtra("charges")));
            binding.tvDate.setText(getIntent().hasExtra("date_time") ? getIntent().getStringExtra("date_time") : "");
            binding.tvHospital.setText(getIntent().getStringExtra("hospital_name"));
            binding.tvAddress.setText(sp_main.getKeyAddress());
            setPrevText();
        } else if (getIntent().hasExtra("message")) {
            binding.btnPayForServ.setVisibility(View.VISIBLE);
            binding.btnFeedback.setVisibility(View.VISIBLE);
            binding.btnConfirm.setVisibility(View.GONE);
            appointmentId = getIntent().getStringExtra("message");
            getServerResult(appointmentId);
        }

        findViewById(R.id.back_btn).setOnClickListener(this);
        binding.btnPayForServ.setOnClickListener(this);
        binding.btnFeedback.setOnClickListener(this);
        binding.btnConfirm.setOnClickListener(this);
        binding.cbText.setOnClickListener(this);
    }

    /**
     * Splits the breadcrumb extra on "/" into up to three levels, and fills missing levels with
     * "No title". For example, "A/B" shows A, B and "No title". An app language of "ar" selects
     * the Arabic extra. The chosen extra must be present, because split is called on it directly.
     */
    private void setPrevText() {
        String[] array;
        if (sp_main.getAppLanguage().equals("ar"))
            array = getIntent().getStringExtra("prev_title_arabic").split("/");
        else
            array = getIntent().getStringExtra("prev_title").split("/");

        try {
            binding.tvMainCat.setText((array.length > 0 ? array[0] : "No title"));
            binding.tvSubServ.setText((array.length > 1 ? array[1] : "No title"));
            binding.tvSubServCat.setText((array.length > 2? array[2] : "No title"));
        } catch (ArrayIndexOutOfBoundsException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Fetches the appointment with the stored JWT. The body is a JSON array string, and only its
     * first element is read.
     */
    private void getServerResult(String appoint) {
        CommonUtils.showProgress(mProgress, this, true);
        ApiClient.getClient().getAppointmentById(sp_main.getKeyJwtAccess(), appoint).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                CommonUtils.showProgress(mProgress, ApprovalActivity.this, false);
                if (response.isSuccessful()) {
                    try {
                        // An empty array makes array.get(0) throw JSONException. That is caught,
                        // and the views keep their previous values.
                        JSONArray array = new JSONArray(response.body());
                        JSONObject object = new JSONObject(array.get(0).toString());
                        binding.tvMainCat.setText(object.getString("main_service"));
                        binding.tvSubServ.setText(object.getString("sub_service"));
                        binding.tvSubServCat.setText(object.getString("sub_service_category"));
                        binding.tvAddress.setText(object.getString("location"));
                        binding.tvHospital.setText(object.getString("hospital_name"));
                        binding.tvDate.setText(object.getString("appointment_time"));
                        binding.tvPkgTime.setText(object.getString("type"));
                        binding.tvTotal.setText(String.format("SAR %s", object.getString("total_price")));
                        // Parsed separately from the displayed text so it can be used as the
                        // payment amount. For example, "150" becomes 150.0.
                        payableTotal = Double.parseDouble(object.getString("total_price"));
                        serviceId = object.getString("services_id");
                        serviceProviderId = object.getString("service_provider_id");
                        consultantId = object.getString("consultant_id");
                        // Pending and unpaid shows only a disabled confirm button. Approved and
                        // unpaid enables paying. Paid, whatever the status, disables paying but
                        // leaves feedback visible. Any other combination leaves the buttons as the
                        // caller set them.
                        if (object.getString("status").equals("pending") && object.getString("payment_status").equals("unpaid")) {
                            binding.btnPayForServ.setVisibility(View.GONE);
                            binding.btnFeedback.setVisibility(View.GONE);
                            binding.btnConfirm.setVisibility(View.VISIBLE);
                            binding.btnConfirm.setEnabled(false);
                            binding.cbCondition.setEnabled(false);
                        } else if (object.getString("status").equals("approved") && object.getString("payment_status").equals("unpaid")) {
                            binding.btnPayForServ.setVisibility(View.VISIBLE);
                            binding.btnFeedback.setVisibility(View.VISIBLE);
                            binding.btnConfirm.setVisibility(View.GONE);
                            binding.btnPayForServ.setEnabled(true);
                            binding.cbCondition.setEnabled(true);
                        } else if (object.getString("payment_status").equals("paid")) {
                            binding.btnPayForServ.setVisibility(View.VISIBLE);
                            binding.btnFeedback.setVisibility(View.VISIBLE);
                            binding.btnConfirm.setVisibility(View.GONE);
                            binding.btnPayForServ.setEnabled(false);
                            binding.cbCondition.setEnabled(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                CommonUtils.showProgress(mProgress, ApprovalActivity.this, false);
                Toast.makeText(ApprovalActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Paying needs both an appointment id and the ticked terms checkbox. Without an id the tap
        // does nothing.
        if (v.getId() == R.id.btnPayForServ) {
            if (appointmentId != null) {
                if (binding.cbCondition.isChecked())
                    payForAppointment(appointmentId);
                else
                    Toast.makeText(this, R.string.tc_message, Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.btnFeedback) {
            if (appointmentId != null) {
                Intent intent = new Intent(this, FeedbackActivity.class);
                intent.putExtra("appoint_id", appointmentId);
                intent.putExtra("service_id", serviceId);
                intent.putExtra("service_provider_id", serviceProviderId);
                intent.putExtra("consultant_id", consultantId);
                startActivity(intent);
                // finish removes this screen from the back stack, so back from feedback does not
                // return here.
                finish();
            }
        } else if (v.getId() == R.id.btnConfirm) {
            // createAppointment reads its data from the "charges"-mode intent extras.
            if (binding.cbCondition.isChecked())
                createAppointment();
            else
                Toast.makeText(this, R.string.tc_message, Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.back_btn) {
            backLogic();
        } else if (v.getId() == R.id.cb_text) {
            // The terms label opens a dialog with the terms text instead of toggling the checkbox.
            CommonUtils.errorDialog(ApprovalActivity.this, getString(R.string.text)
                    , getString(R.string.term_condition));
        }
    }

    private void payForAppointment(String appointmentId) {
        // Saved to shared preferences before leaving, since the id is otherwise held only in this
        // activity's field.
        sp_main.setKeyAppointmentId(appointmentId);
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        MobileRequest mobileRequest = getMobileRequest();
        intent.putExtra("com.elterix.mobile.sdk.MESSAGE", mobileRequest);
        // The same payment_path resource is passed for both the success and the failure target.
        intent.putExtra("successClass", getString(R.string.payment_path));
        intent.putExtra("failedClass", getString(R.string.payment_path));
        intent.putExtra("securityEnabled", isSecurityEnabled);
        startActivity(intent);
    }

    /**
     * Assembles the payment request from several sources. Store id and key come from string
     * resources. App data comes from the package info. The transaction uses a random cart id and
     * payableTotal. Billing uses the saved profile's name, email and phone.
     */
    private MobileRequest getMobileRequest() {
        MobileRequest mobileRequest = new MobileRequest();
        mobileRequest.setStore(getResources().getString(R.string.store_id));
        mobileRequest.setKey(getResources().getString(R.string.telr_key));
        App app = new App();
        app.setId("YOUR_APP_ID");
        app.setName(getResources().getString(R.string.app_name));
        app.setUser(sp_main.getKeyId());
        try {
            // Uses versionCode. If the package lookup fails, the version is left unset and the
            // request is still returned.
            app.setVersion(String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        app.setSdk("123");
        mobileRequest.setApp(app);
        Tran tran = new Tran();
        tran.setTest("1");
        tran.setType("auth");
        tran.setClazz("paypage");
        // A random non-negative 128-bit integer written in decimal, so up to 39 digits. It gives
        // each payment attempt a fresh cart id.
        tran.setCartid(String.valueOf(new BigInteger(128, new Random())));
        tran.setDescription("Njeek Payment Mobile API");
        tran.setCurrency("SAR");
        // String.valueOf on a double always includes a decimal part. For example, 150 is sent as
        // "150.0".
        tran.setAmount(String.valueOf(payableTotal));
        mobileRequest.setTran(tran);
        Billing billing = new Billing();
        Address address = new Address();
        address.setCity("JEDDAH");
        address.setCountry("SA");
        address.setRegion("Saudia Arabia");
        address.setLine1("1 Sample Street");
        billing.setAddress(address);
        Name name = new Name();
        name.setFirst(sp_main.getKeyName());
        name.setLast("");
        name.setTitle("Mr/Miss");
        billing.setName(name);
        billing.setEmail(sp_main.getKeyEmail());
        billing.setPhone(sp_main.getKeyPhone());
        mobileRequest.setBilling(billing);
        return mobileRequest;
    }

    private void cancelAppointment(String appointID) {
        CommonUtils.showProgress(mProgress, this, true);
        ApiClient.getClient().appointmentCancellation(sp_main.getKeyJwtAccess(), appointID).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                CommonUtils.showProgress(mProgress, ApprovalActivity.this, false);
                if (response.isSuccessful())
                    Toast.makeText(ApprovalActivity.this, response.body(), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(ApprovalActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                CommonUtils.showProgress(mProgress, ApprovalActivity.this, false);
                Toast.makeText(ApprovalActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Combines booking details from the intent extras with the user's name, address and phone from
     * preferences, and posts them as a new appointment. On success the confirm button and checkbox
     * are locked and the returned id is stored.
     */
    private void createAppointment() {
        String serviceIds = getIntent().getStringExtra("service_id");
        String serviceProviderId = getIntent().getStringExtra("service_provider_id");
        String hospitalName = getIntent().getStringExtra("title");
        String totalPrice = getIntent().getStringExtra("charges");
        String appointment_time = getIntent().getStringExtra("date_time");
        String longitude = getIntent().getStringExtra("longitude");
        String latitude = getIntent().getStringExtra("latitude");
        String userName = sp_main.getKeyName();
        String userAddress = sp_main.getKeyAddress();
        String userContact = sp_main.getKeyPhone();
        CommonUtils.showProgress(mProgress, this, true);
        ApiClient.getClient().addAppointment(sp_main.getKeyJwtAccess(), serviceProviderId, serviceIds, userName,
                userContact, userAddress, hospitalName, totalPrice
                , appointment_time, longitude, latitude).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                CommonUtils.showProgress(mProgress, ApprovalActivity.this, false);
                if (response.isSuccessful()) {
                    // Disabled before parsing, so the button stays locked even if the reply has no
                    // "appointment_id".
                    binding.btnConfirm.setEnabled(false);
                    binding.btnConfirm.setText(R.string.complete);
                    binding.cbCondition.setEnabled(false);
                    try {
                        JSONObject object = new JSONObject(response.body());
                        // Once this is set, backLogic sends the user to MainActivity instead of
                        // back through the booking screens.
                        appointmentId = object.getString("appointment_id");
                        popupDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else
                    Toast.makeText(ApprovalActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                CommonUtils.showProgress(mProgress, ApprovalActivity.this, false);
                Toast.makeText(ApprovalActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void popupDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.confirm));
        // Not cancelable, so only the "Yes" button dismisses it.
        builder.setCancelable(false);
        builder.setMessage(getResources().getString(R.string.confirm_dialog));
        builder.setNeutralButton("Yes", (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    @Override
    public void onBackPressed() {
        backLogic();
    }

    private void backLogic() {
        // Once an appointment exists, back opens MainActivity and finishes this screen. Otherwise
        // the default back behaviour applies.
        if (appointmentId != null) {
            startActivity(new Intent(ApprovalActivity.this, MainActivity.class));
            finish();
        } else
            super.onBackPressed();
    }
}
