/*
 * Lists the equipment items under one subcategory. It takes the sub-service id from the model in
 * the intent, titles the screen with the sub title in the app language, and fetches the items with
 * the stored JWT access key. The reply is a top-level JSON array whose elements are mapped to
 * SubService and appended to the list the adapter shares. The adapter also receives the model to
 * carry the selection forward. A progress dialog is shown for the request and hidden in each
 * outcome the callback handles.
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
import com.js.najeekcustomer.adapters.equipment.AdapterSubEquipmentService;
import com.js.najeekcustomer.databinding.ActivitySubEquipmentListBinding;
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

public class SubEquipmentListActivity extends AppCompatActivity implements View.OnClickListener {

    private ActivitySubEquipmentListBinding binding;
    private String subCatId;
    private RecyclerView.LayoutManager layoutManager;
    private AdapterSubEquipmentService adapter;
    private ProgressDialog progressDialog;
    private SP_Main sp_main;
    /**
     * Owned jointly with the adapter from initRCV; it is only ever appended to, so the adapter
     * always sees the current items.
     */
    private List<SubService> list = new ArrayList<>();
    private ActivePurchase activePurchase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sub_equipment_list);
        init();
    }

    private void init() {
        // This temporary object is overwritten by the intent extra below.
        activePurchase = new ActivePurchase();
        sp_main = SP_Main.getInstance(this);
        progressDialog = new ProgressDialog(this);

        activePurchase = (ActivePurchase) getIntent().getSerializableExtra("model");
        // The sub-service id, not the service id, keys this request, so the model must already
        // have a subcategory set.
        subCatId = activePurchase.getSub_service_id();
        binding.backBtn.setOnClickListener(this);
        if (sp_main.getAppLanguage().equals("ar")){
            binding.topText.setText(activePurchase.getSub_title_arabic());
        }else {
            binding.topText.setText(activePurchase.getSub_title());
        }
        // The adapter must exist before the request, since onResponse calls notifyDataSetChanged
        // on it.
        initRCV();
        getSubServicesAPI(subCatId);
    }

    private void initRCV() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        binding.listRCView.setLayoutManager(layoutManager);
        adapter = new AdapterSubEquipmentService(list,this,activePurchase);
        binding.listRCView.setAdapter(adapter);
    }

    private void getSubServicesAPI(String subCatId) {
        CommonUtils.showProgress(progressDialog,this,true);
        // The request is queued asynchronously, and its callbacks run on the main thread.
        ApiClient.getClient().getEquipmentList(sp_main.getKeyJwtAccess(),subCatId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // No body, as for non-2xx replies: the dialog is hidden and nothing is shown or
                // added.
                if (response.body() == null){
                    CommonUtils.showProgress(progressDialog,SubEquipmentListActivity.this,false);
                    return;
                }
                try {
                    // A body that is not a JSON array throws JSONException here; the catch hides
                    // the dialog and leaves the list empty.
                    JSONArray jsonArray = new JSONArray(response.body());
                    Log.d("LOGGING", "onResponse: "+jsonArray);
                    // Items are added only for status exactly 200.
                    if (response.code() == 200 ){
                        CommonUtils.showProgress(progressDialog,SubEquipmentListActivity.this,false);
                        Gson gson = new Gson();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is re-serialized and mapped by Gson onto SubService,
                            // then appended in the order the server sent.
                            SubService model = gson.fromJson(jsonArray.get(i).toString(), SubService.class);
                            list.add(model);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonUtils.showProgress(progressDialog,SubEquipmentListActivity.this,false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Failures hide the dialog and tell the user; there is no retry.
                CommonUtils.showProgress(progressDialog,SubEquipmentListActivity.this,false);
                Toast.makeText(SubEquipmentListActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The back arrow is the only view registered here.
            case R.id.back_btn:
                super.onBackPressed();
                break;
        }
    }
}
