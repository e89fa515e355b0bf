/*
 * Opens the medical equipment screens: two fixed buttons start EquipmentListActivity with a
 * purchase or a rental service id, and a search bar looks up equipment by name. A single
 * ActivePurchase is reused for every tap and sent in the "model" extra. Each path sets the fields
 * it needs, but fields from earlier taps are never reset. Tapping a search result sets counter "1"
 * and that item's names and id, then opens EquipmentProviderActivity. For Arabic, the service rows
 * are mirrored by moving a margin and rotating the images.
 */
package com.js.najeekcustomer.views.equipment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.js.najeekcustomer.R;
import com.js.najeekcustomer.adapters.AdapterSearch;
import com.js.najeekcustomer.adapters.ClickCallback;
import com.js.najeekcustomer.databinding.ActivityEquipmentBinding;
import com.js.najeekcustomer.models.equipment.ActivePurchase;
import com.js.najeekcustomer.models.main.SubServCat;
import com.js.najeekcustomer.models.main.SubService;
import com.js.najeekcustomer.network.ApiClient;
import com.js.najeekcustomer.utils.SP_Main;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EquipmentActivity extends AppCompatActivity implements ClickCallback, MaterialSearchView.SearchViewListener,
        MaterialSearchView.OnQueryTextListener, View.OnClickListener {

    private ActivityEquipmentBinding binding;
    /**
     * Because fields are never reset, a counter of "1" set by a search tap is still present if a
     * service button is tapped later.
     */
    private ActivePurchase activePurchase;

    private SP_Main sp_main;

    private AdapterSearch adapterSearch;
    /**
     * Holds the request in flight so the next query can cancel it.
     */
    private Call<String> searchCall;
    private List<SubServCat> listSearch = new ArrayList<>();
    private LinearLayoutManager searchLayoutManager;

    private List<SubService> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_equipment);
        init();
    }

    private void init() {
        activePurchase = new ActivePurchase();
        sp_main = SP_Main.getInstance(this);

        binding.btnSearch.setOnClickListener(this);
        binding.serviceOne.setOnClickListener(this);
        binding.serviceTwo.setOnClickListener(this);

        // setMargins(0, top, left, bottom) moves the text's left margin to the right side. The
        // same params object is applied to both texts, and the images are turned 180 degrees to
        // face the other way.
        if (sp_main.getAppLanguage().equals("ar")) {
            FrameLayout.LayoutParams params
                    = (FrameLayout.LayoutParams) binding.textServiceOne.getLayoutParams();
            params.setMargins(0, params.topMargin, params.leftMargin, params.bottomMargin);

            binding.imageServiceOne.setRotation(180);
            binding.textServiceOne.setLayoutParams(params);

            binding.imageServiceTwo.setRotation(180);
            binding.textServiceTwo.setLayoutParams(params);
        }

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        binding.toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_button));
        // Calls super.onBackPressed directly, skipping this class's override, so the toolbar arrow
        // leaves even while results are shown.
        binding.toolbar.setNavigationOnClickListener(v -> super.onBackPressed());

        // The heading comes from the "arabic_title" or "title" extra, depending on the saved
        // language.
        if (sp_main.getAppLanguage().equals("ar"))
            binding.tvSubServ.setText(getIntent().getStringExtra("arabic_title"));
        else
            binding.tvSubServ.setText(getIntent().getStringExtra("title"));

        binding.searchView.setOnQueryTextListener(this);
        binding.searchView.setOnSearchViewListener(this);

        initRCV();
    }

    private void initRCV() {
        searchLayoutManager = new LinearLayoutManager(this);
        binding.searchResult.setLayoutManager(searchLayoutManager);
        adapterSearch = new AdapterSearch(this, listSearch, this);
        binding.searchResult.setAdapter(adapterSearch);
    }

    /**
     * An empty query sends no request. Every text change sends one and cancels the one before, so
     * a late reply to an older query cannot replace newer results.
     */
    private void getSearchResult(String name) {
        if (TextUtils.isEmpty(name))
            return;

        if (searchCall != null) searchCall.cancel();
        searchCall = ApiClient.getClient().searchEquipmentName(sp_main.getKeyJwtAccess(), name);
        searchCall.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // A null body, which Retrofit gives for non-2xx replies, hides the results
                        // list.
                        if (response.body() == null) {
                            binding.searchResult.setVisibility(View.GONE);
                            return;
                        }

                        try {
                            JSONArray jsonArray = new JSONArray(response.body());
                            Log.d("LOGGING", "onResponse: " + jsonArray);

                            if (response.code() == 200) {
                                Gson gson = new Gson();
                                // The list is refilled in the order of the reply. An empty array
                                // clears it but leaves the list's visibility as it was.
                                listSearch.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    SubServCat subServCat = gson.fromJson(jsonArray.get(i).toString(), SubServCat.class);
                                    listSearch.add(subServCat);
                                }
                                adapterSearch.notifyDataSetChanged();

                                if (listSearch.size() > 0)
                                    binding.searchResult.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Retrofit reports a cancelled call through onFailure. Returning early
                        // keeps a superseded query from hiding the newer query's results.
                        if (call.isCanceled()) return;
                        binding.searchResult.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onSearchViewShown() {
    }

    /**
     * Closing search hides the results and shows the toolbar and search view again.
     */
    @Override
    public void onSearchViewClosed() {
        binding.searchResult.setVisibility(View.GONE);
        binding.searchView.setVisibility(View.VISIBLE);
        binding.toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting runs the same search as typing; returning true marks the event handled.
        getSearchResult(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        getSearchResult(newText);
        return true;
    }

    /**
     * With results showing, the first press only hides them and a second press leaves.
     */
    @Override
    public void onBackPressed() {
        if (binding.searchResult.getVisibility() == View.VISIBLE)
            binding.searchResult.setVisibility(View.GONE);
        else
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btnSearch:
                binding.searchView.showSearch(true);
                break;

            case R.id.serviceOne:
                intent = new Intent(this, EquipmentListActivity.class);
                // Sets the service id and both titles, then passes the shared model on.
                activePurchase.setService_id("30");
                activePurchase.setMain_title("Purchase medical equipment");
                activePurchase.setMain_title_arabic("خدمة شراء الأجهزة الطبية");
                intent.putExtra("model", activePurchase);
                startActivity(intent);
                break;

            case R.id.serviceTwo:
                intent = new Intent(this, EquipmentListActivity.class);
                activePurchase.setService_id("31");
                activePurchase.setMain_title("Rental medical equipment");
                activePurchase.setMain_title_arabic("خدمة إستئجار المعدات الطبية");
                intent.putExtra("model", activePurchase);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void itemOnClick(int position) {
        activePurchase.setCounter("1");
        activePurchase.setService_title_arabic(listSearch.get(position).getArabicName());
        activePurchase.setService_title(listSearch.get(position).getName());
        activePurchase.setService_id(listSearch.get(position).getId());

        Intent intent = new Intent(this, EquipmentProviderActivity.class);
        intent.putExtra("model", activePurchase);
        startActivity(intent);
    }
}
