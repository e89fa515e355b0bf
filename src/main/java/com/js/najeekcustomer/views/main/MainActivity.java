/*
 * Each change or submit of the search text sends searchServiceName with the stored JWT and the
 * text. The JSON array in the reply is parsed item by item into SubServCat objects in listSearch,
 * which AdapterSearch reads by reference. A tapped result opens ServiceScheduleActivity with the
 * item's id and both names. Menu entries either replace the fragment in main_container or start
 * another activity. Logout clears the stored session through SP_Main and restarts at
 * SplashActivity in a fresh task.
 */
package com.js.najeekcustomer.views.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.js.najeekcustomer.R;
import com.js.najeekcustomer.adapters.AdapterSearch;
import com.js.najeekcustomer.adapters.ClickCallback;
import com.js.najeekcustomer.models.main.SubServCat;
import com.js.najeekcustomer.network.ApiClient;
import com.js.najeekcustomer.utils.SP_Main;
import com.js.najeekcustomer.views.profile.FragmentProfile;
import com.js.najeekcustomer.views.profile.MyLocationActivity;
import com.js.najeekcustomer.views.utils.FeedbackListActivity;
import com.js.najeekcustomer.views.utils.FragmentAppoiment;
import com.js.najeekcustomer.views.utils.FragmentHome;
import com.js.najeekcustomer.views.utils.LanguageActivity;
import com.js.najeekcustomer.views.utils.PaidServicesActivity;
import com.js.najeekcustomer.views.utils.PendingAppointmentActivity;
import com.js.najeekcustomer.views.utils.SplashActivity;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The hub: FragmentHome and the other tabs in main_container, the service search opened from
 * FragmentHome, and a menu to the customer's other screens and logout.
 */
public class MainActivity extends AppCompatActivity implements MaterialSearchView.SearchViewListener,
        MaterialSearchView.OnQueryTextListener, ClickCallback {

    /**
     * Stored settings: the source of the JWT for searches and the target of logout.
     */
    private SP_Main sp_main;
    private Toolbar toolbar;
    private RecyclerView searchRCV;
    /**
     * The same list object is given to AdapterSearch; it is cleared and refilled, never replaced,
     * so the adapter keeps seeing the current results.
     */
    private List<SubServCat> listSearch = new ArrayList<>();
    private AdapterSearch adapterSearch;
    /**
     * The most recent search request, kept so the next query can cancel it.
     */
    private Call<String> searchCall;
    /**
     * FragmentHome's search button opens it.
     */
    public MaterialSearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initialize();
    }

    private void initialize() {
        sp_main = SP_Main.getInstance(MainActivity.this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        searchView = findViewById(R.id.search_view);
        searchView.setOnSearchViewListener(this);
        searchView.setOnQueryTextListener(this);

        searchRCV = findViewById(R.id.search_result);
        searchRCV.setLayoutManager(new LinearLayoutManager(MainActivity.this));
        // This activity is passed as the ClickCallback, so taps on results arrive at itemOnClick.
        adapterSearch = new AdapterSearch(MainActivity.this, listSearch, this);
        searchRCV.setAdapter(adapterSearch);

        // Runs on every onCreate, including when the activity is recreated, so the home fragment
        // is put in main_container again then.
        loadFragment(new FragmentHome());
    }

    private void loadFragment(Fragment fragment) {
        // Uses replace with no back stack entry, so Back from a tab does not return to the
        // previous tab.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_container, fragment)
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home:
                loadFragment(new FragmentHome());
                return true;
            case R.id.menu_appointments:
                loadFragment(new FragmentAppoiment());
                return true;
            case R.id.menu_profile:
                loadFragment(new FragmentProfile());
                return true;
            case R.id.menu_paid_services:
                startActivity(new Intent(MainActivity.this, PaidServicesActivity.class));
                return true;
            case R.id.menu_pending_appointments:
                startActivity(new Intent(MainActivity.this, PendingAppointmentActivity.class));
                return true;
            case R.id.menu_feedback:
                startActivity(new Intent(MainActivity.this, FeedbackListActivity.class));
                return true;
            case R.id.menu_my_location:
                startActivity(new Intent(MainActivity.this, MyLocationActivity.class));
                return true;
            case R.id.menu_language:
                startActivity(new Intent(MainActivity.this, LanguageActivity.class));
                return true;
            case R.id.menu_logout:
                // The stored session is cleared first; NEW_TASK with CLEAR_TASK then removes every
                // activity in the task, so Back cannot return to this screen.
                sp_main.logoutUser();
                Intent intent = new Intent(MainActivity.this, SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                return true;
        }
        // Any other id, such as the toolbar's home button, goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * An empty query asks nothing; each reply replaces the shown results.
     */
    private void getSearchResult(String textSearch) {
        // Empty or null text returns before the cancel below, so a request already in flight still
        // runs, and the shown results stay as they are.
        if (TextUtils.isEmpty(textSearch))
            return;
        // A newer query cancels the older request, so its late reply cannot replace newer results.
        if (searchCall != null) searchCall.cancel();
        // ApiClient's call returns the raw reply body as a String, which is parsed by hand below.
        searchCall = ApiClient.getClient().searchServiceName(sp_main.getKeyJwtAccess(), textSearch);
        searchCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Retrofit gives a null body for error replies, so the results are hidden but
                // listSearch keeps its old items.
                if (response.body() == null) {
                    searchRCV.setVisibility(View.GONE);
                    return;
                }
                try {
                    // Parsing comes before the status check; a body that is not a JSON array
                    // throws JSONException and leaves the list unchanged.
                    JSONArray array = new JSONArray(response.body());
                    Log.d("LOGGING", "onResponse: " + array);
                    // Only status 200 replaces the list; other successful codes parse the body but
                    // change nothing.
                    if (response.code() == 200) {
                        Gson gson = new Gson();
                        listSearch.clear();
                        for (int i = 0; i < array.length(); i++) {
                            // Each element is turned back into JSON text and parsed by Gson into a
                            // SubServCat; the list was cleared just before, so results from
                            // different queries never mix.
                            listSearch.add(gson.fromJson(array.get(i).toString(), SubServCat.class));
                        }
                        adapterSearch.notifyDataSetChanged();
                        // An empty array hides the result list rather than showing an empty one.
                        searchRCV.setVisibility(listSearch.size() > 0 ? View.VISIBLE : View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Retrofit reports cancelled calls through onFailure too; returning here keeps a
                // cancelled older query from hiding newer results.
                if (call.isCanceled()) return;
                // Real failures, such as no network, hide the result list.
                searchRCV.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void itemOnClick(int position) {
        // The position indexes listSearch as it was when the row was bound; getName goes as
        // "title" and getArabicName as "title_arabic".
        Intent intent = new Intent(MainActivity.this, ServiceScheduleActivity.class);
        intent.putExtra("id", listSearch.get(position).getId());
        intent.putExtra("title", listSearch.get(position).getName());
        intent.putExtra("title_arabic", listSearch.get(position).getArabicName());
        startActivity(intent);
    }

    @Override
    public void onSearchViewShown() {
    }

    @Override
    public void onSearchViewClosed() {
        // Closing only hides the results; listSearch and any request in flight are left as they
        // are.
        searchRCV.setVisibility(View.GONE);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting sends the same request as typing; returning true marks the event as handled.
        getSearchResult(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each keystroke sends a request, and the cancel in getSearchResult leaves only the newest
        // one able to update the list.
        getSearchResult(newText);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open search first, so a second Back is needed to leave the activity.
        if (searchView.isSearchOpen())
            searchView.closeSearch();
        else
            super.onBackPressed();
    }
}
