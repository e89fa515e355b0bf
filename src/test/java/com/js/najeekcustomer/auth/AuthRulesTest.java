/*
 * Pins the order and wording of each client-side refusal on the register, login and reset screens,
 * and the server replies that follow once a form passes. Each refusal is checked, then the field
 * is set right and the form is submitted again, so the asserts also show which check comes first.
 * Field errors are read and cleared by assertError, and the Saudi number alert is told apart from
 * earlier alerts by identity in assertNewAlert.
 */
package com.js.najeekcustomer.auth;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.js.najeekcustomer.AppTest;
import com.js.najeekcustomer.R;
import com.js.najeekcustomer.views.auth.LoginActivity;
import com.js.najeekcustomer.views.auth.RegisterActivity;
import com.js.najeekcustomer.views.auth.ResetPasswordActivity;
import com.js.najeekcustomer.views.auth.VerifyCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.js.najeekcustomer.auth.AuthFlowTest.assertStarted;
import static com.js.najeekcustomer.auth.AuthFlowTest.register;
import static com.js.najeekcustomer.auth.AuthFlowTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules under J4, J6 and J7: form refusals, the Saudi phone pattern, the email check, server messages. */
public class AuthRulesTest extends AppTest {

    private static void assertError(EditText field, String message) {
        // Clearing the error keeps a stale error from passing the next click's check.
        assertEquals(message, String.valueOf(field.getError()));
        field.setError(null);
    }

    /** Shows a new alert with that message (the previous alert was another). */
    private static AlertDialog assertNewAlert(AlertDialog previous, String message) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Identity comparison makes each bad number prove that a new alert appeared, not the one
        // from the previous pass; a null previous accepts any alert.
        assertNotSame(previous, alert);
        assertEquals(message, shadowOf(alert).getMessage().toString());
        return alert;
    }

    /** Register: each empty or wrong field refused once, in the form's order, then the terms box, then a taken phone. */
    @Test
    public void registerRefusesEachFieldThenTakenPhone() {
        // The user taps Register before the cities have arrived (the main looper is not idled yet).
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).create();
        // Only create() has run, so the city spinner is still empty when the form is first
        // submitted.
        RegisterActivity r = screen.get();
        EditText email = r.findViewById(R.id.etEmail);
        Spinner cities = r.findViewById(R.id.etLocation);

        r.findViewById(R.id.code).performClick();
        assertError(r.findViewById(R.id.etName), "Enter your name");
        type(r.findViewById(R.id.etName), "Sara");
        r.findViewById(R.id.code).performClick();
        assertError(r.findViewById(R.id.etIqamaNo), "Enter your Iqama / ID number");
        type(r.findViewById(R.id.etIqamaNo), "2123456789");
        r.findViewById(R.id.code).performClick();
        // An unchosen gender is refused by toast, not by a field error.
        assertEquals("Please select your gender", ShadowToast.getTextOfLatestToast());
        ((Spinner) r.findViewById(R.id.etGender)).setSelection(1);
        r.findViewById(R.id.code).performClick();
        assertError(r.findViewById(R.id.etPass), "Enter a password");
        type(r.findViewById(R.id.etPass), "secret1");
        r.findViewById(R.id.code).performClick();
        assertError(r.findViewById(R.id.etPhone), "Enter your phone number");
        type(r.findViewById(R.id.etPhone), "5123456789");
        r.findViewById(R.id.code).performClick();
        assertError(email, "Enter your email");
        // Each address lacks part of a valid form: a domain dot, no space, a longer ending, a
        // local part, or a single @.
        for (String bad : new String[]{"sara@example", "sara example@mail.com", "sara@mail.c", "@mail.com", "sara@@mail.com"}) {
            type(email, bad);
            r.findViewById(R.id.code).performClick();
            assertError(email, "Enter a valid email");
        }
        // Dots, hyphens and digits in the local part and a multi-level domain all pass.
        type(email, "sara.a-1@mail.example.com");
        r.findViewById(R.id.code).performClick();
        // The city check comes after email; with zero cities the form stops at the city toast.
        assertEquals(0, cities.getCount());
        assertEquals("Please select your city", ShadowToast.getTextOfLatestToast());

        // Finishing the lifecycle lets the cities load, and the wait confirms the first city is
        // selected.
        screen.start().resume().visible();
        waitFor(() -> cities.getSelectedItemPosition() == 0);
        r.findViewById(R.id.code).performClick();
        // The mismatch is caught only after the city check, although both password fields were
        // reached earlier.
        assertError(r.findViewById(R.id.etConfirmPass), "Passwords do not match");
        type(r.findViewById(R.id.etConfirmPass), "secret1");
        r.findViewById(R.id.code).performClick();
        // 5123456789 has no leading 0, so the number alert appears; this message has no space
        // before the line break, unlike the login one.
        assertNewAlert(null, "Please write a valid number of Saudi Arabia\nExample: 05xxxxxxxxx");
        // DEMO_PHONE passes the pattern but is already registered, so only the server refuses it
        // once the terms box is checked.
        type(r.findViewById(R.id.etPhone), DEMO_PHONE);
        r.findViewById(R.id.code).performClick();
        // The terms refusal shows both as a toast and as an error on the checkbox.
        assertEquals("Please accept the terms and conditions", ShadowToast.getTextOfLatestToast());
        assertEquals("Please accept the terms and conditions", String.valueOf(((CheckBox) r.findViewById(R.id.cbCondition)).getError()));

        ((CheckBox) r.findViewById(R.id.cbCondition)).setChecked(true);
        r.findViewById(R.id.code).performClick();
        waitForToast("This phone number is already registered");
        assertNull(shadowOf(r).getNextStartedActivity());
    }

    /**
     * Login: empty fields refused, numbers outside the Saudi form refused before any request (10 or 11
     * digits from a leading 0 pass), a wrong password gets the 401 message, an unverified user → VerifyCodeActivity.
     */
    @Test
    public void loginRefusalsAndReplies() {
        LoginActivity login = start(LoginActivity.class);
        EditText number = login.findViewById(R.id.etNumber);
        EditText password = login.findViewById(R.id.etPassword);
        login.findViewById(R.id.btnLogin).performClick();
        assertError(number, "Enter Number");
        type(number, DEMO_PHONE);
        login.findViewById(R.id.btnLogin).performClick();
        assertError(password, "Enter Password");

        type(password, "wrong-pass");
        AlertDialog alert = null;
        // Refused without a request: no leading 0, 9 digits, 12 digits, a letter, and the +966
        // form.
        for (String bad : new String[]{"5000000001", "050000000", "050000000012", "05000000a1", "+966500000001"}) {
            type(number, bad);
            login.findViewById(R.id.btnLogin).performClick();
            alert = assertNewAlert(alert, "Please write a valid number of Saudi Arabia \nExample: 05xxxxxxxxx");
        }

        // 10 and 11 digits from a leading 0 pass the pattern and reach the server, which answers
        // with the wrong-password message.
        for (String good : new String[]{DEMO_PHONE, "05000000011"}) {
            // Reset so the second number's toast must come from its own request.
            ShadowToast.reset();
            type(number, good);
            login.findViewById(R.id.btnLogin).performClick();
            waitForToast("Wrong phone number or password");
        }
        assertFalse(sp.getIsLogin());

        String phone = newPhone();
        register(phone, "secret1");
        type(number, phone);
        type(password, "secret1");
        login.findViewById(R.id.btnLogin).performClick();
        // The right password for an unverified user leads to verification with attempt 1 and
        // leaves the login flag unset.
        Intent verify = nextStarted(login);
        assertStarted(VerifyCodeActivity.class, verify);
        assertEquals(phone, verify.getStringExtra("phone"));
        assertEquals("secret1", verify.getStringExtra("pass"));
        assertEquals(1, verify.getIntExtra("attempt", 0));
        assertFalse(sp.getIsLogin());
    }

    /** Reset password: a confirmation that differs from the new password is refused, and nothing is sent. */
    @Test
    public void resetPasswordMismatchRefused() {
        // Started without extras; only the local mismatch check is exercised.
        ResetPasswordActivity reset = start(ResetPasswordActivity.class);
        type(reset.findViewById(R.id.etPasswordOld), DEMO_PHONE);
        type(reset.findViewById(R.id.etPass), "newpass1");
        type(reset.findViewById(R.id.etConfirmPass), "newpass2");
        reset.findViewById(R.id.btnUpdate).performClick();
        assertError(reset.findViewById(R.id.etConfirmPass), "Passwords do not match");
        // The absence of any dialog and of any started activity shows the request never began.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(reset).getNextStartedActivity());
    }
}
