/*
 * Shows the signed-in customer's paid appointments in a vertical list. On creation the activity
 * wires the back button and attaches an adapter to the list field. It then requests the records
 * with the stored JWT. The callback parses the response body as a JSON array, turns each element
 * into a PaidServices object with Gson, appends it to that same list and tells the adapter to
 * redraw. A progress dialog is shown before the request and hidden on the null-body, parse-error,
 * status-200 and network-failure paths.
 */
package com.js.najeekcustomer.views.utils;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.js.najeekcustomer.R;
import com.js.najeekcustomer.adapters.utils.AdapterPaidServices;
import com.js.najeekcustomer.models.common.PaidServices;
import com.js.najeekcustomer.network.ApiClient;
import com.js.najeekcustomer.utils.CommonUtils;
import com.js.najeekcustomer.utils.SP_Main;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaidServicesActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;
    private SP_Main sp_main;
    private AdapterPaidServices adapter;
    private RecyclerView rvPaidService;
    private RecyclerView.LayoutManager layoutManager;
    private ImageButton back_btn;
    /**
     * The adapter receives this list in initRCV before any data arrives, which is why the callback
     * only appends to it and then calls notifyDataSetChanged.
     */
    private List<PaidServices> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paid_services);
        initialize();
    }

    private void initialize() {
        sp_main = SP_Main.getInstance(this);
        progressDialog = new ProgressDialog(this);
        rvPaidService = findViewById(R.id.rvPaidServices);
        back_btn = findViewById (R.id.back_btn) ;
        back_btn.setOnClickListener ( v -> {
            super.onBackPressed ( );
        } );
        // initRCV must run before the request so that the adapter exists when the callback calls
        // notifyDataSetChanged on it.
        initRCV();
        getPaidServiceApi();
    }

    private void initRCV() {
        layoutManager = new LinearLayoutManager ( this ) ;
        rvPaidService.setLayoutManager ( layoutManager );
        rvPaidService.setHasFixedSize ( true );
        adapter = new AdapterPaidServices ( this, list );
        rvPaidService.setAdapter ( adapter );
    }

    private void getPaidServiceApi() {
        CommonUtils.showProgress(progressDialog, PaidServicesActivity.this, true);
        ApiClient
                .getClient()
                .getPaidAppointments(sp_main.getKeyJwtAccess())
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Retrofit leaves body() null for non-2xx replies, so such replies only
                        // hide the dialog and the list stays empty.
                        if (response.body() == null) {
                            CommonUtils.showProgress(progressDialog, PaidServicesActivity.this, false);
                            return;
                        }
                        JSONArray jsonArray;
                        try {
                            // A body that is not a JSON array, such as a single object, throws
                            // JSONException here, and the catch hides the dialog without changing
                            // the list.
                            jsonArray = new JSONArray(response.body());
                            Log.d("LOGGING", "onResponse: " + jsonArray);
                            if (response.code() == 200) {
                                CommonUtils.showProgress(progressDialog, PaidServicesActivity.this, false);
                                Gson gson = new Gson();
                                for (int i = 0; i<jsonArray.length();i++) {
                                    // Each element is turned back into text and parsed by Gson.
                                    // With 3 elements the list grows by 3 before a single
                                    // notifyDataSetChanged redraws every row.
                                    PaidServices mPaidServices = gson.fromJson(jsonArray.get(i).toString(), PaidServices.class);
                                    list.add(mPaidServices);
                                }
                                adapter.notifyDataSetChanged ( );
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            CommonUtils.showProgress(progressDialog, PaidServicesActivity.this, false);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A network failure also leaves the list unchanged and shows the generic
                        // response message.
                        CommonUtils.showProgress(progressDialog, PaidServicesActivity.this, false);
                        Toast.makeText(PaidServicesActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
