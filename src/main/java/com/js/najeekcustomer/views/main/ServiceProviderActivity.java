/*
 * Lists the service providers available for a chosen sub-service at a scheduled time and place,
 * reading the service id, titles, date-time and coordinates from the launching intent. onCreate
 * runs initialize, initRCV and then the request in that order, because the request and its
 * callback use the session store, progress dialog and adapter those steps create. The response is
 * a JSON array that Gson decodes into the list the adapter was built with, after which the adapter
 * is notified. The Next button starts whatever intent the adapter's getPosition returns, but only
 * if that intent carries a service_id.
 */
package com.js.najeekcustomer.views.main;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.js.najeekcustomer.R;
import com.js.najeekcustomer.adapters.main.AdapterServiceProviders;
import com.js.najeekcustomer.models.main.ServiceProvider;
import com.js.najeekcustomer.network.ApiClient;
import com.js.najeekcustomer.utils.CommonUtils;
import com.js.najeekcustomer.utils.SP_Main;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceProviderActivity extends AppCompatActivity implements View.OnClickListener {

    private SP_Main sp_main;
    private AdapterServiceProviders adapter;
    /**
     * Passed to the adapter in initRCV and filled only by the response callback, which appends
     * without clearing earlier entries.
     */
    private List<ServiceProvider> list = new ArrayList<>();
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView rvSubServiceCate;
    /**
     * Stays the empty string when the intent has no service_id extra, and the request is then sent
     * with that empty id.
     */
    private String subCatId = "";
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_provider);

        initialize();
        initRCV();
        getServiceProvidersAPI(subCatId);

    }

    /**
     * Turns the date_time extra into the weekday name and 12-hour time the endpoint takes, then
     * sends them with the category id and coordinates.
     */
    private void getServiceProvidersAPI(String categoryId) {
        CommonUtils.showProgress(progressDialog, ServiceProviderActivity.this, true);

        // Both stay null when the extra is missing or does not match the pattern; the catch blocks
        // only print the stack trace and execution continues.
        String dayName = null;
        Date date = null;
        try {
            // "date_time" must match the pattern written by ServiceScheduleActivity.
            String myDate = getIntent().getStringExtra("date_time");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            date = sdf.parse(myDate);
            // The "EEEE" pattern yields the full weekday name in the device's default locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE");
            dayName = simpleDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // The 12-hour pattern with an AM/PM marker turns a stored time of 14:05:00 into "02:05
        // PM".
        String timeFormat = new SimpleDateFormat("hh:mm a").format(date);
        Log.d("HERO", String.format("%s / %s / %s / %s", categoryId, timeFormat, getIntent().getStringExtra("latitude"), getIntent().getStringExtra("longitude")));

        // The body is declared as a raw String and parsed by hand below; coordinates go in
        // latitude-then-longitude order here.
        ApiClient.getClient().getServiceProviders(sp_main.getKeyJwtAccess(), categoryId,
                getIntent().getStringExtra("latitude"), getIntent().getStringExtra("longitude"),
                timeFormat, dayName).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                CommonUtils.showProgress(progressDialog, ServiceProviderActivity.this, false);
                // Retrofit leaves body() null for non-2xx responses, so such replies only hide the
                // progress dialog and show nothing.
                if (response.body() == null) {
                    return;
                }
                try {
                    JSONArray jsonArray = new JSONArray(response.body());
                    // An empty array shows the "no provider" toast; the status code is checked
                    // only for a non-empty array.
                    if (jsonArray.length() > 0) {
                        if (response.code() == 200) {
                            Gson gson = new Gson();
                            // Each element is turned back into JSON text and decoded by Gson into
                            // a ServiceProvider.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ServiceProvider serviceProvider = gson.fromJson(jsonArray.get(i).toString(), ServiceProvider.class);
                                list.add(serviceProvider);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(ServiceProviderActivity.this, getResources().getString(R.string.no_service_provider), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                CommonUtils.showProgress(progressDialog, ServiceProviderActivity.this, false);
                Toast.makeText(ServiceProviderActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void initRCV() {
        layoutManager = new LinearLayoutManager(this);
        rvSubServiceCate.setLayoutManager(layoutManager);
        // The adapter takes longitude before latitude, matching its constructor's parameter order.
        adapter = new AdapterServiceProviders(this, list,
                getIntent().getStringExtra("title"), getIntent().getStringExtra("title_arabic"),
                getIntent().getStringExtra("date_time"),
                getIntent().getStringExtra("longitude"), getIntent().getStringExtra("latitude"));
        rvSubServiceCate.setAdapter(adapter);

    }

    private void initialize() {
        sp_main = SP_Main.getInstance(this);
        if (getIntent().hasExtra("service_id")) {
            subCatId = getIntent().getStringExtra("service_id");
        }

        ImageButton back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        findViewById(R.id.btnNext).setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        rvSubServiceCate = findViewById(R.id.rvSubServiceCate);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnNext) {
            // getPosition is called twice, once to check for a service_id extra and once to get
            // the intent to start.
            if (adapter.getPosition().hasExtra("service_id")) {
                startActivity(adapter.getPosition());
            } else {
                Toast.makeText(ServiceProviderActivity.this, R.string.service_message_two, Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.back_btn) {
            super.onBackPressed();
        }
    }

}
