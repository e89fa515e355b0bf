/*
 * Lists the customer's appointments in a RecyclerView inside a fragment. Each view creation runs
 * initialize, which binds a new adapter to the fragment's single appointments list and starts
 * getAppointmentListAPI. That call sends the stored JWT, parses the JSON array reply with Gson
 * into Appointments, then clears and refills the list while notifying the adapter. A progress
 * dialog is shown while the call runs, and every callback path closes it.
 */
package com.js.najeekcustomer.views.utils;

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
import com.js.najeekcustomer.adapters.utils.AdapterAppointmentList;
import com.js.najeekcustomer.models.common.Appointments;
import com.js.najeekcustomer.network.ApiClient;
import com.js.najeekcustomer.utils.CommonUtils;
import com.js.najeekcustomer.utils.SP_Main;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentAppoiment extends Fragment {
    private SP_Main sp_main;
    private RecyclerView.LayoutManager layoutManager;
    private AdapterAppointmentList adapter;
    private ProgressDialog progressDialog;
    private RecyclerView rvAppoiment;
    /**
     * The adapter shares this exact object, so the list must be changed in place rather than
     * reassigned.
     */
    private ArrayList<Appointments> appointmentsArrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates a fresh view each time but keeps the same list; the refetch replaces its rows.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_appoiment, container, false);
        initialize(view);
        return view;
    }

    private void initialize(View view) {
        sp_main = SP_Main.getInstance(getActivity());
        // A new dialog is created for each view creation and tied to the hosting activity as its
        // context.
        progressDialog = new ProgressDialog(getActivity());
        rvAppoiment = view.findViewById(R.id.rvAppoiment);
        // initRCV runs before the fetch so the adapter exists when the reply calls
        // notifyDataSetChanged.
        initRCV();

        getAppointmentListAPI();
    }

    private void getAppointmentListAPI() {
        CommonUtils.showProgress(progressDialog, getActivity(), true);
        ApiClient.getClient().getAppointmentList(sp_main.getKeyJwtAccess()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // An empty or error reply closes the dialog and leaves the current rows untouched.
                if (response.body() == null) {
                    CommonUtils.showProgress(progressDialog, getActivity(), false);
                    return;
                }
                try {
                    // A reply that is not a JSON array throws JSONException, which is caught below
                    // and only closes the dialog.
                    JSONArray jsonArray = new JSONArray(response.body());
                    Log.d("LOGGING", "onResponse: " + jsonArray);
                    if (response.code() == 200) {
                        CommonUtils.showProgress(progressDialog, getActivity(), false);

                        Gson gson = new Gson();
                        // The list is only cleared after the body has parsed as an array with code
                        // 200, so a failed refresh keeps the old rows visible.
                        appointmentsArrayList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Appointments appointments = gson.fromJson(jsonArray.get(i).toString(), Appointments.class);
                            appointmentsArrayList.add(appointments);
                            // Notifying inside the loop redraws the whole list after each added
                            // row, so three appointments cause three full refreshes.
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonUtils.showProgress(progressDialog, getActivity(),false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Transport or conversion failures close the dialog and show the generic failure
                // message.
                CommonUtils.showProgress(progressDialog, getActivity(),false);
                Toast.makeText(getActivity(), R.string.response_meeage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initRCV() {
        layoutManager = new LinearLayoutManager(getActivity());
        rvAppoiment.setLayoutManager(layoutManager);
        rvAppoiment.setHasFixedSize(true);
        adapter = new AdapterAppointmentList(appointmentsArrayList, getActivity());
        rvAppoiment.setAdapter(adapter);
    }
}
