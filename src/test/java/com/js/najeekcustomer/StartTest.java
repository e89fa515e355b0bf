/*
 * Checks where the app's first screens send the user, driving them in Robolectric from the
 * logged-out session the base class sets up before each test. splashNext launches the manifest's
 * launcher activity, moves the main looper's clock past the splash delay in two steps and reports
 * which activity it started; the splash test calls it three times, adding one saved preference
 * before each call. The onboarding test clicks Next across the pager and checks that the last
 * click's target depends on whether a language is saved. The language test clicks a language
 * button, checks it is stored and applied, and then checks that the login screen's title appears
 * in that language.
 */
package com.js.najeekcustomer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.js.najeekcustomer.views.auth.LoginActivity;
import com.js.najeekcustomer.views.main.MainActivity;
import com.js.najeekcustomer.views.utils.FlowActivity;
import com.js.najeekcustomer.views.utils.LanguageActivity;
import com.js.najeekcustomer.views.utils.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J1 start, J2 onboarding, J3 choose language. */
public class StartTest extends AppTest {

    /** J1: the launcher's splash waits 3 s, then routes by saved language and login (three branches). */
    @Test
    public void splashRoutesByLanguageAndLogin() {
        // The base setup has just logged out, so neither a language nor a login is saved yet and
        // the splash goes to onboarding.
        assertEquals(FlowActivity.class.getName(), splashNext());
        sp.setAppLanguage("en");
        // A saved language without a login leads to the login screen.
        assertEquals(LoginActivity.class.getName(), splashNext());
        sp.setIsLogin();
        // The order matters: each call keeps the preferences set before it, so now both language
        // and login are saved.
        assertEquals(MainActivity.class.getName(), splashNext());
    }

    private static String splashNext() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Confirms that the manifest's MAIN/LAUNCHER entry is the splash screen before that screen
        // is built from the same intent.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // 2900 ms is just short of the 3 s delay, so nothing may have started yet; the next 100 ms
        // reaches 3000 ms, where the route must fire or the last line's null intent throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    /** J2: Next steps through the 4 slides; on the last, Next → LanguageActivity (no language) or LoginActivity. */
    @Test
    public void onboardingNextStepsToLanguageThenLogin() {
        FlowActivity flow = start(FlowActivity.class);
        ViewPager pager = flow.findViewById(R.id.pager);
        // Four pages means indices 0 to 3, with 3 the last slide.
        assertEquals(4, pager.getAdapter().getCount());
        // Each click advances one page: clicks 1, 2 and 3 leave the pager on items 1, 2 and 3.
        for (int slide = 1; slide <= 3; slide++) {
            flow.findViewById(R.id.btnNext).performClick();
            assertEquals(slide, pager.getCurrentItem());
        }
        // Moving between slides starts no activity; only Next on the last slide leaves the flow.
        assertNull(shadowOf(flow).getNextStartedActivity());
        flow.findViewById(R.id.btnNext).performClick();
        assertEquals(LanguageActivity.class.getName(), nextStarted(flow).getComponent().getClassName());

        // With a language now saved, a fresh onboarding set straight to the last slide must route
        // to login instead.
        sp.setAppLanguage("en");
        FlowActivity again = start(FlowActivity.class);
        ((ViewPager) again.findViewById(R.id.pager)).setCurrentItem(3);
        again.findViewById(R.id.btnNext).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    /** J3: the chosen language is saved and applied, then → LoginActivity, or MainActivity when logged in. */
    @Test
    public void languageIsSavedThenLoginOrMain() {
        LanguageActivity language = start(LanguageActivity.class);
        language.findViewById(R.id.btn_arabic).performClick();
        // The choice is both stored in preferences and applied to the activity's resource
        // configuration.
        assertEquals("ar", sp.getAppLanguage());
        assertEquals("ar", language.getResources().getConfiguration().getLocales().get(0).getLanguage());
        Intent toLogin = nextStarted(language);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // The login screen is built from the exact intent the language screen sent, and its title
        // must be the Arabic one.
        assertShowsTitleIn("ar", "en", start(LoginActivity.class, toLogin));

        // Once logged in, choosing a language skips login and goes to the main hub.
        sp.setIsLogin();
        LanguageActivity loggedIn = start(LanguageActivity.class);
        loggedIn.findViewById(R.id.btn_english).performClick();
        assertEquals("en", sp.getAppLanguage());
        assertEquals("en", loggedIn.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(MainActivity.class.getName(), nextStarted(loggedIn).getComponent().getClassName());
        assertShowsTitleIn("en", "ar", start(LoginActivity.class));
    }

    /** The login screen shows its title string as the given language's resources hold it, which differs from the other's. */
    private static void assertShowsTitleIn(String language, String other, Activity login) {
        String title = title(language, login);
        // Checking that the two languages' titles differ keeps the search below from passing when
        // the title is the same in both.
        assertNotEquals(title(other, login), title);
        ArrayList<View> shown = new ArrayList<>();
        login.getWindow().getDecorView().findViewsWithText(shown, title, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(shown.isEmpty());
    }

    private static String title(String language, Activity login) {
        // A copy is changed so that looking up the other language leaves the activity's own
        // configuration as it was.
        Configuration configuration = new Configuration(login.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return login.createConfigurationContext(configuration).getString(R.string.login);
    }
}
