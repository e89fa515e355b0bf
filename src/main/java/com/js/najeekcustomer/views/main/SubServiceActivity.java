/*
 * Shows the sub-services of one main category, picked by the "id" intent extra, together with a
 * search overlay over all services. initialize reads the extras, sets up the toolbar and search
 * view, binds both RecyclerViews through initRCV and then starts the sub-service request. Both
 * adapters hold the same list objects kept in the fields, so the network callbacks only change
 * those lists in place and notify. Each query event from the search view goes through
 * getSearchResult, which refills listSearch and shows searchRCV. Closing the search hides that
 * list again. An item tap opens ServiceScheduleActivity with the id and names taken from
 * listSearch.
 */
package com.js.najeekcustomer.views.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.js.najeekcustomer.R;
import com.js.najeekcustomer.adapters.AdapterSearch;
import com.js.najeekcustomer.adapters.ClickCallback;
import com.js.najeekcustomer.adapters.main.AdapterSubService;
import com.js.najeekcustomer.models.main.SubServCat;
import com.js.najeekcustomer.models.main.SubService;
import com.js.najeekcustomer.network.ApiClient;
import com.js.najeekcustomer.utils.CommonUtils;
import com.js.najeekcustomer.utils.SP_Main;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubServiceActivity extends AppCompatActivity implements AdapterSubService.itemOnClickInterface, View.OnClickListener , MaterialSearchView.SearchViewListener, MaterialSearchView.OnQueryTextListener, ClickCallback {

    private SP_Main sp_main;
    private RecyclerView rvSubService, searchRCV;
    /**
     * The adapter is built on this exact instance, so it must be changed in place; assigning a new
     * list would leave the adapter showing the old one.
     */
    private List<SubService> list = new ArrayList<>();
    private ProgressDialog progressDialog;
    private RecyclerView.LayoutManager layoutManager;
    private AdapterSubService adapter;
    private TextView tvMainService;
    /**
     * Stays "" when the intent has no "id" extra, and that "" is still sent to getSubServices and
     * checked against CommonUtils.outOfService.
     */
    private String mainCatId = "";
    private AlertDialog alertDialog;
    private Toolbar toolbar;
    private List<SubServCat> listSearch = new ArrayList<>();
    private AdapterSearch adapterSearch;
    /**
     * Holds the latest search call so that the next query can cancel it before it starts a new
     * one.
     */
    private Call<String> searchServiceNameCall;
    public MaterialSearchView searchView;
    private LinearLayoutManager searchLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_service);
        initialize();
    }

    private void initialize() {

        // A missing "id" leaves mainCatId at "".
        if (getIntent().hasExtra("id"))
            mainCatId = getIntent().getStringExtra("id");

        sp_main = SP_Main.getInstance(SubServiceActivity.this);
        progressDialog = new ProgressDialog(SubServiceActivity.this);
        rvSubService = findViewById(R.id.rvSubService);
        tvMainService = findViewById(R.id.tvMainService);
        // The heading is set only when a "title" extra exists; with the app language "ar" it shows
        // "arabic_title" instead, which is null if that extra is absent.
        if (getIntent().hasExtra("title")) {

            if (sp_main.getAppLanguage().equals("ar")) {
                tvMainService.setText(getIntent().getStringExtra("arabic_title"));
            } else {
                tvMainService.setText(getIntent().getStringExtra("title"));
            }
        }

        toolbar = findViewById(R.id.toolbar);
        searchRCV = findViewById(R.id.search_result);
        setSupportActionBar(toolbar);

        // Valid only after setSupportActionBar; the bar title is blanked because the heading is
        // shown in tvMainService.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_button));
        toolbar.setNavigationOnClickListener(v -> {
            super.onBackPressed();
        });

        searchView = findViewById(R.id.search_view);
        searchView.setOnSearchViewListener(this);
        searchView.setOnQueryTextListener(this);

        // initRCV must run before the request, because the response callback calls
        // adapter.notifyDataSetChanged.
        initRCV();
        getSubServicesAPI(mainCatId);

        // The out-of-service dialog only warns: the sub-service request has already started and
        // still fills the list.
        if (CommonUtils.outOfService.contains(mainCatId)) {
            CommonUtils.errorDialog(SubServiceActivity.this, getString(R.string.out_of_service), getString(R.string.alert));
        }
    }

    private void initRCV() {
        layoutManager = new LinearLayoutManager(SubServiceActivity.this);
        rvSubService.setLayoutManager(layoutManager);
        // The list passed here is the same list the response callback appends to.
        adapter = new AdapterSubService(list, SubServiceActivity.this, this, getIntent().getStringExtra("title"), getIntent().getStringExtra("arabic_title"),
                mainCatId);
        rvSubService.setAdapter(adapter);

        searchLayoutManager = new LinearLayoutManager(SubServiceActivity.this);
        searchRCV.setLayoutManager(searchLayoutManager);
        adapterSearch = new AdapterSearch(SubServiceActivity.this, listSearch, this);
        searchRCV.setAdapter(adapterSearch);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // Attaches the search view to the toolbar menu item so that the item opens it; searchView
        // is already set because onCreate runs before the menu is built.
        searchView.setMenuItem(item);
        return true;
    }

    /**
     * The progress dialog is shown here and hidden on a null body, a 200 reply, a JSON parse error
     * or a network failure.
     */
    private void getSubServicesAPI(String mainCatId) {
        CommonUtils.showProgress(progressDialog, SubServiceActivity.this, true);
        Call<String> getSubServicesCall = ApiClient.getClient().getSubServices(sp_main.getKeyJwtAccess(), mainCatId);
        getSubServicesCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null) {
                    CommonUtils.showProgress(progressDialog, SubServiceActivity.this, false);
                    return;
                }
                JSONArray jsonArray;
                try {
                    jsonArray = new JSONArray(response.body());
                    Log.d("LOGGING", "onResponse: " + jsonArray);
                    if(response.code() == 200) {
                        CommonUtils.showProgress(progressDialog, SubServiceActivity.this, false);

                        Gson gson = new Gson();

                        // Each array element is converted to a SubService by Gson and appended;
                        // for example, a three-element array adds three rows. The list is never
                        // cleared, so a second call would add to the rows already there.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            SubService subService = gson.fromJson(jsonArray.get(i).toString(), SubService.class);
                            list.add(subService);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonUtils.showProgress(progressDialog, SubServiceActivity.this, false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                CommonUtils.showProgress(progressDialog, SubServiceActivity.this, false);
                Toast.makeText(SubServiceActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getSearchResult(String textSearch) {
        // Empty text returns at once, so the previous results and their visibility stay as they
        // were.
        if (TextUtils.isEmpty(textSearch))
            return;
        // Every keystroke starts its own request and cancels the one before, so a late reply to
        // an older query cannot replace the newer results.
        if (searchServiceNameCall != null) searchServiceNameCall.cancel();
        searchServiceNameCall = ApiClient.getClient().searchServiceName(sp_main.getKeyJwtAccess(), textSearch);
        searchServiceNameCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A null body hides the result list but leaves listSearch unchanged.
                if (response.body() == null) {
                    searchRCV.setVisibility(View.GONE);
                    return;
                }
                JSONArray jsonArray;
                try {
                    jsonArray = new JSONArray(response.body());
                    Log.d("LOGGING", "onResponse: " + jsonArray);
                    if(response.code() == 200) {
                        Gson gson = new Gson();
                        // The list is cleared before filling so that only the latest query's
                        // matches remain. Zero matches leave the list empty but do not change its
                        // visibility.
                        listSearch.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            SubServCat subServCat = gson.fromJson(jsonArray.get(i).toString(), SubServCat.class);
                            listSearch.add(subServCat);
                        }
                        adapterSearch.notifyDataSetChanged();
                        if (listSearch.size() > 0)
                            searchRCV.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Retrofit reports a cancelled call through onFailure; ignoring it keeps the newer
                // query's results from being hidden.
                if (call.isCanceled()) return;
                searchRCV.setVisibility(View.GONE);
            }
        });


    }

    /**
     * The position is read from listSearch, and its id and both names go to
     * ServiceScheduleActivity as "id", "title" and "title_arabic".
     */
    @Override
    public void itemOnClick(int position) {
        Intent intent = new Intent(SubServiceActivity.this, ServiceScheduleActivity.class);
        intent.putExtra("id", listSearch.get(position).getId());
        intent.putExtra("title", listSearch.get(position).getName());
        intent.putExtra("title_arabic", listSearch.get(position).getArabicName());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only back_btn is handled; clicks on any other view do nothing.
        switch (v.getId()) {
            case R.id.back_btn:
                super.onBackPressed();
                break;
        }

    }

    @Override
    public void onSearchViewShown() {

    }

    /**
     * Closing the search hides the results and makes the toolbar and search view visible again.
     */
    @Override
    public void onSearchViewClosed() {
        searchRCV.setVisibility(View.GONE);
        searchView.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        getSearchResult(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        getSearchResult(newText);
        return true;
    }
}
