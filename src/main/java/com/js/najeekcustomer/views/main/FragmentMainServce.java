/*
 * Lists the main service categories. When the view is created, it fetches them with the stored JWT
 * and parses the JSON array with Gson into a list shared with AdapterMainService. It then
 * refreshes the adapter. Tapping a row shows that item's long description in the app language. A
 * btnNext click starts the Intent the adapter exposes, but only if it carries an "id" extra.
 */
package com.js.najeekcustomer.views.main;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.js.najeekcustomer.R;
import com.js.najeekcustomer.adapters.main.AdapterMainService;
import com.js.najeekcustomer.models.main.MainService;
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

public class FragmentMainServce extends Fragment implements View.OnClickListener, AdapterMainService.itemOnClickInterface {
    private RecyclerView rvMainService;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * The adapter holds this same list object, so items appended here appear after
     * notifyDataSetChanged without passing a new list.
     */
    private List<MainService> list = new ArrayList<>();
    private ProgressDialog progressDialog;
    private AdapterMainService adapter;
    private SP_Main sp_main;
    private Fragment fragment;

    public FragmentMainServce() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_main_servce, container, false);
        initialize(view);
        return view;
    }

    private void initialize(View view) {
        sp_main = SP_Main.getInstance(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        rvMainService = view.findViewById(R.id.rvMainService);
        initRCV();
        // Called after the adapter is attached, so rows parsed in the callback can be shown by
        // notifying it.
        getMainServicesAPI();
    }

    private void initRCV() {
        layoutManager = new LinearLayoutManager(getActivity());
        rvMainService.setLayoutManager(layoutManager);
        rvMainService.setHasFixedSize(true);
        adapter = new AdapterMainService(getActivity(), list, this);
        rvMainService.setAdapter(adapter);
    }

    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_container, fragment)
                    .commit();
            return true;
        }
        return false;
    }

    private void getMainServicesAPI() {
        CommonUtils.showProgress(progressDialog, getActivity(), true);
        ApiClient.getClient().getMainServices(sp_main.getKeyJwtAccess()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The progress dialog is closed on every path except a reply with a non-null body
                // and a status other than 200.
                if (response.body() != null) {
                    try {
                        // The body is parsed as an array before the status is checked. A body that
                        // is not a JSON array throws JSONException, which closes the dialog.
                        JSONArray array = new JSONArray(response.body());
                        Log.d("LOGGING", "onResponse: " + array);
                        if (response.code() == 200) {
                            CommonUtils.showProgress(progressDialog, getActivity(), false);
                            Gson gson = new Gson();
                            for (int i = 0; i < array.length(); i++) {
                                // Each element is converted back to a string and mapped by Gson
                                // onto MainService's fields.
                                MainService service = gson.fromJson(array.get(i).toString(), MainService.class);
                                list.add(service);
                                // The adapter is notified after every added item, not once after
                                // the loop.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonUtils.showProgress(progressDialog, getActivity(), false);
                    }
                } else {
                    CommonUtils.showProgress(progressDialog, getActivity(), false);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                CommonUtils.showProgress(progressDialog, getActivity(), false);
                Toast.makeText(getActivity(), R.string.response_meeage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnNext) {
            // getPosition returns an Intent. A missing "id" extra means no service has been
            // selected yet, so the user is shown a prompt instead.
            if (adapter.getPosition().hasExtra("id")) {
                startActivity(adapter.getPosition());
            } else {
                Toast.makeText(getActivity(), R.string.service_message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void itemOnClick(int position) {
        // The position indexes the same list the adapter displays. An app language of "ar" selects
        // the Arabic long description.
        if (sp_main.getAppLanguage().equals("ar"))
            CommonUtils.descriptionDialog(getActivity(), list.get(position).getArabicLongDescription());
        else
            CommonUtils.descriptionDialog(getActivity(), list.get(position).getLongDescription());
    }
}
