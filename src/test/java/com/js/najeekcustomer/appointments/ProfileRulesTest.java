/*
 * Checks that the profile screen in MainActivity refuses bad input field by field and that refused
 * saves leave the backend user unchanged. It then checks that a profile missing gender and
 * longitude loads with no gender chosen and, while the app runs in Arabic, saves the gender in
 * English. Every save goes through the R.id.code button via two helpers: one checks a field error
 * and restores the loaded text, the other waits for a toast.
 */
package com.js.najeekcustomer.appointments;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.js.najeekcustomer.AppTest;
import com.js.najeekcustomer.R;
import com.js.najeekcustomer.utils.CommonUtils;
import com.js.najeekcustomer.views.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.js.najeekcustomer.appointments.AppointmentJobsTest.profile;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J26 rules: each empty or wrong profile field is refused with its message and nothing is saved. */
public class ProfileRulesTest extends AppTest {

    @Test
    public void profileRefusesEachEmptyOrWrongField() {
        String phone = logInNewUser();
        MainActivity main = profile();
        main.findViewById(R.id.etLocation).performClick();
        // Tapping the location field starts a picker for result; answering it with a location
        // intent keeps location from being the first refusal.
        ShadowActivity.IntentForResult picking = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(picking.intent, Activity.RESULT_OK, new Intent()
                .putExtra("location", "Malaz, Riyadh").putExtra("latitude", "24.6630").putExtra("longitude", "46.7330"));

        refusedWithError(main, R.id.etName, "", R.string.profile_name);
        refusedWithError(main, R.id.etIqamaNo, "", R.string.profile_iqama);
        Spinner gender = main.findViewById(R.id.etGender);
        // Position 0 is the unchosen entry, refused by toast; a chosen gender is then set back so
        // the later fields are reached.
        gender.setSelection(0);
        refusedWithToast(main, R.string.gender_message);
        gender.setSelection(2);
        refusedWithError(main, R.id.etPhone, "", R.string.profile_phone);
        refusedWithError(main, R.id.etEmail, "", R.string.profile_email);
        // Beyond empty input, an address without a dot after the @ is refused with its own
        // message.
        refusedWithError(main, R.id.etEmail, "patient@example", R.string.profile_invalid_email);
        ((EditText) main.findViewById(R.id.etLocation)).setText("");
        refusedWithToast(main, R.string.profile_location);

        // The stored address and gender are unchanged, so no refused save, nor the picked Malaz
        // location, reached the server.
        assertEquals("Olaya, Riyadh", backend.userState(phone).getAsJsonObject("user").get("address").getAsString());
        assertEquals("Male", backend.userState(phone).getAsJsonObject("user").get("gender").getAsString());
    }

    // A profile with no gender or longitude loads with "select gender"; saved in Arabic, the gender goes as "Male".
    @Test
    public void profileWithoutGenderLoadsUnchosenAndSavesTheGenderInEnglish() {
        String phone = logInNewUser();
        // Gender and longitude are blanked on the server before the profile screen loads.
        post("users/update_profile_customer", sp.getKeyJwtAccess(), "gender", "", "longitude", "");
        CommonUtils.changeLanguage("ar", RuntimeEnvironment.getApplication()); // as SplashActivity applies it
        MainActivity main = profile();
        Spinner gender = main.findViewById(R.id.etGender);
        // Index 0 is the unchosen gender entry.
        assertEquals(0, gender.getSelectedItemPosition());
        // Position 1 on the Arabic screen is saved as Male, as the backend check below shows.
        gender.setSelection(1);
        ((EditText) main.findViewById(R.id.etLocation)).setText("Olaya, Riyadh");
        main.findViewById(R.id.code).performClick();
        waitForToast("Profile updated");
        assertEquals("Male", backend.userState(phone).getAsJsonObject("user").get("gender").getAsString());
    }

    /** Sets one field to a refused value, saves, checks its error, and puts the loaded value back. */
    private static void refusedWithError(MainActivity main, int field, String value, int message) {
        // The refused value is typed and saved, and the error is compared through String.valueOf
        // because getError returns a CharSequence.
        EditText editText = main.findViewById(field);
        String loaded = text(editText);
        editText.setText(value);
        main.findViewById(R.id.code).performClick();
        assertEquals(main.getString(message), String.valueOf(editText.getError()));
        // Clearing the error and restoring the loaded text makes the next refusal start from a
        // valid form.
        editText.setError(null);
        editText.setText(loaded);
    }

    private static void refusedWithToast(MainActivity main, int message) {
        // Resetting first means an earlier identical toast cannot satisfy the wait.
        ShadowToast.reset();
        main.findViewById(R.id.code).performClick();
        waitForToast(main.getString(message));
    }
}
