/*
 * Drives the customer's services flow across the main hub and the service screens, checking what
 * each one shows and the extras of the intent it starts. Most screens are opened on their own,
 * with the intent the screen before them would send, built by the helpers at the end. That way
 * each step is checked without walking the whole path. The path runs hub, main services,
 * sub-services, categories, then a schedule with date, time and picked place, then providers and
 * their preview; provider details lead back into scheduling. The date helpers pick the next Monday
 * after today, and the provider listing is checked for that day at 14:30.
 */
package com.js.najeekcustomer.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.js.najeekcustomer.AppTest;
import com.js.najeekcustomer.R;
import com.js.najeekcustomer.views.equipment.EquipmentActivity;
import com.js.najeekcustomer.views.main.ApprovalActivity;
import com.js.najeekcustomer.views.main.FragmentMainServce;
import com.js.najeekcustomer.views.main.LocationActivity;
import com.js.najeekcustomer.views.main.MainActivity;
import com.js.najeekcustomer.views.main.ServiceProviderActivity;
import com.js.najeekcustomer.views.main.ServiceProviderDetailsActivity;
import com.js.najeekcustomer.views.main.ServiceScheduleActivity;
import com.js.najeekcustomer.views.main.SubServCatActivity;
import com.js.najeekcustomer.views.main.SubServiceActivity;
import com.js.najeekcustomer.views.profile.FragmentProfile;
import com.js.najeekcustomer.views.profile.MyLocationActivity;
import com.js.najeekcustomer.views.utils.FeedbackListActivity;
import com.js.najeekcustomer.views.utils.FragmentAppoiment;
import com.js.najeekcustomer.views.utils.FragmentHome;
import com.js.najeekcustomer.views.utils.LanguageActivity;
import com.js.najeekcustomer.views.utils.PaidServicesActivity;
import com.js.najeekcustomer.views.utils.PendingAppointmentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8–J17: the hub, the service catalogue, search, scheduling, location and providers. */
public class ServiceJobsTest extends AppTest {

    // J8
    @Test
    public void hubShowsHomeAndItsMenuReachesEachScreen() {
        // Unlike the later tests this one logs in, and the appointments and profile tabs below
        // wait for their lists to load.
        loginDemo();
        MainActivity main = start(MainActivity.class);
        assertTrue(shown(main) instanceof FragmentHome);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // performIdentifierAction runs the menu item's handler as a tap would, without opening the
        // menu.
        toolbar.getMenu().performIdentifierAction(R.id.menu_appointments, 0);
        // Each tab's list arrives before the next tab is opened, as a user sees it load.
        waitFor(() -> shown(main) instanceof FragmentAppoiment && loaded());
        toolbar.getMenu().performIdentifierAction(R.id.menu_profile, 0);
        waitFor(() -> shown(main) instanceof FragmentProfile && loaded());
        // The two arrays are matched by index, so the nth menu item must start the nth screen; an
        // entry added to one must be added to the other at the same place.
        int[] items = {R.id.menu_paid_services, R.id.menu_pending_appointments, R.id.menu_feedback,
                R.id.menu_my_location, R.id.menu_language};
        Class<?>[] screens = {PaidServicesActivity.class, PendingAppointmentActivity.class, FeedbackListActivity.class,
                MyLocationActivity.class, LanguageActivity.class};
        for (int i = 0; i < items.length; i++) {
            // These menu items start activities rather than switching the hub's fragment, so each
            // is checked through the intent the hub started.
            toolbar.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
        }
    }

    // J9
    @Test
    public void homeShortcutsOpenTheirServicesAndNextShowsAllServices() {
        // English is set so the titles read back are the English ones.
        sp.setAppLanguage("en");
        MainActivity main = start(MainActivity.class);
        int[] shortcuts = {R.id.serviceOne, R.id.serviceTwo, R.id.serviceThree, R.id.serviceFour};
        // The ids the four shortcuts must send, in button order: the first three go to
        // sub-services and the fourth, 39, to equipment, which the i < 3 check follows.
        String[] ids = {"35", "38", "40", "39"};
        for (int i = 0; i < shortcuts.length; i++) {
            main.findViewById(shortcuts[i]).performClick();
            Intent next = nextStarted(main);
            assertEquals((i < 3 ? SubServiceActivity.class : EquipmentActivity.class).getName(), next.getComponent().getClassName());
            assertEquals(ids[i], next.getStringExtra("id"));
        }
        // Next swaps the home fragment for the all-services list inside the hub rather than
        // starting a new screen.
        main.findViewById(R.id.btnNext).performClick();
        waitFor(() -> shown(main) instanceof FragmentMainServce);
    }

    // J10
    @Test
    public void allServicesListsMainServicesOpensThemAndDescribes() {
        sp.setAppLanguage("en");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.btnNext).performClick();
        // The list fragment's view is attached after the swap, so the test waits until the
        // RecyclerView exists.
        waitFor(() -> main.findViewById(R.id.rvMainService) != null);
        RecyclerView rv = main.findViewById(R.id.rvMainService);
        // Rows open by their position in the backend list: row 0 is service 35, and row 2 is the
        // equipment service 39, each sent with the title shown.
        View medical = row(rv, 0);
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals("Medical Home Care Services", text(medical.findViewById(R.id.tvTitle)));
        medical.performClick();
        Intent next = nextStarted(main);
        assertEquals(SubServiceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("35", next.getStringExtra("id"));
        assertEquals("Medical Home Care Services", next.getStringExtra("title"));
        row(rv, 2).performClick();
        next = nextStarted(main);
        assertEquals(EquipmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("39", next.getStringExtra("id"));
        // The info icon shows the service's description in an alert dialog instead of opening a
        // screen.
        medical.findViewById(R.id.tvInfo).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Qualified nurses and physiotherapists visit the patient at home.", shadowOf(dialog).getMessage().toString());
    }

    // J11
    @Test
    public void searchFromHomeListsResultsAndOpensThePickedOne() {
        sp.setAppLanguage("en");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.btnSearch).performClick();
        assertTrue(main.searchView.isSearchOpen());
        // The query matches inside names, not only at their start, so three services come back.
        type(main, "in");
        RecyclerView results = main.findViewById(R.id.search_result);
        View second = row(results, 1);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(3, results.getAdapter().getItemCount()); // Wound dressing, Injection at home, Relaxing massage
        assertEquals("Injection at home", text(second.findViewById(R.id.tvSearchName)));
        // A search result is a bookable service, so it opens scheduling directly with its id and
        // title.
        second.performClick();
        Intent next = nextStarted(main);
        assertEquals(ServiceScheduleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("202", next.getStringExtra("id"));
        assertEquals("Injection at home", next.getStringExtra("title"));
    }

    // J12
    @Test
    public void subServicesListedAndARowOpensItsCategories() {
        sp.setAppLanguage("en");
        // The intent the home shortcut for service 35 would send.
        SubServiceActivity sub = start(SubServiceActivity.class, subServices("35", "Medical Home Care Services"));
        assertEquals("Medical Home Care Services", text(sub.findViewById(R.id.tvMainService)));
        RecyclerView rv = sub.findViewById(R.id.rvSubService);
        View physio = row(rv, 1);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Physiotherapy", text(physio.findViewById(R.id.tvServiceName)));
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // No dialog may be showing once the list is up; a null latest dialog, when none was ever
        // created, also passes.
        assertTrue(latest == null || !latest.isShowing());
        physio.performClick();
        Intent next = nextStarted(sub);
        assertEquals(SubServCatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("id"));
        assertEquals("Physiotherapy", next.getStringExtra("title"));
        // The main title travels on as prev_title, and the category screen uses it for its
        // breadcrumb.
        assertEquals("Medical Home Care Services", next.getStringExtra("prev_title"));
    }

    // J13
    @Test
    public void subServiceCategoriesShowBreadcrumbAndOpenSchedule() {
        sp.setAppLanguage("en");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubServCatActivity.class)
                .putExtra("id", "101").putExtra("title", "Nursing care").putExtra("arabic_title", "الرعاية التمريضية")
                .putExtra("prev_title", "Medical Home Care Services").putExtra("prev_arabic_title", "خدمات الرعاية الطبية المنزلية");
        SubServCatActivity cat = start(SubServCatActivity.class, intent);
        assertEquals("Nursing care", text(cat.findViewById(R.id.tvSubServ)));
        // Next before a category is picked stays on the screen and shows service_message.
        cat.findViewById(R.id.btnNext).performClick();
        waitForToast(cat.getString(R.string.service_message));
        View elderly = row(cat.findViewById(R.id.rvSubServiceCate), 2);
        assertEquals("Elderly care", text(elderly.findViewById(R.id.tvTitle)));
        // Picking a row opens scheduling at once, with the breadcrumb built from prev_title, title
        // and the row's title joined by slashes.
        elderly.performClick();
        Intent next = nextStarted(cat);
        assertEquals(ServiceScheduleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("203", next.getStringExtra("id"));
        assertEquals("Medical Home Care Services/Nursing care/Elderly care", next.getStringExtra("title"));
        // The picked row is remembered, so Next afterwards opens the same category 203.
        cat.findViewById(R.id.btnNext).performClick();
        assertEquals("203", nextStarted(cat).getStringExtra("id"));
    }

    // J14
    @Test
    public void scheduleRefusesMissingDateOrPlaceThenOpensProvidersIn24HourTime() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceScheduleActivity.class)
                .putExtra("id", "201").putExtra("title", "Nursing care/Wound dressing").putExtra("title_arabic", "تضميد الجروح");
        ServiceScheduleActivity schedule = start(ServiceScheduleActivity.class, intent);
        View next = schedule.findViewById(R.id.btn_next);
        // With neither date nor place set, the date is checked first.
        next.performClick();
        waitForToast(schedule.getString(R.string.select_datetime));

        Calendar monday = nextMonday();
        // The date and time pickers are the first and second children of dateTimePicker, and the
        // hour is set in 24-hour form as 14.
        ViewGroup picker = schedule.findViewById(R.id.dateTimePicker);
        ((DatePicker) picker.getChildAt(0)).updateDate(monday.get(Calendar.YEAR), monday.get(Calendar.MONTH), monday.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) picker.getChildAt(1)).setHour(14);
        ((TimePicker) picker.getChildAt(1)).setMinute(30);
        // A date without a place is refused next, with select_location.
        next.performClick();
        waitForToast(schedule.getString(R.string.select_location));

        schedule.findViewById(R.id.tvLocation).performClick();
        // The place comes back as a result: LocationActivity is started for result with request
        // code 200, and the test returns the address and coordinates as strings.
        ShadowActivity.IntentForResult picking = shadowOf(schedule).getNextStartedActivityForResult();
        assertEquals(200, picking.requestCode);
        assertEquals(LocationActivity.class.getName(), picking.intent.getComponent().getClassName());
        shadowOf(schedule).receiveResult(picking.intent, Activity.RESULT_OK, new Intent()
                .putExtra("location", "Olaya, Riyadh").putExtra("latitude", "24.7136").putExtra("longitude", "46.6753"));
        assertEquals("Olaya, Riyadh", text(schedule.findViewById(R.id.tvLocation)));

        // With both set, Next opens the providers with date_time as yyyy-MM-dd HH:mm:ss, so 2:30
        // pm must read 14:30:00, not 02:30:00.
        next.performClick();
        Intent providers = nextStarted(schedule);
        assertEquals(ServiceProviderActivity.class.getName(), providers.getComponent().getClassName());
        assertEquals("201", providers.getStringExtra("service_id"));
        assertEquals(day(monday) + " 14:30:00", providers.getStringExtra("date_time"));
        assertEquals("24.7136", providers.getStringExtra("latitude"));
        assertEquals("46.6753", providers.getStringExtra("longitude"));
    }

    // J15
    @Test
    public void locationPickerReturnsTheTappedPlace() {
        sp.setAppLanguage("en");
        LocationActivity picker = start(LocationActivity.class);
        TextView address = picker.findViewById(R.id.tvAddress);
        // The picker's address is filled in after it starts, hence the wait before tapping.
        waitFor(() -> address.getText().length() > 0);
        View map = picker.getSupportFragmentManager().findFragmentById(R.id.mapView).getView();
        // An ACTION_UP 100 px right of the map centre, at the centre's height, taps a place due
        // east of the start.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, map.getWidth() / 2f + 100, map.getHeight() / 2f, 0));
        // Confirm returns RESULT_OK with the shown address and the tapped coordinates, and closes
        // the picker.
        picker.findViewById(R.id.btnConfirm).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent data = shadowOf(picker).getResultIntent();
        assertEquals(text(address), data.getStringExtra("location"));
        // The tap moved only sideways, so the latitude stays 24.7136 while the longitude grows.
        assertEquals(24.7136, Double.parseDouble(data.getStringExtra("latitude")), 1e-6);
        assertTrue(Double.parseDouble(data.getStringExtra("longitude")) > 46.6753 + 1e-4); // east of the start
    }

    // J16
    @Test
    public void providersListedForWeekdayAndTimeAndARowOpensThePreview() {
        sp.setAppLanguage("en");
        // Providers of service 201 for next Monday at 14:30 near Olaya, as the schedule screen
        // would send them.
        ServiceProviderActivity providers = start(ServiceProviderActivity.class, providers("201", nextMonday(), "14:30:00"));
        RecyclerView rv = providers.findViewById(R.id.rvSubServiceCate);
        View nearest = row(rv, 0);
        assertEquals(3, rv.getAdapter().getItemCount()); // 301 (08-20) only when 14:30 is not read as 02:30
        assertEquals("Al Noor Home Care", text(nearest.findViewById(R.id.tvTitle)));
        // The first row is the nearest provider, 0.0 Km away and charging 150 SAR.
        assertEquals("0.0 Km", text(nearest.findViewById(R.id.tvDistance)));
        assertEquals("150 SAR", text(nearest.findViewById(R.id.tvCharges)));
        // Next before a provider is picked shows service_message_two.
        providers.findViewById(R.id.btnNext).performClick();
        waitForToast(providers.getString(R.string.service_message_two));
        // A tapped row opens the preview with the service, provider, charges, date and coordinates
        // carried on.
        nearest.performClick();
        Intent preview = nextStarted(providers);
        assertEquals(ApprovalActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("201", preview.getStringExtra("service_id"));
        assertEquals("301", preview.getStringExtra("service_provider_id"));
        assertEquals("150", preview.getStringExtra("charges"));
        assertEquals(day(nextMonday()) + " 14:30:00", preview.getStringExtra("date_time"));
        assertEquals("24.7136", preview.getStringExtra("latitude"));
        // As on the category screen, Next after a pick reuses the picked provider.
        providers.findViewById(R.id.btnNext).performClick();
        assertEquals("301", nextStarted(providers).getStringExtra("service_provider_id"));
    }

    // J17
    @Test
    public void providerDetailsListServicesAndNextSchedulesThePickedOne() {
        sp.setAppLanguage("en");
        ServiceProviderDetailsActivity details = start(ServiceProviderDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ServiceProviderDetailsActivity.class).putExtra("id", "301"));
        RecyclerView rv = details.findViewById(R.id.rvDetailServices);
        View injection = row(rv, 1);
        assertEquals("Al Noor Home Care", text(details.findViewById(R.id.tvActivityTitle)));
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("Injection at home", text(injection.findViewById(R.id.tvTitle)));
        details.findViewById(R.id.btnNext).performClick();
        // With no service checked, Next starts nothing.
        assertNull(shadowOf(details).getNextStartedActivity());
        injection.findViewById(R.id.rbChecked).performClick();
        // The checked row's view recycled for another service shows it unchecked, and checked again when back.
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(1);
        RadioButton checked = injection.findViewById(R.id.rbChecked);
        // Binding the same holder to row 0 and then back to row 1 shows the checked state follows
        // the position, not the view.
        rv.getAdapter().bindViewHolder(holder, 0);
        assertFalse(checked.isChecked());
        rv.getAdapter().bindViewHolder(holder, 1);
        assertTrue(checked.isChecked());
        // After the pick, Next schedules the chosen service 202 with provider 301 and its charge
        // of 80.
        details.findViewById(R.id.btnNext).performClick();
        Intent next = nextStarted(details);
        assertEquals(ServiceScheduleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("202", next.getStringExtra("id"));
        assertEquals("Injection at home", next.getStringExtra("title"));
        assertEquals("301", next.getStringExtra("service_provider_id"));
        assertEquals("80", next.getStringExtra("charges"));
    }

    // helpers shared with ServiceRulesTest

    /** The progress dialog of the last request is gone. */
    private static boolean loaded() {
        // False before any dialog has been shown, so a tab that has not yet started its request
        // does not count as loaded.
        return ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing();
    }

    static Fragment shown(AppCompatActivity activity) {
        // The fragment now in the hub's main container, or null if there is none.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** Types into the open search bar of the activity's search view. */
    static void type(Activity activity, String query) {
        // Reaches the EditText by position, as the first child of the search view's first child,
        // so a change to that view's layout breaks it.
        ViewGroup bar = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.search_view)).getChildAt(0);
        ((EditText) bar.getChildAt(0)).setText(query);
    }

    /** The intent FragmentHome's shortcuts and AdapterMainService send. */
    static Intent subServices(String id, String title) {
        // The Arabic title is one generic word; the tests check only the English title.
        return new Intent(RuntimeEnvironment.getApplication(), SubServiceActivity.class)
                .putExtra("id", id).putExtra("title", title).putExtra("arabic_title", "خدمة");
    }

    /** The intent ServiceScheduleActivity sends, placed in Olaya, Riyadh. */
    static Intent providers(String serviceId, Calendar day, String time) {
        // The coordinates are the same Olaya, Riyadh values the schedule test returns from the
        // location picker.
        return new Intent(RuntimeEnvironment.getApplication(), ServiceProviderActivity.class)
                .putExtra("service_id", serviceId).putExtra("title", "Nursing care/Wound dressing")
                .putExtra("title_arabic", "تضميد الجروح").putExtra("date_time", day(day) + " " + time)
                .putExtra("latitude", "24.7136").putExtra("longitude", "46.6753");
    }

    static Calendar nextMonday() {
        // The first Monday after today; date_time strings are built from it with day.
        return nextDay(Calendar.MONDAY);
    }

    static Calendar nextDay(int weekday) {
        Calendar day = Calendar.getInstance();
        // The loop always moves at least one day, so today never counts: on a Monday it returns
        // the Monday a week later, and from a Wednesday it adds five days, Thursday through
        // Monday.
        do day.add(Calendar.DAY_OF_MONTH, 1); while (day.get(Calendar.DAY_OF_WEEK) != weekday);
        return day;
    }

    static String day(Calendar day) {
        // Formats in the default time zone with zero-padded month and day, matching the date part
        // the app puts in date_time.
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }
}
