/*
 * Shows the equipment items for one purchased service. The ActivePurchase arrives as the "model"
 * extra, its service id is sent to getAllItemServices, and each returned item is added to a
 * RecyclerView. The header shows the Arabic or the default service title according to the app
 * language stored in SP_Main. The adapter and the network callback share one list, so items from
 * the reply appear without building a new adapter.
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
import com.js.najeekcustomer.adapters.equipment.AdapterAllEquipmentService;
import com.js.najeekcustomer.databinding.ActivityAllEquipmentBinding;
import com.js.najeekcustomer.models.equipment.ActivePurchase;
import com.js.najeekcustomer.models.equipment.SubCatEquipment;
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

public class AllEquipmentActivity extends AppCompatActivity implements View.OnClickListener {
    private ActivityAllEquipmentBinding binding;
    private ActivePurchase activePurchase;
    private ProgressDialog progressDialog;
    /**
     * The adapter holds this same list instance, so the callback appends in place and then
     * notifies it.
     */
    private List<SubCatEquipment> list = new ArrayList<>();
    private RecyclerView.LayoutManager layoutManager;
    private AdapterAllEquipmentService adapter;
    private SP_Main sp_main;
    private String serviceId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this,R.layout.activity_all_equipment);
        init();
    }

    private void init(){
        // This object is replaced by the intent extra three lines below; only the extra's values
        // are used.
        activePurchase = new ActivePurchase();
        sp_main = SP_Main.getInstance(this);
        progressDialog = new ProgressDialog(this);
        activePurchase = (ActivePurchase) getIntent().getSerializableExtra("model");
        // onBackPressed only requests a finish, so init returns here rather than request items
        // for a null serviceId.
        if(activePurchase.getService_id() == null){
            super.onBackPressed();
            return;
        }
        serviceId = activePurchase.getService_id();
        binding.backBtn.setOnClickListener(this);
        // Only the exact value "ar" selects the Arabic title; every other language uses
        // getService_title.
        if(sp_main.getAppLanguage().equals("ar")){
            binding.topText.setText(activePurchase.getService_title_arabic());
        }else {
            binding.topText.setText(activePurchase.getService_title());
        }
        // initRCV must run before the request because the callback calls notifyDataSetChanged on
        // adapter.
        initRCV();
        getSubServicesAPI(serviceId);
    }

    private void initRCV(){
        layoutManager = new LinearLayoutManager(this);
        binding.listRCView.setLayoutManager(layoutManager);
        adapter = new AdapterAllEquipmentService(list,this,activePurchase);
        binding.listRCView.setAdapter(adapter);
    }

    // Get list of equipment items of the service
    private void getSubServicesAPI(String id) {
        CommonUtils.showProgress(progressDialog, AllEquipmentActivity.this,true);
        ApiClient.getClient().getAllItemServices(sp_main.getKeyJwtAccess(),id).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // A null body, which Retrofit gives for replies outside 2xx, hides the progress
                // dialog and shows no message.
                if (response.body() == null) {
                    CommonUtils.showProgress(progressDialog, AllEquipmentActivity.this,false);
                    return;
                }
                try {
                    // The body is parsed as a JSON array before the status is checked; a body that
                    // is not an array goes to the catch below.
                    JSONArray array = new JSONArray(response.body());
                    Log.d("LOGGING", "onResponse: " + array);
                    if(response.code() == 200){
                        CommonUtils.showProgress(progressDialog, AllEquipmentActivity.this,false);
                        Gson gson = new Gson();
                        // Each element's JSON text is mapped by Gson into SubCatEquipment. The
                        // adapter is notified after every add, so three items trigger three
                        // refreshes, and an empty array adds and notifies nothing.
                        for (int z = 0; z < array.length(); z++) {
                            SubCatEquipment model = gson.fromJson(array.get(z).toString(), SubCatEquipment.class);
                            list.add(model);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonUtils.showProgress(progressDialog, AllEquipmentActivity.this,false);
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                CommonUtils.showProgress(progressDialog, AllEquipmentActivity.this,false);
                Toast.makeText(AllEquipmentActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // back_btn is the only view registered with this listener, so it is the only case handled.
        switch (v.getId()){
            case R.id.back_btn:
                super.onBackPressed();
                break;
        }
    }
}
