/*
 * Shows the customer's paid appointments in a RecyclerView through AdapterFeedback. initialize
 * wires the back button and sets up the RecyclerView over the list field, then calls
 * getPaidServiceApi. That method fetches the appointments with the stored JWT, parses the JSON
 * array reply element by element with Gson into PaidServices, appends them to the same list and
 * tells the adapter to redraw. A progress dialog covers the call.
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
import com.js.najeekcustomer.adapters.utils.AdapterFeedback;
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

public class FeedbackListActivity extends AppCompatActivity {
    private SP_Main sp_main;
    private ProgressDialog progressDialog;
    private RecyclerView rvPaidService;
    private RecyclerView.LayoutManager layoutManager;
    private AdapterFeedback adapter;
    /**
     * The adapter holds this same list object, so rows appear by adding to it and calling
     * notifyDataSetChanged, not by assigning a new list.
     */
    private List<PaidServices> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list);
        initialize();
    }

    private void initialize() {
        sp_main = SP_Main.getInstance(this);
        progressDialog = new ProgressDialog(this);
        rvPaidService = findViewById(R.id.rvPaidServices);

        ImageButton back_btn = findViewById(R.id.back_btn);
        // Inside a lambda, super refers to this activity's superclass, so this runs the normal
        // back handling of AppCompatActivity.
        back_btn.setOnClickListener(v -> super.onBackPressed());

        // initRCV must run before the fetch, because the callback calls notifyDataSetChanged on
        // the adapter that initRCV creates.
        initRCV();

        getPaidServiceApi();
    }

    private void initRCV() {
        layoutManager = new LinearLayoutManager(this);
        rvPaidService.setLayoutManager(layoutManager);
        // setHasFixedSize tells RecyclerView that item changes do not change its own size, which
        // lets it skip a full layout pass.
        rvPaidService.setHasFixedSize(true);
        adapter = new AdapterFeedback(this, list);
        rvPaidService.setAdapter(adapter);
    }


    private void getPaidServiceApi() {
        CommonUtils.showProgress(progressDialog,this, true);
        ApiClient.getClient().getPaidAppointments(sp_main.getKeyJwtAccess()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A null body covers HTTP error codes and empty replies; the dialog is closed
                // without any message.
                if (response.body() == null){
                    CommonUtils.showProgress(progressDialog, FeedbackListActivity.this,false);
                    return;
                }
                try {
                    // The body must be a JSON array. Any other text throws JSONException, which is
                    // caught below and only closes the dialog.
                    JSONArray jsonArray = new JSONArray(response.body());
                    Log.d("LOGGING", "onResponse: " + jsonArray);
                    if (response.code() == 200) {
                        CommonUtils.showProgress(progressDialog, FeedbackListActivity.this,false);
                        Gson gson = new Gson();
                        for (int i = 0 ; i < jsonArray.length();i++){
                            // Each element is turned back into a string and handed to Gson, which
                            // maps its fields onto PaidServices.
                            PaidServices model = gson.fromJson(jsonArray.get(i).toString(), PaidServices.class);
                            // Items are appended to whatever is already in the list; it starts
                            // empty and is fetched once, from onCreate.
                            list.add(model);

                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonUtils.showProgress(progressDialog, FeedbackListActivity.this,false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                CommonUtils.showProgress(progressDialog, FeedbackListActivity.this,false);
                Toast.makeText(FeedbackListActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
