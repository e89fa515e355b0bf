package com.js.najeekcustomer.views.utils;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.js.najeekcustomer.R;
import com.js.najeekcustomer.adapters.utils.AdapterPendingService;
import com.js.najeekcustomer.databinding.ActivityPendingAppointmentBinding;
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

public class PendingAppointmentActivity extends AppCompatActivity {

    private ActivityPendingAppointmentBinding binding ;
    private ProgressDialog progressDialog;
    private SP_Main sp_main;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * The adapter receives this list in initRCV, and the callback appends to it before notifying.
     */
    private List<PaidServices> list = new ArrayList<> ();
    private AdapterPendingService adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate ( savedInstanceState );
      binding =  DataBindingUtil.setContentView ( this,R.layout.activity_pending_appointment );

        initialize();

    }

    private void initialize() {
        sp_main = SP_Main.getInstance(this);
        progressDialog = new ProgressDialog(this);
        ImageButton back = findViewById ( R.id.back_btn );
        back.setOnClickListener ( v -> {
            super.onBackPressed ( );
        } );
        // initRCV must run before the request so that the adapter exists when the callback
        // notifies it.
        initRCV ( );
        getPendingServices ( );
    }

    private void initRCV() {
        layoutManager = new LinearLayoutManager ( this );
        binding.rvPaidServices.setLayoutManager ( layoutManager );
        binding.rvPaidServices.setHasFixedSize ( true );
        adapter = new AdapterPendingService(this,list);
        binding.rvPaidServices.setAdapter(adapter);
    }

    private void getPendingServices(){
        CommonUtils.showProgress (progressDialog,this,true );
        ApiClient.getClient ().getPendingAppointment ( sp_main.getKeyJwtAccess ( )).enqueue ( new Callback < String > ( ) {
            @Override
            public void onResponse(Call < String > call , Response < String > response) {
                // A null body, which Retrofit returns for non-2xx replies, only hides the dialog
                // and leaves the list empty.
                if (response.body () == null){
                    CommonUtils.showProgress ( progressDialog,PendingAppointmentActivity.this,false );
                    return;
                }
                try {
                    JSONArray jsonArray ;
                    // A body that is not a JSON array throws JSONException and goes to the catch
                    // below.
                    jsonArray = new JSONArray ( response.body ( ) );
                    Log.d ( "LOGGING" , "onResponse: " + jsonArray );
                    if (response.code ( ) == 200){
                        CommonUtils.showProgress ( progressDialog,PendingAppointmentActivity.this,false );
                        Gson gson = new Gson ();
                        for (int i = 0; i < jsonArray.length ( ); i++) {
                            // Each array element is parsed separately. Three elements add three
                            // rows, redrawn together by the single notify after the loop.
                            PaidServices mServices = gson.fromJson(jsonArray.get(i).toString (), PaidServices.class);
                            list.add(mServices);
                        }
                        adapter.notifyDataSetChanged ( );
                    }
                } catch (JSONException e) {
                    e.printStackTrace ( );
                    CommonUtils.showProgress ( progressDialog,PendingAppointmentActivity.this,false );
                    // A parse failure leaves the list as it was and shows the generic response
                    // message.
                    Toast.makeText(PendingAppointmentActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call < String > call , Throwable t) {
    CommonUtils.showProgress ( progressDialog,PendingAppointmentActivity.this,false );
    Toast.makeText(PendingAppointmentActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();
            }
        } );
    }

}
