/*
 * Lets the user pick English or Arabic, applies and stores the choice, then sends the user to the
 * main screen if logged in or to login otherwise. Both buttons follow the same steps and differ
 * only in the "en" or "ar" code.
 */
package com.js.najeekcustomer.views.utils;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.js.najeekcustomer.R;
import com.js.najeekcustomer.utils.CommonUtils;
import com.js.najeekcustomer.utils.SP_Main;
import com.js.najeekcustomer.views.auth.LoginActivity;
import com.js.najeekcustomer.views.main.MainActivity;

public class LanguageActivity extends AppCompatActivity {
    private Button btn_arabic,btn_english;
    private SP_Main sp_main;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        initialize();
    }

    private void initialize() {
        sp_main = SP_Main.getInstance(this);
        btn_arabic=findViewById(R.id.btn_arabic);
        btn_english=findViewById(R.id.btn_english);

        // The language is applied through CommonUtils and saved before the next screen is started.
        btn_english.setOnClickListener(view -> {
            if (sp_main.getIsLogin()){
                CommonUtils.changeLanguage("en",this);
                sp_main.setAppLanguage("en");
                startMainActivity();
            }else {
                CommonUtils.changeLanguage("en",this);
                sp_main.setAppLanguage("en");
                startLoginActivity();
            }
        });

        btn_arabic.setOnClickListener(view -> {
            if (sp_main.getIsLogin()){
                CommonUtils.changeLanguage("ar",this);
                sp_main.setAppLanguage("ar");
                startMainActivity();
            }else {
                CommonUtils.changeLanguage("ar",this);
                sp_main.setAppLanguage("ar");
                startLoginActivity();
            }
        });
    }

    private void startMainActivity(){
        Intent intent=new Intent(this, MainActivity.class);
        // CLEAR_TOP removes screens above an existing MainActivity instance, and finish drops this
        // chooser so that back does not return to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void startLoginActivity(){
        Intent intent=new Intent(this, LoginActivity.class);
        // Uses the same flags and finish as startMainActivity, so the chooser also leaves the
        // stack on the way to login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
