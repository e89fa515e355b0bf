package com.js.najeekcustomer.services;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.js.najeekcustomer.AppTest;
import com.js.najeekcustomer.R;
import com.js.najeekcustomer.views.main.MainActivity;
import com.js.najeekcustomer.views.main.ServiceProviderActivity;
import com.js.najeekcustomer.views.main.ServiceScheduleActivity;
import com.js.najeekcustomer.views.main.SubServiceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import static com.js.najeekcustomer.services.ServiceJobsTest.nextDay;
import static com.js.najeekcustomer.services.ServiceJobsTest.providers;
import static com.js.najeekcustomer.services.ServiceJobsTest.subServices;
import static com.js.najeekcustomer.services.ServiceJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules the service jobs rest on: out-of-service ids, the search's empty query and picked result, no providers. */
public class ServiceRulesTest extends AppTest {

    /** Ids 38 and 40 (CommonUtils.outOfService), reached by the home shortcuts: alert on open, and a row only alerts. */
    @Test
    public void outOfServiceIdsAlertAndOpenNoCategories() {
        sp.setAppLanguage("en");
        MainActivity main = start(MainActivity.class);
        String outOfService = main.getString(R.string.out_of_service);
        // Each shortcut's run checks two alerts for the same screen: one on opening and one on a
        // row click.
        for (int shortcut : new int[]{R.id.serviceTwo, R.id.serviceThree}) {
            main.findViewById(shortcut).performClick();
            // The screen is started from the intent the shortcut sent, so it gets the
            // out-of-service id.
            SubServiceActivity sub = start(SubServiceActivity.class, nextStarted(main));
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(alert.isShowing());
            assertEquals(outOfService, shadowOf(alert).getMessage().toString());
            // It is dismissed first, so that the next latest dialog can only be a new one.
            alert.dismiss();
            row(sub.findViewById(R.id.rvSubService), 0).performClick();
            AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
            // A different dialog proves that the row click raised its own alert rather than the
            // opening one still showing.
            assertNotSame(alert, again);
            assertTrue(again.isShowing());
            assertEquals(outOfService, shadowOf(again).getMessage().toString());
            // An out-of-service row only alerts and starts no screen.
            assertNull(shadowOf(sub).getNextStartedActivity());
        }
    }

    /** SubServiceActivity's toolbar search: an empty query asks nothing, and a pick opens that result, not the sub-service at its position. */
    @Test
    public void searchIgnoresEmptyQueryAndOpensThePickedResult() {
        sp.setAppLanguage("en");
        SubServiceActivity sub = start(SubServiceActivity.class, subServices("35", "Medical Home Care Services"));
        row(sub.findViewById(R.id.rvSubService), 0); // Nursing care (101) at position 0
        ((Toolbar) sub.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        assertTrue(sub.searchView.isSearchOpen());
        type(sub, "care");
        RecyclerView results = sub.findViewById(R.id.search_result);
        row(results, 0);
        assertEquals(1, results.getAdapter().getItemCount());
        type(sub, ""); // asked, the backend would answer [] and the shown result would go
        // The main looper idles for half a second so that any query sent for the empty text has
        // time to answer and clear the result. A fixed wait is used because nothing signals that
        // no query went out.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, results.getVisibility());
        // The only result is Elderly care (203), while position 0 of the sub-service list is
        // Nursing care (101), so opening by list position would fail here.
        row(results, 0).performClick();
        Intent next = nextStarted(sub);
        assertEquals(ServiceScheduleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("203", next.getStringExtra("id"));
        assertEquals("Elderly care", next.getStringExtra("title"));
    }

    /** No provider offers hair treatment (205, only 303: Sat-Wed) on a Friday: the list stays empty with a toast. */
    @Test
    public void noProviderAtThatTimeShowsToast() {
        sp.setAppLanguage("en");
        Calendar friday = nextDay(Calendar.FRIDAY);
        ServiceProviderActivity activity = start(ServiceProviderActivity.class, providers("205", friday, "10:00:00"));
        // The toast is awaited because the provider answer arrives after start, so the empty count
        // below reflects that answer.
        waitForToast(activity.getString(R.string.no_service_provider));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rvSubServiceCate)).getAdapter().getItemCount());
    }
}
