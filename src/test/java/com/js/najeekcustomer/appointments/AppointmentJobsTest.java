/*
 * Drives booking and the appointment screens against the loopback backend. Most tests first
 * register and sign in a fresh user through logInNewUser, so that user's appointment and feedback
 * lists on the backend start empty and counts can be exact. The tests seed data over HTTP with
 * book and markPaid, open a screen with Robolectric and wait on the main looper for its
 * asynchronous replies before checking views, the intents it starts and the backend's per-phone
 * state. ApprovalActivity is started in one of two ways: preview carries all of a new booking's
 * details, while opened carries only an existing appointment's id under "message".
 */
package com.js.najeekcustomer.appointments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.js.najeekcustomer.AppTest;
import com.js.najeekcustomer.R;
import com.js.najeekcustomer.utils.SP_Main;
import com.js.najeekcustomer.views.main.ApprovalActivity;
import com.js.najeekcustomer.views.main.LocationActivity;
import com.js.najeekcustomer.views.main.MainActivity;
import com.js.najeekcustomer.views.main.ServiceScheduleActivity;
import com.js.najeekcustomer.views.profile.FragmentProfile;
import com.js.najeekcustomer.views.profile.MyLocationActivity;
import com.js.najeekcustomer.views.utils.FeedbackActivity;
import com.js.najeekcustomer.views.utils.FeedbackListActivity;
import com.js.najeekcustomer.views.utils.FragmentAppoiment;
import com.js.najeekcustomer.views.utils.PaidServicesActivity;
import com.js.najeekcustomer.views.utils.PendingAppointmentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18, J19, J21–J27: booking, the appointment screen, the appointment lists, feedback, profile and my location. */
public class AppointmentJobsTest extends AppTest {
    /**
     * One fixed time is shared by preview, book and the checks, so the shown date and the stored
     * appointment_time can be compared exactly.
     */
    static final String WHEN = "2030-01-07 14:30:00";

    // J18
    @Test
    public void previewShowsTheBookingAndConfirmCreatesItOnceTermsAreAccepted() {
        // A new phone means the count of stored appointments below starts at zero.
        String phone = logInNewUser();
        ApprovalActivity approval = start(ApprovalActivity.class, preview());
        assertEquals("Medical Home Care Services", text(approval.findViewById(R.id.tvMainCat)));
        assertEquals("Nursing care", text(approval.findViewById(R.id.tvSubServ)));
        assertEquals("Wound dressing", text(approval.findViewById(R.id.tvSubServCat)));
        // The "150" charges extra is shown with the currency prefix.
        assertEquals("SAR 150", text(approval.findViewById(R.id.tvTotal)));
        assertEquals(WHEN, text(approval.findViewById(R.id.tvDate)));
        assertEquals("Al Noor Home Care", text(approval.findViewById(R.id.tvHospital)));
        assertEquals("Olaya, Riyadh", text(approval.findViewById(R.id.tvAddress)));
        // A preview is not booked yet, so the pay and feedback buttons stay hidden.
        assertEquals(View.GONE, approval.findViewById(R.id.btnPayForServ).getVisibility());
        assertEquals(View.GONE, approval.findViewById(R.id.btnFeedback).getVisibility());

        Button confirm = approval.findViewById(R.id.btnConfirm);
        // With the terms box unticked, Confirm only shows the tc_message toast and posts nothing,
        // as the zero count proves.
        confirm.performClick();
        waitForToast(approval.getString(R.string.tc_message));
        assertEquals(0, appointments(phone).size());

        // Ticking the terms lets the second Confirm post the booking.
        approval.findViewById(R.id.cbCondition).performClick();
        confirm.performClick();
        // The progress dialog shows first; wait for the confirm dialog that follows the reply.
        String confirmText = approval.getString(R.string.confirm_dialog);
        // The latest dialog may still be the progress dialog, so the wait holds until a showing
        // dialog carries the confirm_dialog text.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && confirmText.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // Confirm stays disabled after a booking succeeds, so the same preview cannot be booked
        // twice.
        assertFalse(confirm.isEnabled());
        // The stored booking matches the preview: service 201, provider 301, price 150, the fixed
        // time, and the status "pending".
        JsonObject booked = appointments(phone).get(0).getAsJsonObject();
        assertEquals("201", booked.get("services_id").getAsString());
        assertEquals("301", booked.get("service_provider_id").getAsString());
        assertEquals("150", booked.get("total_price").getAsString());
        assertEquals(WHEN, booked.get("appointment_time").getAsString());
        assertEquals("pending", booked.get("status").getAsString());

        // Back leaves for the main hub and finishes the screen.
        approval.findViewById(R.id.back_btn).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(approval).getComponent().getClassName());
        assertTrue(approval.isFinishing());
    }

    // J19
    @Test
    public void openedAppointmentLoadsAndItsButtonsFollowItsState() {
        logInNewUser();
        // book posts directly, so the appointment starts pending without going through the
        // preview.
        String id = book(sp);
        ApprovalActivity pending = start(ApprovalActivity.class, opened(id));
        // The screen fills in from the id alone, so the hospital name only appears after the
        // backend's reply.
        waitFor(() -> "Al Noor Home Care".equals(text(pending.findViewById(R.id.tvHospital))));
        assertEquals("SAR 150", text(pending.findViewById(R.id.tvTotal)));
        assertEquals("Wound dressing", text(pending.findViewById(R.id.tvSubServCat)));
        // Pending: Confirm is shown but disabled, and pay and feedback stay hidden.
        assertEquals(View.VISIBLE, pending.findViewById(R.id.btnConfirm).getVisibility());
        assertFalse(pending.findViewById(R.id.btnConfirm).isEnabled());
        assertEquals(View.GONE, pending.findViewById(R.id.btnPayForServ).getVisibility());
        assertEquals(View.GONE, pending.findViewById(R.id.btnFeedback).getVisibility());

        assertTrue(backend.approveAppointment(id));
        // Each state needs a fresh screen because the activity reads the appointment only when it
        // loads.
        ApprovalActivity approved = start(ApprovalActivity.class, opened(id));
        waitFor(() -> "SAR 150".equals(text(approved.findViewById(R.id.tvTotal))));
        // Approved: Confirm is hidden, pay is enabled and feedback is shown.
        assertEquals(View.GONE, approved.findViewById(R.id.btnConfirm).getVisibility());
        assertTrue(approved.findViewById(R.id.btnPayForServ).isEnabled());
        assertEquals(View.VISIBLE, approved.findViewById(R.id.btnFeedback).getVisibility());

        markPaid(sp, id);
        ApprovalActivity paid = start(ApprovalActivity.class, opened(id));
        waitFor(() -> "SAR 150".equals(text(paid.findViewById(R.id.tvTotal))));
        // Paid: the pay button stays visible but is disabled.
        assertEquals(View.VISIBLE, paid.findViewById(R.id.btnPayForServ).getVisibility());
        assertFalse(paid.findViewById(R.id.btnPayForServ).isEnabled());

        paid.findViewById(R.id.btnFeedback).performClick();
        Intent feedback = nextStarted(paid);
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(id, feedback.getStringExtra("appoint_id"));
        assertEquals("201", feedback.getStringExtra("service_id"));
        assertEquals("301", feedback.getStringExtra("service_provider_id"));
        // book never sends a consultant id, so 901 comes from the record the backend returns for
        // this appointment.
        assertEquals("901", feedback.getStringExtra("consultant_id"));
        assertTrue(paid.isFinishing());
    }

    // J21
    @Test
    public void appointmentsTabListsTheCustomersAppointments() {
        logInNewUser();
        book(sp);
        MainActivity main = start(MainActivity.class);
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_appointments, 0);
        // The wait holds until the menu action has replaced the container with the appointments
        // fragment and its list exists.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof FragmentAppoiment
                && main.findViewById(R.id.rvAppoiment) != null);
        RecyclerView rv = main.findViewById(R.id.rvAppoiment);
        View row = row(rv, 0);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Al Noor Home Care", text(row.findViewById(R.id.tvHospitalName)));
        // This row prints the price as "SAR150 ", unlike the "SAR 150" on the approval screen.
        assertEquals("SAR150 ", text(row.findViewById(R.id.tvPrice)));
    }

    // J22
    @Test
    public void paidServicesListOnlyPaidOnesAndARowBooksItAgain() {
        logInNewUser();
        book(sp);
        // Two bookings with only the second paid, so a single row shows that only paid ones are
        // listed.
        markPaid(sp, book(sp));
        PaidServicesActivity paid = start(PaidServicesActivity.class);
        RecyclerView rv = paid.findViewById(R.id.rvPaidServices);
        View row = row(rv, 0);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("SAR 150", text(row.findViewById(R.id.tvPrice)));
        row.findViewById(R.id.mainCardView).performClick();
        Intent again = nextStarted(paid);
        assertEquals(ServiceScheduleActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("201", again.getStringExtra("id"));
        // Booking again passes the service id and its full category path as the schedule's title.
        assertEquals("Medical Home Care Services/Nursing care/Wound dressing", again.getStringExtra("title"));
    }

    // J23
    @Test
    public void pendingListsUnpaidOnesAndARowOpensTheAppointment() {
        logInNewUser();
        // The first booking is paid and the second left pending, so the single row must be the
        // second.
        markPaid(sp, book(sp));
        String pendingId = book(sp);
        PendingAppointmentActivity pending = start(PendingAppointmentActivity.class);
        RecyclerView rv = pending.findViewById(R.id.rvPaidServices);
        View row = row(rv, 0);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Wound dressing", text(row.findViewById(R.id.tvSubServCat)));
        row.findViewById(R.id.mainCardView).performClick();
        Intent open = nextStarted(pending);
        assertEquals(ApprovalActivity.class.getName(), open.getComponent().getClassName());
        // The row opens the appointment the same way opened() does, with its id under "message".
        assertEquals(pendingId, open.getStringExtra("message"));
    }

    // J24
    @Test
    public void feedbackListShowsPaidOnesAndARowOpensFeedbackWithItsIds() {
        logInNewUser();
        book(sp);
        // Only the paid booking of the two is listed for feedback.
        markPaid(sp, book(sp));
        FeedbackListActivity list = start(FeedbackListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rvPaidServices);
        View row = row(rv, 0);
        assertEquals(1, rv.getAdapter().getItemCount());
        row.findViewById(R.id.mainCardView).performClick();
        Intent feedback = nextStarted(list);
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("201", feedback.getStringExtra("service_id"));
        assertEquals("301", feedback.getStringExtra("service_provider_id"));
        assertEquals("901", feedback.getStringExtra("consultant_id"));
    }

    // J25
    @Test
    public void feedbackNeedsRatingsOneToThreeAndIsStored() {
        String phone = logInNewUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("service_id", "201").putExtra("service_provider_id", "301").putExtra("consultant_id", "901");
        FeedbackActivity feedback = start(FeedbackActivity.class, intent);
        // The bars are filled in the order one, three, two; each pass submits while at least one
        // bar is still empty, expects rating_message and checks that nothing was stored.
        int[] required = {R.id.ratingOne, R.id.ratingThree, R.id.ratingTwo};
        for (int bar : required) {
            // The same toast text repeats on each pass, so it is reset first for the wait to see
            // this pass's toast.
            ShadowToast.reset();
            feedback.findViewById(R.id.btn_submit).performClick();
            waitForToast(feedback.getString(R.string.rating_message));
            assertEquals(0, backend.userState(phone).getAsJsonArray("feedback").size());
            ((RatingBar) feedback.findViewById(bar)).setRating(bar == R.id.ratingTwo ? 3 : 4);
        }
        // All three bars are now set (one = 4, three = 4, two = 3), so the submit is stored and
        // returns to the hub.
        feedback.findViewById(R.id.btn_submit).performClick();
        Intent main = nextStarted(feedback);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        waitForToast("Thank you for your feedback");
        JsonObject stored = backend.userState(phone).getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("901", stored.get("consultant_id").getAsString());
        // q1 to q3 follow bars one to three: 4, 3 and 4.
        assertEquals(4.0, stored.get("q1").getAsDouble(), 0);
        assertEquals(3.0, stored.get("q2").getAsDouble(), 0);
        assertEquals(4.0, stored.get("q3").getAsDouble(), 0);
    }

    // J26
    @Test
    public void profileLoadsPicksALocationAndSavesTheUpdate() {
        String phone = logInNewUser();
        MainActivity main = profile();
        assertEquals("Test Patient", text(main.findViewById(R.id.etName)));
        assertEquals("2100000001", text(main.findViewById(R.id.etIqamaNo)));
        assertEquals("patient@example.com", text(main.findViewById(R.id.etEmail)));
        // Position 1 is what the profile's "Male" gender, sent at registration, maps to.
        assertEquals(1, ((android.widget.Spinner) main.findViewById(R.id.etGender)).getSelectedItemPosition());

        main.findViewById(R.id.etLocation).performClick();
        // Tapping the location field starts LocationActivity for a result, and the result with the
        // new place's extras is then fed back to the hub.
        ShadowActivity.IntentForResult picking = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LocationActivity.class.getName(), picking.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(picking.intent, Activity.RESULT_OK, new Intent()
                .putExtra("location", "Malaz, Riyadh").putExtra("latitude", "24.6630").putExtra("longitude", "46.7330"));
        ((android.widget.EditText) main.findViewById(R.id.etName)).setText("Renamed Patient");
        // Pressing this button saves the profile; the backend's user record then holds the new
        // name, address and latitude.
        main.findViewById(R.id.code).performClick();
        waitForToast("Profile updated");
        JsonObject user = backend.userState(phone).getAsJsonObject("user");
        assertEquals("Renamed Patient", user.get("name").getAsString());
        assertEquals("Malaz, Riyadh", user.get("address").getAsString());
        assertEquals("24.6630", user.get("latitude").getAsString());
    }

    // J27
    @Test
    public void myLocationShowsTheStoredPlaceOrRiyadh() {
        // The place is seeded straight into preferences with no login, and the map must center on
        // the stored coordinates.
        sp.setAppLanguage("en");
        sp.setKeyAddress("Corniche, Jeddah");
        sp.setKeyPhone("0500000099");
        sp.setKeyLatitude("21.5433");
        sp.setKeyLongitude("39.1728");
        MyLocationActivity stored = start(MyLocationActivity.class);
        assertEquals("Corniche, Jeddah", text(stored.findViewById(R.id.tvAddress)));
        assertEquals("0500000099", text(stored.findViewById(R.id.tvNum)));
        assertEquals(new LatLng(21.5433, 39.1728).toString(), cameraTarget(stored).toString());

        // Logout clears the stored place and the language, so the language is set again; the map
        // then centers on the default 24.7136, 46.6753.
        sp.logoutUser();
        sp.setAppLanguage("en");
        assertEquals(new LatLng(24.7136, 46.6753).toString(), cameraTarget(start(MyLocationActivity.class)).toString());
    }

    // helpers shared with the other appointment tests

    /** Opens FragmentProfile through the hub's menu and waits until the profile is shown. */
    static MainActivity profile() {
        MainActivity main = start(MainActivity.class);
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_profile, 0);
        // The profile counts as loaded only once the fragment is in the container and the name
        // field holds the backend's value.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof FragmentProfile
                && main.findViewById(R.id.etName) != null && text(main.findViewById(R.id.etName)).length() > 0);
        return main;
    }

    private static LatLng cameraTarget(MyLocationActivity activity) {
        // A one-element array lets the map callback hand the map out of the lambda.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        // getMapAsync answers through the main looper, which waitFor keeps running.
        waitFor(() -> map[0] != null);
        return map[0].getCameraPosition().target;
    }

    /** The extras AdapterServiceProviders passes for Al Noor Home Care (301) doing wound dressing (201). */
    static Intent preview() {
        // The values match the ids, price and names that book posts and the checks expect, with
        // the English and Arabic titles side by side.
        return new Intent(RuntimeEnvironment.getApplication(), ApprovalActivity.class)
                .putExtra("service_id", "201").putExtra("service_provider_id", "301")
                .putExtra("hospital_name", "Al Noor Home Care").putExtra("title", "Wound dressing")
                .putExtra("title_arabic", "تضميد الجروح").putExtra("charges", "150")
                .putExtra("prev_title", "Medical Home Care Services/Nursing care/Wound dressing")
                .putExtra("prev_title_arabic", "خدمات الرعاية الطبية المنزلية/الرعاية التمريضية/تضميد الجروح")
                .putExtra("date_time", WHEN).putExtra("longitude", "46.6753").putExtra("latitude", "24.7136");
    }

    /** The intent AdapterPendingService passes. */
    static Intent opened(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), ApprovalActivity.class).putExtra("message", id);
    }

    static JsonArray appointments(String phone) {
        // The user's appointments as the backend holds them, read back by phone.
        return backend.userState(phone).getAsJsonArray("appointments");
    }

    /** Books wound dressing (201) with Al Noor Home Care (301) over HTTP as ApprovalActivity does; returns its id. */
    static String book(SP_Main sp) {
        // Posts with the stored JWT access key and returns the new appointment_id; every field
        // matches preview, so the bookings it makes show the same values on screen.
        return post("customers/add_appointment", sp.getKeyJwtAccess(), "service_provider_id", "301", "services_id", "201",
                "patient_name", sp.getKeyName(), "patient_mobile", sp.getKeyPhone(), "patient_address", sp.getKeyAddress(),
                "main_service", "Wound dressing", "total_price", "150", "appointment_date_time", WHEN,
                "longitude", "46.6753", "latitude", "24.7136").get("appointment_id").getAsString();
    }

    static void markPaid(SP_Main sp, String id) {
        // Moves the appointment to paid on the backend, which the paid, pending and feedback lists
        // then filter on.
        post("customers/appointment_paid", sp.getKeyJwtAccess(), "appointment_id", id);
    }
}
