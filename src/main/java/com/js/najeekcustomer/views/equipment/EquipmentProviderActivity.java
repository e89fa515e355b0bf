/*
 * Lists the providers that offer the equipment service chosen earlier. The service id comes from
 * the intent's model, the title follows the app language, and the provider list is fetched with
 * the stored JWT access key. The reply is a JSON object, and its "service_providers_list" array is
 * mapped item by item into the list the adapter already holds. The adapter also gets the model, so
 * a selected provider can be attached to the same purchase. A progress dialog covers the request
 * and is hidden in every handled outcome.
 */
package com.js.najeekcustomer.views.equipment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.js.najeekcustomer.R;
import com.js.najeekcustomer.adapters.equipment.AdapterEquipmentProvider;
import com.js.najeekcustomer.databinding.ActivityEquipmentProviderBinding;
import com.js.najeekcustomer.models.equipment.ActivePurchase;
import com.js.najeekcustomer.models.equipment.EquipmentProvider;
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

public class EquipmentProviderActivity extends AppCompatActivity implements View.OnClickListener {

    private ActivityEquipmentProviderBinding binding;
    private String serviceId;
    private RecyclerView.LayoutManager layoutManager;
    private AdapterEquipmentProvider adapter;
    private ProgressDialog progressDialog;
    private SP_Main sp_main;
    /**
     * Shared with the adapter from initRCV onward; items are appended here and never replaced by a
     * new list.
     */
    private List<EquipmentProvider> list = new ArrayList<>();
    private ActivePurchase activePurchase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_equipment_provider);
        init();
    }

    private void init() {
        sp_main = SP_Main.getInstance(this);
        progressDialog = new ProgressDialog(this);

        // The extra is required: getService_id is called on it with no null check.
        activePurchase = (ActivePurchase) getIntent().getSerializableExtra("model");
        serviceId = activePurchase.getService_id();
        binding.backBtn.setOnClickListener(this);
        // Only "ar" selects the Arabic service title; any other language falls back to the default
        // title.
        if (sp_main.getAppLanguage().equals("ar")){
            binding.topText.setText(activePurchase.getService_title_arabic());
        }else {
            binding.topText.setText(activePurchase.getService_title());
        }
        // The adapter is set up before the request so that the callback can notify it.
        initRCV();
        getEquipmentProvidersAPI(serviceId);
    }

    private void initRCV() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        binding.listRCView.setLayoutManager(layoutManager);
        adapter = new AdapterEquipmentProvider(this,list,activePurchase);
        binding.listRCView.setAdapter(adapter);
    }

    private void getEquipmentProvidersAPI(String serviceId) {
        CommonUtils.showProgress(progressDialog,this,true);
        // Asynchronous call; its callbacks arrive on the main thread, where they update the dialog
        // and the list.
        ApiClient.getClient().getEquipmentProviderList(sp_main.getKeyJwtAccess(),serviceId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A null body, as with non-2xx replies, hides the dialog and stops without telling
                // the user.
                if (response.body() == null){
                    CommonUtils.showProgress(progressDialog,EquipmentProviderActivity.this,false);
                    return;
                }
                try {
                    JSONObject jsonObject  = new JSONObject(response.body());
                    // If the key is missing or is not an array, getJSONArray throws JSONException;
                    // the catch then hides the dialog and the list stays empty.
                    JSONArray jsonArray = jsonObject.getJSONArray("service_providers_list");
                    // Only status 200 fills the list; the body has already been parsed by this
                    // point.
                    if (response.code() == 200 ){
                        CommonUtils.showProgress(progressDialog,EquipmentProviderActivity.this,false);
                        Gson gson = new Gson();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is converted back to JSON text and mapped onto
                            // EquipmentProvider, keeping the server's order.
                            EquipmentProvider model = gson.fromJson(jsonArray.get(i).toString(), EquipmentProvider.class);
                            list.add(model);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonUtils.showProgress(progressDialog,EquipmentProviderActivity.this,false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network failures dismiss the dialog and tell the user the request failed.
                CommonUtils.showProgress(progressDialog,EquipmentProviderActivity.this,false);
                Toast.makeText(EquipmentProviderActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the back arrow is wired to this listener, and it finishes the activity.
            case R.id.back_btn:
                super.onBackPressed();
                break;
        }
    }
}
