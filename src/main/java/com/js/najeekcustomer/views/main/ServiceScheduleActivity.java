/*
 * Collects the date-time and the location for a booking before the provider search. Each picker
 * change stores a formatted date-time string, and the location comes back from LocationActivity
 * through onActivityResult with request code 200. The Next button checks both values and then
 * forwards the category id, titles, date-time and coordinates to ServiceProviderActivity.
 */
package com.js.najeekcustomer.views.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.js.najeekcustomer.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ServiceScheduleActivity extends AppCompatActivity implements View.OnClickListener, SingleDateAndTimePicker.OnDateChangedListener {

    private Button btn_next;
    private TextView tvDateTime;
    private TextView tvLocation;
    private SingleDateAndTimePicker dateTimePicker;
    private String latitude;
    private String longitude;
    /**
     * Stays empty until the picker reports a change, and while empty, Next only shows a toast.
     */
    private String dateTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_schedule);
        
        initialize();
    }

    private void initialize() {
        
        btn_next = findViewById(R.id.btn_next);
        tvDateTime = findViewById(R.id.tvDateTime);
        tvLocation = findViewById(R.id.tvLocation);

        dateTimePicker = findViewById(R.id.dateTimePicker);
        
        // The picker uses a 12-hour display and steps through every minute.
        dateTimePicker.setIsAmPm(true);
        dateTimePicker.setStepSizeMinutes(1);

        ImageButton back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);

        dateTimePicker.addOnDateChangedListener(this);
        btn_next.setOnClickListener(this);
        tvLocation.setOnClickListener(this);
       
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            // The date-time check runs first, so with neither value set only the date-time toast
            // appears.
            if (TextUtils.isEmpty(dateTime)) {
                Toast.makeText(ServiceScheduleActivity.this, R.string.select_datetime, Toast.LENGTH_SHORT).show();
                return;
            } else if (tvLocation.getText().equals("Select Location")) {
                Toast.makeText(ServiceScheduleActivity.this, R.string.select_location, Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent(ServiceScheduleActivity.this, ServiceProviderActivity.class);
            // The incoming "id" is forwarded under the key "service_id", the key
            // ServiceProviderActivity reads.
            intent.putExtra("service_id", getIntent().getStringExtra("id"));
            intent.putExtra("title", getIntent().getStringExtra("title"));
            intent.putExtra("title_arabic", getIntent().getStringExtra("title_arabic"));
            intent.putExtra("date_time", dateTime);
            intent.putExtra("longitude", longitude);
            intent.putExtra("latitude", latitude);
            startActivity(intent);

        } else if (v.getId() == R.id.tvLocation) {
            // Request code 200 is the value onActivityResult matches.
            startActivityForResult(new Intent(ServiceScheduleActivity.this, LocationActivity.class), 200);
        } else if (v.getId() == R.id.back_btn) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDateChanged(String displayed, Date date) {
        tvDateTime.setText(displayed);
        // The stored value uses the pattern ServiceProviderActivity parses; a choice of 2:30 PM is
        // stored with the time part 14:30:00.
        dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                // Coordinates and label update only when the result carries a "location" extra; a
                // cancelled result keeps the earlier values.
                if (data.hasExtra("location")) {
                    latitude = data.getStringExtra("latitude");
                    longitude = data.getStringExtra("longitude");
                    tvLocation.setText(data.getStringExtra("location"));
                }
            }
        }
    }
}
