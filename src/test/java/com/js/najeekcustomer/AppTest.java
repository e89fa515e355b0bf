package com.js.najeekcustomer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.js.najeekcustomer.network.ApiClient;
import com.js.najeekcustomer.utils.SP_Main;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;

import standin.BackendServer;
import standin.PaymentGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the backend and payment gateway stand-ins serve on loopback for the whole
 * run and the app is pointed at them, as the README's start command does; each test starts with a
 * cleared session.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer backend;
    protected static PaymentGateway gateway;
    protected static final String DEMO_PHONE = "0500000001";
    protected static final String DEMO_PASSWORD = "demo1234";
    /**
     * Static, so it keeps counting across every test in the JVM and each new phone number differs
     * from the ones before it.
     */
    private static int phones = 0;

    protected SP_Main sp;

    @Before
    public void startStandIns() {
        // The servers start once per JVM and are shared by all later tests. Port 0 lets each one
        // take a free port, and the properties pass those ports to the app.
        if (backend == null) {
            backend = BackendServer.start(0);
            gateway = PaymentGateway.start(0);
            System.setProperty("api.base_url", backend.baseUrl());
            System.setProperty("payment.gateway_url", gateway.url());
        }
        // The gateway outlives each test, so its pay setting is reset here rather than carried
        // over from the previous test.
        gateway.setPay(false);
        // A device creates the manifest's PicassoProvider when the app starts; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class);
        sp = SP_Main.getInstance(RuntimeEnvironment.getApplication());
        // Clears the saved login and language, so every test starts as a first launch.
        sp.logoutUser();
    }

    /** A phone number no earlier test has registered. */
    protected static String newPhone() {
        // With phones = 1 and nanoTime % 7 = 3 this gives "0510000010". The number is at least
        // 10000001, so the result always starts with "051" and never equals DEMO_PHONE.
        return String.format("05%08d", 10000000 + (++phones) * 7 + (int) (System.nanoTime() % 7));
    }

    /** Logs the demo user in through the backend, stored as LoginActivity stores it, in English. */
    protected void loginDemo() {
        store(signIn(DEMO_PHONE, DEMO_PASSWORD), DEMO_PHONE);
    }

    /**
     * Every field must be present and non-null in the reply, or getAsString throws. Setting the
     * language to "en" makes screens show the English strings the tests assert.
     */
    private void store(JsonObject user, String phone) {
        sp.setAppLanguage("en");
        sp.setIsLogin();
        sp.setAccessKey(user.get("access_key").getAsString());
        sp.setKeyId(user.get("id").getAsString());
        sp.setKeyName(user.get("name").getAsString());
        sp.setKeyPhone(phone);
        sp.setKeyAddress(user.get("address").getAsString());
        sp.setKeyLatitude(user.get("latitude").getAsString());
        sp.setKeyLongitude(user.get("longitude").getAsString());
    }

    /** Signs in over HTTP as the app does and returns the "user_data" the backend answers. */
    protected static JsonObject signIn(String phone, String password) {
        // Returns null when the reply has no "user_data", and store() then fails.
        return post("users/signin_customer", null, "phone", phone, "password", password).getAsJsonObject("user_data");
    }

    /** Posts a form to the backend as the app does (token may be null) and returns its JSON reply; asserts 200. */
    protected static JsonObject post(String path, String token, String... fields) {
        try {
            StringBuilder form = new StringBuilder();
            // Fields are name/value pairs, so an odd count throws an
            // ArrayIndexOutOfBoundsException. Only the values are URL-encoded. For example,
            // "phone","0500000001" gives "phone=0500000001".
            for (int i = 0; i < fields.length; i += 2)
                form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
            // Enabling output makes HttpURLConnection send a POST.
            c.setDoOutput(true);
            if (token != null) c.setRequestProperty("x-access-token", token);
            c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
            // Checked before reading, so a non-200 reply fails with the status code rather than an
            // I/O error.
            assertEquals(200, c.getResponseCode());
            try (Reader reply = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reply).getAsJsonObject();
            }
        } catch (IOException e) {
            // Turns the checked exception into a test failure, so callers need not declare it.
            throw new AssertionError(e);
        }
    }

    /** A new verified user with a full profile, signed in and stored as LoginActivity stores it, in English. */
    protected String logInNewUser() {
        String phone = newPhone();
        post("users/register_customer", null, "name", "Test Patient", "iqama_id", "2100000001", "gender", "Male",
                "phone", phone, "email", "patient@example.com", "address", "Olaya, Riyadh", "password", "pass1234",
                "latitude", "24.7136", "longitude", "46.6753");
        // Uses the code the backend recorded for this phone, so no SMS has to arrive. Registration
        // must come first.
        post("users/verify_code", null, "phone", phone, "code", backend.lastSmsCode(phone));
        store(signIn(phone, "pass1234"), phone);
        return phone;
    }

    /** ApiClient's Retrofit field, the client made first, so a test can swap the app's client. */
    protected static Field apiRetrofit() throws Exception {
        // Makes sure the static client exists, so the field read below is not null.
        ApiClient.getClient();
        Field field = ApiClient.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        return field;
    }

    /** Runs the step with the app's API client pointed at a port where nothing listens. */
    protected static void offline(Runnable step) throws Exception {
        Field field = apiRetrofit();
        Retrofit online = (Retrofit) field.get(null);
        // Nothing listens on port 1, so every call fails at connect. newBuilder keeps the rest of
        // the client's setup.
        field.set(null, online.newBuilder().baseUrl("http://127.0.0.1:1/").build());
        try {
            step.run();
        } finally {
            // Restored even if the step throws, so later tests get the live client back.
            field.set(null, online);
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Runs the main looper until the condition holds (the stand-ins answer on their own threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // A 10 s deadline. Each round idles the main looper so posted callbacks run, then sleeps
        // so the server threads can answer.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checks once more after the deadline, so the condition is not missed when it becomes true
        // in the last sleep.
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** Waits for the next activity the given one starts, and returns its intent. */
    protected static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so two calls on the same activity
        // return different starts.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static void waitForToast(String text) {
        // Only the latest toast is compared. A test that waits twice for the same text must reset
        // ShadowToast in between.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until row i is loaded, lays the list out and returns that row's view. */
    protected static View row(RecyclerView rv, int i) {
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > i);
        // Robolectric does not lay views out, and unlaid rows have no view holder. Row i must fit
        // within the 1000×2000 area, or the next line throws a NullPointerException.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    protected static String text(View view) {
        // Throws a ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }
}
