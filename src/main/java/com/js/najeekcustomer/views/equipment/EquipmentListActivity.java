/*
 * Shows the equipment entries under one top category. It reads the model from the intent, takes
 * its service id as the category id and titles the screen by app language. It then asks the server
 * for the entries, sending the stored JWT access key. The list field is shared with the adapter:
 * parsed items are appended to that same instance and the adapter is notified, and the model
 * itself is passed to the adapter for the next screen. A progress dialog is shown before the
 * request and dismissed in each handled outcome.
 */
package com.js.najeekcustomer.views.equipment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.js.najeekcustomer.R;
import com.js.najeekcustomer.adapters.equipment.AdapterEquipmentService;
import com.js.najeekcustomer.databinding.ActivityEquipmentListBinding;
import com.js.najeekcustomer.models.equipment.ActivePurchase;
import com.js.najeekcustomer.models.main.SubService;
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

public class EquipmentListActivity extends AppCompatActivity implements View.OnClickListener {

    private ActivityEquipmentListBinding binding;
    private String mainCatId;
    private RecyclerView.LayoutManager layoutManager;
    private AdapterEquipmentService adapter;
    private ProgressDialog progressDialog;
    private SP_Main sp_main;
    /**
     * This instance is handed to the adapter in initRCV; it must be changed in place and never
     * reassigned, or the adapter keeps showing the old list.
     */
    private List<SubService> list = new ArrayList<>();
    private ActivePurchase activePurchase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_equipment_list);
        init();
    }

    private void init() {
        // This placeholder is replaced by the intent extra a few lines below.
        activePurchase = new ActivePurchase();
        sp_main = SP_Main.getInstance(this);
        progressDialog = new ProgressDialog(this);

        // The extra must be present, since getService_id is called on it at once.
        activePurchase = (ActivePurchase) getIntent().getSerializableExtra("model");
        mainCatId = activePurchase.getService_id();
        binding.backBtn.setOnClickListener(this);
        if (sp_main.getAppLanguage().equals("ar")){
            binding.topText.setText(activePurchase.getMain_title_arabic());
        }else {
            binding.topText.setText(activePurchase.getMain_title());
        }
        // The adapter must exist before the request starts, because the callback calls
        // notifyDataSetChanged on it.
        initRCV();
        getSubServicesAPI(mainCatId);
    }

    private void initRCV() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        binding.listRCView.setLayoutManager(layoutManager);
        adapter = new AdapterEquipmentService(list,this,activePurchase);
        binding.listRCView.setAdapter(adapter);
    }

    private void getSubServicesAPI(String mainCatId) {
        CommonUtils.showProgress(progressDialog,this,true);
        // enqueue runs the call asynchronously; Retrofit on Android delivers these callbacks on
        // the main thread, so they may touch views and the adapter directly.
        ApiClient.getClient().getTopCategoryEquipmentsList(sp_main.getKeyJwtAccess(),mainCatId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A missing body, which Retrofit gives for non-2xx replies, only hides the dialog;
                // no message is shown and the list stays empty.
                if (response.body() == null){
                    CommonUtils.showProgress(progressDialog,EquipmentListActivity.this,false);
                    return;
                }
                try {
                    // The body must be a top-level JSON array; an object or malformed text throws
                    // JSONException, which the catch below handles by hiding the dialog.
                    JSONArray jsonArray = new JSONArray(response.body());
                    Log.d("LOGGING", "onResponse: "+jsonArray);
                    // Items are added only for status exactly 200, checked after the body has
                    // parsed.
                    if (response.code() == 200 ){
                        CommonUtils.showProgress(progressDialog,EquipmentListActivity.this,false);
                        Gson gson = new Gson();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is turned back into a string and mapped by Gson onto
                            // SubService, then appended in server order.
                            SubService model = gson.fromJson(jsonArray.get(i).toString(), SubService.class);
                            list.add(model);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonUtils.showProgress(progressDialog,EquipmentListActivity.this,false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Runs on transport errors such as no network or a timeout, where no response
                // exists.
                CommonUtils.showProgress(progressDialog,EquipmentListActivity.this,false);
                Toast.makeText(EquipmentListActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The back arrow is the only view registered with this listener.
            case R.id.back_btn:
                super.onBackPressed();
                break;
        }
    }
}
