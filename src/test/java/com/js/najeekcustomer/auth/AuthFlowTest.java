/*
 * Walks the sign-up, code verification, login, password reset and logout screens. It clicks real
 * views and follows each started Intent into the next activity. After each step it checks the
 * stored session in sp and the user record held by the backend. The static helpers register, type
 * and assertStarted are shared with AuthRulesTest in the same package. Users registered over HTTP
 * stay unverified, which lets the verify and reset tests start partway through the flow.
 */
package com.js.najeekcustomer.auth;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.js.najeekcustomer.AppTest;
import com.js.najeekcustomer.R;
import com.js.najeekcustomer.views.auth.LoginActivity;
import com.js.najeekcustomer.views.auth.RegisterActivity;
import com.js.najeekcustomer.views.auth.ResetPasswordActivity;
import com.js.najeekcustomer.views.auth.VerifyCodeActivity;
import com.js.najeekcustomer.views.main.MainActivity;
import com.js.najeekcustomer.views.utils.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4 register, J5 verify code, J6 login, J7 forgot password, J33 logout. */
public class AuthFlowTest extends AppTest {

    /** Registers an (unverified) user over HTTP, as RegisterActivity does. */
    static void register(String phone, String password) {
        // The token is null because registration happens before any login.
        post("users/register_customer", null, "name", "Sara", "phone", phone, "password", password);
    }

    /**
     * Casts to EditText, so only text fields may be passed.
     */
    static void type(View view, String text) {
        ((EditText) view).setText(text);
    }

    static void assertStarted(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    /** J4: cities fill the spinner; a valid form registers (user held unverified) → VerifyCodeActivity attempt 1. */
    @Test
    public void registerValidFormOpensVerifyCode() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.btnRegister).performClick();
        Intent toRegister = nextStarted(login);
        assertStarted(RegisterActivity.class, toRegister);
        RegisterActivity register = start(RegisterActivity.class, toRegister);
        Spinner cities = register.findViewById(R.id.etLocation);
        // Waits for the city list from the backend: five entries with Riyadh first.
        waitFor(() -> cities.getAdapter().getCount() == 5);
        assertEquals("Riyadh", cities.getAdapter().getItem(0));

        String phone = newPhone();
        type(register.findViewById(R.id.etName), "Sara Ali");
        type(register.findViewById(R.id.etIqamaNo), "2123456789");
        ((Spinner) register.findViewById(R.id.etGender)).setSelection(2);
        type(register.findViewById(R.id.etPass), "secret1");
        type(register.findViewById(R.id.etConfirmPass), "secret1");
        type(register.findViewById(R.id.etPhone), phone);
        type(register.findViewById(R.id.etEmail), "sara@example.com");
        // City position 1 is Jeddah, and the backend stores its latitude 21.5433 alongside it.
        cities.setSelection(1);
        register.findViewById(R.id.cbCondition).performClick();
        // The terms box is clicked before submitting; AuthRulesTest shows the refusal without it.
        register.findViewById(R.id.code).performClick();

        Intent verify = nextStarted(register);
        assertStarted(VerifyCodeActivity.class, verify);
        assertEquals(phone, verify.getStringExtra("phone"));
        assertEquals("secret1", verify.getStringExtra("pass"));
        // Attempt 1 marks a sign-up verification, while the forgot-password path passes 2.
        assertEquals(1, verify.getIntExtra("attempt", 0));
        JsonObject user = backend.userState(phone).getAsJsonObject("user");
        assertEquals("Sara Ali", user.get("name").getAsString());
        assertEquals("Female", user.get("gender").getAsString());
        assertEquals("Jeddah", user.get("address").getAsString());
        assertEquals("21.5433", user.get("latitude").getAsString());
        assertEquals("0", user.get("is_verified").getAsString());
    }

    /**
     * J5: empty code refused; a wrong code does not pass; after the 2-minute countdown Enter resends;
     * the right code shows the success card, and Next logs in → MainActivity.
     */
    @Test
    public void verifyCodeResendsThenLogsIn() {
        String phone = newPhone();
        register(phone, "secret1");
        // Starts VerifyCodeActivity directly with the extras RegisterActivity passes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyCodeActivity.class)
                .putExtra("phone", phone).putExtra("pass", "secret1").putExtra("attempt", 1);
        VerifyCodeActivity verify = start(VerifyCodeActivity.class, intent);
        EditText code = verify.findViewById(R.id.etCode);
        View enter = verify.findViewById(R.id.btnEnter);

        // With an empty code, Enter only sets the field error.
        enter.performClick();
        assertEquals("Enter the SMS code", String.valueOf(code.getError()));

        // A wrong code shows the generic response toast, keeps the success card hidden and leaves
        // is_verified at 0.
        type(code, "wrong");
        enter.performClick();
        waitForToast(verify.getString(R.string.response_meeage));
        assertEquals(View.GONE, verify.findViewById(R.id.successCV).getVisibility());
        assertEquals("0", backend.userState(phone).getAsJsonObject("user").get("is_verified").getAsString());

        // Advances the main looper clock by two minutes so the countdown reaches zero; the button
        // then reads Resend code, and a click requests a new SMS.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals("00:00", text(verify.findViewById(R.id.tvCountDown)));
        assertEquals("Resend code", text(enter));
        enter.performClick();
        waitForToast("A verification code was sent to " + phone);
        assertEquals("Enter", text(enter));

        // lastSmsCode gives the backend's most recent code, so the resent code is the one entered.
        type(code, backend.lastSmsCode(phone));
        enter.performClick();
        waitFor(() -> verify.findViewById(R.id.successCV).getVisibility() == View.VISIBLE);
        assertEquals("Next", text(enter));
        assertEquals("1", backend.userState(phone).getAsJsonObject("user").get("is_verified").getAsString());

        // The third role of the same button, now labelled Next, logs in and opens MainActivity.
        enter.performClick();
        assertStarted(MainActivity.class, nextStarted(verify));
        assertTrue(sp.getIsLogin());
        assertEquals(phone, sp.getKeyPhone());
        assertFalse(sp.getKeyJwtAccess().isEmpty());
    }

    /** J6: a good login stores the profile → MainActivity. */
    @Test
    public void loginStoresProfileAndOpensMain() {
        LoginActivity login = start(LoginActivity.class);
        // The demo user is preset on the backend; its stored id is "1", as asserted below.
        type(login.findViewById(R.id.etNumber), DEMO_PHONE);
        type(login.findViewById(R.id.etPassword), DEMO_PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();

        assertStarted(MainActivity.class, nextStarted(login));
        assertTrue(login.isFinishing());
        assertTrue(sp.getIsLogin());
        assertEquals("1", sp.getKeyId());
        assertEquals(DEMO_PHONE, sp.getKeyPhone());
        assertFalse(sp.getKeyJwtAccess().isEmpty());
        assertFalse(sp.getKeyName().isEmpty());
    }

    /**
     * J7: forgot-password dialog (empty phone refused) → VerifyCodeActivity attempt 2 requests a code →
     * right code → ResetPasswordActivity → new password saved → LoginActivity; the new password signs in.
     */
    @Test
    public void forgotPasswordResetsItOnTheServer() {
        String phone = newPhone();
        register(phone, "oldpass1");
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tvForgotPass).performClick();
        // The forgot-password link shows an AlertDialog whose own views hold the number field and
        // the send button.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText number = dialog.findViewById(R.id.etNumber);
        dialog.findViewById(R.id.btnCode).performClick();
        assertEquals("Enter Phone Number", String.valueOf(number.getError()));
        type(number, phone);
        dialog.findViewById(R.id.btnCode).performClick();

        Intent toVerify = nextStarted(login);
        assertStarted(VerifyCodeActivity.class, toVerify);
        assertEquals(phone, toVerify.getStringExtra("phone"));
        // Attempt 2 marks the forgot-password path, which leads to ResetPasswordActivity instead
        // of a login.
        assertEquals(2, toVerify.getIntExtra("attempt", 0));
        VerifyCodeActivity verify = start(VerifyCodeActivity.class, toVerify);
        // With attempt 2, the screen requests the code when it starts, so the toast appears
        // without any click.
        waitForToast("A verification code was sent to " + phone);
        type(verify.findViewById(R.id.etCode), backend.lastSmsCode(phone));
        verify.findViewById(R.id.btnEnter).performClick();

        Intent toReset = nextStarted(verify);
        assertStarted(ResetPasswordActivity.class, toReset);
        ResetPasswordActivity reset = start(ResetPasswordActivity.class, toReset);
        // The field named etPasswordOld receives the phone number here.
        type(reset.findViewById(R.id.etPasswordOld), phone);
        type(reset.findViewById(R.id.etPass), "newpass1");
        type(reset.findViewById(R.id.etConfirmPass), "newpass1");
        reset.findViewById(R.id.btnUpdate).performClick();

        assertStarted(LoginActivity.class, nextStarted(reset));
        // signIn checks the new password against the server directly, outside the app screens.
        assertTrue(signIn(phone, "newpass1").has("access_key"));
    }

    /** J33: logout from the menu clears the stored session and starts over from SplashActivity. */
    @Test
    public void logoutClearsSessionAndRestarts() {
        loginDemo();
        MainActivity main = start(MainActivity.class);
        // The menu handler is called directly with a fake item instead of inflating the menu.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_logout));

        Intent next = nextStarted(main);
        assertStarted(SplashActivity.class, next);
        // The bit test shows Splash starts with the back stack cleared, so the closed main screen
        // cannot be returned to.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
        assertFalse(sp.getIsLogin());
        // Logout empties the token and removes the stored app language.
        assertEquals("", sp.getKeyJwtAccess());
        assertEquals(null, sp.getAppLanguage());
    }
}
