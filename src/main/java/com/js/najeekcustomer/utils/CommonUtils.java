/*
 * Gathers static UI helpers used across screens: inline field errors, one-button alert dialogs, a
 * shared progress-dialog toggle, email format checking and the app language switch. changeLanguage
 * and getCurrentLocale both go through SP_Main, so getCurrentLocale reads back the language that
 * changeLanguage saved.
 */
package com.js.najeekcustomer.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.js.najeekcustomer.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class CommonUtils {
    /**
     * Arrays.asList gives a fixed-size list, so add or remove throws
     * UnsupportedOperationException; entries are strings matched by equals.
     */
    public static final List<String> outOfService = Arrays.asList("38","40");

    //    Show setError
    public static void setErrorOnEditText(EditText editText, String errorString) {
        editText.setError(errorString);
        editText.requestFocus();
        // Replaces any touch listener already set on the field and stays attached. Each touch
        // clears the error and focus, and returning false lets the touch still reach the field.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                editText.setError(null);
                editText.clearFocus();
                return false;
            }
        });
    }

    // Show description dialog
    public static void descriptionDialog(Activity activity, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle(activity.getResources().getString(R.string.service_description));
        alertDialog.setMessage(message);
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, activity.getResources().getString(R.string.ok), (dialog, which) -> {
            dialog.dismiss();
        });
        alertDialog.show();
    }

    // Show error dialog
    public static void errorDialog(Activity activity, String message, String title) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, activity.getResources().getString(R.string.ok), (dialog, which) -> {
            dialog.dismiss();
        });
        alertDialog.show();
    }

    //Show Progress
    public static void showProgress(ProgressDialog progressDialog, Activity activity, boolean show) {
        // Title, message and the non-cancelable flag are reset on every call, so one dialog can be
        // passed for both show and hide. The isShowing checks prevent a second show and a dismiss
        // of a hidden dialog.
        progressDialog.setTitle(activity.getResources().getString(R.string.app_name));
        progressDialog.setMessage(activity.getResources().getString(R.string.please_wait) + "...");
        progressDialog.setCancelable(false);
        if (show) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    public static boolean isEmailValid(String email) {
        return Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$", Pattern.CASE_INSENSITIVE).matcher(email).matches();
    }

    public static void changeLanguage(String lang, Context context) {
        //save lang in shared preference
        SP_Main.getInstance(context).setAppLanguage(lang);
        Resources resources = context.getResources();

        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration conf = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(new Locale(lang)); // API 17+ only.
        } else {
            conf.locale = new Locale(lang);
        }
        resources.updateConfiguration(conf, dm);

    }

    public static Locale getCurrentLocale(Context context){
        // Only the stored value "ar" yields Arabic; null or any other value falls back to the
        // device default locale.
        String language = SP_Main.getInstance(context).getAppLanguage();
        if ("ar".equals(language)) {
            return new Locale("ar");
        } else {
            return Locale.getDefault();
        }
    }

}
