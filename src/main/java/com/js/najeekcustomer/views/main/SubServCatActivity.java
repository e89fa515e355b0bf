/*
 * Lists the sub-services of one category, whose id comes from the intent's "id" extra, and builds
 * a slash-joined title path for the next screens. initialize reads the extras and extends one of
 * the two titles according to the app language. initRCV then hands both titles to the adapter, and
 * the request fills the adapter's list. That order matters: the adapter must receive the extended
 * titles and exist before the response arrives. The Next button starts the adapter's intent when
 * it has an "id" extra, otherwise it shows a toast.
 */
package com.js.najeekcustomer.views.main;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.js.najeekcustomer.R;
import com.js.najeekcustomer.adapters.main.AdapterSubServCat;
import com.js.najeekcustomer.models.main.SubServCat;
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

public class SubServCatActivity extends AppCompatActivity implements View.OnClickListener {

    private SP_Main sp_main;
    private AdapterSubServCat adapter;
    private List<SubServCat> list = new ArrayList<>();
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView rvSubServiceCate;
    private String subCatId = "";
    private TextView tvSubServ;
    private ProgressDialog progressDialog;
    /**
     * Both start from the prev_title and prev_arabic_title extras and stay null if those are
     * absent; initialize extends at most one of them.
     */
    private String title, titleArabic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_serv_cat);

        initialize();
        initRCV();
        // Runs after initRCV so the callback has an adapter to notify.
        getSubServicesAPI(subCatId);

    }

    private void getSubServicesAPI(String categoryId) {
        CommonUtils.showProgress(progressDialog, SubServCatActivity.this, true);
        ApiClient.getClient().getSubServicesCat(sp_main.getKeyJwtAccess(), categoryId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Retrofit leaves body() null for non-2xx replies, so those only hide the dialog,
                // without any message.
                if (response.body() == null) {
                    CommonUtils.showProgress(progressDialog, SubServCatActivity.this, false);
                    return;
                }
                try {
                    JSONArray jsonArray = new JSONArray(response.body());
                    Log.d("LOGGING", "onResponse: " + jsonArray);

                    // Entries are added only when the status is exactly 200.
                    if (response.code() == 200) {
                        CommonUtils.showProgress(progressDialog, SubServCatActivity.this, false);
                        Gson gson = new Gson();
                        // Each element is turned back into JSON text, decoded by Gson and appended
                        // to the list, without clearing earlier entries.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            SubServCat subServCat = gson.fromJson(jsonArray.get(i).toString(), SubServCat.class);
                            list.add(subServCat);
                        }
                        adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Hides the dialog on malformed JSON, since the success branch that normally
                    // hides it is skipped.
                    CommonUtils.showProgress(progressDialog, SubServCatActivity.this, false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                CommonUtils.showProgress(progressDialog, SubServCatActivity.this, false);
                Toast.makeText(SubServCatActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void initRCV() {
        layoutManager = new LinearLayoutManager(this);
        rvSubServiceCate.setLayoutManager(layoutManager);
        // Receives the titles already extended by initialize, so the adapter passes on the full
        // path.
        adapter = new AdapterSubServCat(this, list, title, titleArabic);
        rvSubServiceCate.setAdapter(adapter);

    }

    private void initialize() {
        sp_main = SP_Main.getInstance(this);
        if (getIntent().hasExtra("id")) {
            subCatId = getIntent().getStringExtra("id");
        }

        if (getIntent().hasExtra("prev_title")) {
            title = getIntent().getStringExtra("prev_title");
        }

        if (getIntent().hasExtra("prev_arabic_title")) {
            titleArabic = getIntent().getStringExtra("prev_arabic_title");
        }

        progressDialog = new ProgressDialog(this);

        ImageButton back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        findViewById(R.id.btnNext).setOnClickListener(this);

        rvSubServiceCate = findViewById(R.id.rvSubServiceCate);
        tvSubServ = findViewById(R.id.tvSubServ);

        // The language choice runs only when a "title" extra exists, even though the Arabic branch
        // reads "arabic_title".
        if (getIntent().hasExtra("title")) {
            // With language "ar" only the Arabic path grows; otherwise only the other one, so
            // title "Home" plus extra "Cleaning" becomes "Home/Cleaning".
            if (sp_main.getAppLanguage().equals("ar")) {
                titleArabic = String.format("%s/%s", titleArabic, String.format("%s", getIntent().getStringExtra("arabic_title")));
                tvSubServ.setText(getIntent().getStringExtra("arabic_title"));
            } else {
                title = String.format("%s/%s", title, String.format("%s", getIntent().getStringExtra("title")));
                tvSubServ.setText(getIntent().getStringExtra("title"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnNext) {
            // getPosition is called twice, once to check for an "id" extra and once to get the
            // intent to start.
            if (adapter.getPosition().hasExtra("id")) {
                startActivity(adapter.getPosition());
            } else {
                Toast.makeText(SubServCatActivity.this, R.string.service_message, Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.back_btn) {
            super.onBackPressed();
        }
    }

}
