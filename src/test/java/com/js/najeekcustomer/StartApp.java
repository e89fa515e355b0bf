package com.js.najeekcustomer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.BackendServer;
import standin.PaymentGateway;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the backend and payment gateway stand-ins on loopback, points the
 * app at them, launches the activity the manifest names MAIN/LAUNCHER, lets the splash delay run and
 * prints the screen it reaches. Not a test: surefire runs it only when asked with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start(0);
        PaymentGateway gateway = PaymentGateway.start(0);
        System.setProperty("api.base_url", backend.baseUrl());
        System.setProperty("payment.gateway_url", gateway.url());
        System.out.println("Backend stand-in: " + backend.baseUrl() + "  payment gateway stand-in: " + gateway.url());

        Context context = RuntimeEnvironment.getApplication();
        // The activity that the manifest marks MAIN/LAUNCHER.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity first = start(launch);
        System.out.println("Launched: " + first.getClass().getName());
        // Runs the looper 3 s ahead so the splash's delayed step fires.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Null if the splash started nothing, and start(next) then throws.
        Intent next = shadowOf(first).getNextStartedActivity();
        Activity reached = start(next);
        System.out.println("Reached: " + reached.getClass().getName() + " (\"" + reached.getTitle() + "\")");
        // This servers are stopped here, unlike in AppTest, where they live for the whole run.
        backend.stop();
        gateway.stop();
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component name, so it must be an Activity on the test
        // classpath.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
