package com.js.najeekcustomer.views.utils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.js.najeekcustomer.R;
import com.js.najeekcustomer.databinding.ActivitySplashBinding;
import com.js.najeekcustomer.utils.CommonUtils;
import com.js.najeekcustomer.utils.SP_Main;
import com.js.najeekcustomer.views.auth.LoginActivity;
import com.js.najeekcustomer.views.main.MainActivity;

public class SplashActivity extends AppCompatActivity {

    private ActivitySplashBinding binding;
    private SP_Main sp_main;
    /**
     * Created while the activity is built on the main thread, so the delayed task also runs on the
     * main thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash);
        sp_main = SP_Main.getInstance(this);
        // The preferences are read when the task runs after the 3000 ms delay, not when it is
        // posted.
        handler.postDelayed(() -> {
            if (sp_main.getAppLanguage() != null && sp_main.getIsLogin()) {
                CommonUtils.changeLanguage(sp_main.getAppLanguage(), this);
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            } else if (!sp_main.getIsLogin() && sp_main.getAppLanguage() != null) {
                CommonUtils.changeLanguage(sp_main.getAppLanguage(), this);
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                finish();
            } else {
                startActivity(new Intent(SplashActivity.this, FlowActivity.class));
                finish();
            }

        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // Leaving before the delay ends opens no next screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
