/*
 * Shows the details of one service provider whose id arrives in the intent's "id" extra.
 * initialize reads that id, binds the views, builds the adapter over the shared list and only then
 * fires the request, so the callback always has an adapter to notify. A 200 response is parsed as
 * a JSON array of detail entries that Gson decodes and appends to the list, and the screen title
 * is set from the provider name in those entries. The Next button starts the intent the adapter's
 * getPosition returns when it has an "id" extra.
 */
package com.js.najeekcustomer.views.main;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.js.najeekcustomer.R;
import com.js.najeekcustomer.adapters.main.AdapterServiceProviderDetail;
import com.js.najeekcustomer.models.main.ServiceProviderDetails;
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

public class ServiceProviderDetailsActivity extends AppCompatActivity implements View.OnClickListener{

    private SP_Main sp_main;
    private RecyclerView.LayoutManager layoutManager;
    private ProgressDialog progressDialog;

    private TextView tvActivityTitle, tvDescription;
    private RecyclerView rvDetailServices;
    private List<ServiceProviderDetails> list = new ArrayList<>();
    private AdapterServiceProviderDetail adapter;
    /**
     * Remains empty when the intent lacks an "id" extra, and the request is then sent with that
     * empty id.
     */
    private String serviceProviderId = "";
    private String serviceProviderName = "";
    private Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_provider_details);

        initialize();
    }

    private void initialize() {
        if (getIntent().hasExtra("id")) {
            serviceProviderId = getIntent().getStringExtra("id");
        }

        sp_main = SP_Main.getInstance(this);
        progressDialog = new ProgressDialog(this);
        tvActivityTitle = findViewById(R.id.tvActivityTitle);
        tvDescription = findViewById(R.id.tvDescription);
        rvDetailServices = findViewById(R.id.rvDetailServices);

        btnNext = findViewById(R.id.btnNext);

        ImageButton back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);

        btnNext.setOnClickListener(this);

        initRCV();
        getServiceProviderDetailsApi();
    }

    private void initRCV() {
        layoutManager = new LinearLayoutManager(this);
        rvDetailServices.setLayoutManager(layoutManager);
        // Tells the RecyclerView that its own size does not change when adapter content changes,
        // so item updates skip a layout pass over the whole view.
        rvDetailServices.setHasFixedSize(true);
        adapter = new AdapterServiceProviderDetail(ServiceProviderDetailsActivity.this, list);
        rvDetailServices.setAdapter(adapter);
    }

    private void getServiceProviderDetailsApi() {
        CommonUtils.showProgress(progressDialog, ServiceProviderDetailsActivity.this, true);
        ApiClient.getClient().getServiceProviderDetails(sp_main.getKeyJwtAccess(), serviceProviderId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Retrofit leaves body() null for non-2xx replies; the dialog is hidden and the
                // screen is left empty with no message.
                if (response.body() == null) {
                    CommonUtils.showProgress(progressDialog, ServiceProviderDetailsActivity.this, false);
                    return;
                }

                JSONArray jsonArray = null;
                try {
                    // The whole array is parsed before the status check, so malformed text goes to
                    // the catch below.
                    jsonArray = new JSONArray(response.body());
                    Log.d("LOGGING", "onResponse: " + jsonArray);

                    // Entries are added only when the status is exactly 200.
                    if (response.code() == 200) {
                        CommonUtils.showProgress(progressDialog, ServiceProviderDetailsActivity.this, false);
                        Gson gson = new Gson();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ServiceProviderDetails details = gson.fromJson(jsonArray.get(i).toString(), ServiceProviderDetails.class);
                            list.add(details);
                            // Overwritten on each pass, so the title shows the last entry's name;
                            // an empty array leaves it "" and sets an empty title.
                            serviceProviderName = details.getService_provider_name();
                        }
                        tvActivityTitle.setText(serviceProviderName);
                        adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Hides the dialog on malformed JSON, since the success branch that normally
                    // hides it is skipped.
                    CommonUtils.showProgress(progressDialog, ServiceProviderDetailsActivity.this, false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                CommonUtils.showProgress(progressDialog, ServiceProviderDetailsActivity.this, false);
                Toast.makeText(ServiceProviderDetailsActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnNext){
            // Unlike the other list screens, nothing is shown when the intent has no "id".
            if (adapter.getPosition().hasExtra("id")) {
                startActivity(adapter.getPosition());
            }
        } else if (v.getId() == R.id.back_btn){
            super.onBackPressed();
        }
    }
}
