/*
 * Exercises appointment payment through the app's screens and through the payment SDK's
 * PaymentTask. The first test walks approval, the terms box, the SDK web view and the result
 * screen. The second starts PaymentActivity directly with hand-built SDK replies. The third runs
 * PaymentTask against the shared gateway, a local HttpServer and a closed port. The result-screen
 * tests read payment_status from the backend through paymentStatus. The task test records listener
 * callbacks in one Recorder that serves as both listener types, so the order of outcomes can be
 * compared as a single string.
 */
package com.js.najeekcustomer.appointments;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.elterix.mobile.sdk.activty.WebviewActivity;
import com.elterix.mobile.sdk.entity.request.payment.MobileRequest;
import com.elterix.mobile.sdk.entity.request.payment.Tran;
import com.elterix.mobile.sdk.entity.response.payment.MobileResponse;
import com.elterix.mobile.sdk.entity.response.status.StatusResponse;
import com.elterix.mobile.sdk.service.InitiatePaymentListener;
import com.elterix.mobile.sdk.service.StatusListener;
import com.elterix.mobile.sdk.webservices.PaymentTask;
import com.js.najeekcustomer.AppTest;
import com.js.najeekcustomer.R;
import com.js.najeekcustomer.views.main.ApprovalActivity;
import com.js.najeekcustomer.views.main.MainActivity;
import com.js.najeekcustomer.views.utils.PaymentActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.simpleframework.xml.core.Persister;
import org.springframework.http.ResponseEntity;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static com.js.najeekcustomer.appointments.AppointmentJobsTest.appointments;
import static com.js.najeekcustomer.appointments.AppointmentJobsTest.book;
import static com.js.najeekcustomer.appointments.AppointmentJobsTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20 paying an appointment, J34 the payment request (PaymentTask) and the payment result screen. */
public class PaymentTest extends AppTest {

    // J20
    @Test
    public void payingAnApprovedAppointmentNeedsTermsAndMarksItPaidOnlyWhenTheGatewayPays() {
        // A new user with a single booking makes index 0 in paymentStatus this appointment; the
        // backend approves it before the approval screen opens on it.
        String phone = logInNewUser();
        String id = book(sp);
        backend.approveAppointment(id);
        ApprovalActivity approval = start(ApprovalActivity.class, opened(id));
        // The total arrives after the screen starts, so the test waits for it before tapping Pay.
        waitFor(() -> "SAR 150".equals(text(approval.findViewById(R.id.tvTotal))));
        View pay = approval.findViewById(R.id.btnPayForServ);
        // The first tap is made with the terms box unchecked: only the terms toast appears and no
        // activity is started.
        pay.performClick();
        waitForToast(approval.getString(R.string.tc_message));
        assertNull(shadowOf(approval).getNextStartedActivity());

        approval.findViewById(R.id.cbCondition).performClick();
        pay.performClick();
        Intent sdk = nextStarted(approval);
        assertEquals(WebviewActivity.class.getName(), sdk.getComponent().getClassName());
        // The SDK intent starts the web view, whose next started intent opens PaymentActivity; the
        // gateway has not been told to pay yet, so this round ends declined and the status stays
        // unpaid.
        PaymentActivity declined = start(PaymentActivity.class, nextStarted(start(WebviewActivity.class, sdk)));
        assertFailedShown(declined);
        assertEquals("unpaid", paymentStatus(phone));

        // After setPay(true), the same button on the same approval screen leads through a fresh
        // web view to a paid result.
        gateway.setPay(true);
        pay.performClick();
        PaymentActivity paid = start(PaymentActivity.class, nextStarted(start(WebviewActivity.class, nextStarted(approval))));
        waitFor(() -> paid.getString(R.string.payment_success).equals(text(paid.findViewById(R.id.tvPaymentResult))));
        // The tick drawable marks success and close marks failure; resourceOf also asserts the
        // image is visible.
        assertEquals(R.drawable.tick, resourceOf(paid));
        assertEquals("paid", paymentStatus(phone));
        // After success, Continue opens MainActivity, unlike the declined case in the next test,
        // where it only finishes the screen.
        paid.findViewById(R.id.btn_continue).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(paid).getComponent().getClassName());
    }

    // Payment result rules: declined clears the stored id and Continue only goes back; "H" (on hold) also pays
    // (J20 covers "A" through the gateway).
    @Test
    public void resultScreenClearsTheIdWhenDeclinedAndMarksPaidWhenHeld() throws Exception {
        String phone = logInNewUser();
        String id = book(sp);
        // The appointment id is stored before the result arrives; the declined result must remove
        // it again.
        sp.setKeyAppointmentId(id);
        PaymentActivity declined = start(PaymentActivity.class, result("D"));
        assertFailedShown(declined);
        assertNull(sp.getKeyAppointmentId());
        assertEquals("unpaid", paymentStatus(phone));
        declined.findViewById(R.id.btn_continue).performClick();
        // No started activity together with a finishing screen means Continue after a decline only
        // closes the screen.
        assertNull(shadowOf(declined).getNextStartedActivity());
        assertTrue(declined.isFinishing());

        // The id is stored again because the declined run cleared it.
        sp.setKeyAppointmentId(id);
        PaymentActivity held = start(PaymentActivity.class, result("H"));
        waitFor(() -> held.getString(R.string.payment_success).equals(text(held.findViewById(R.id.tvPaymentResult))));
        assertEquals("paid", paymentStatus(phone));
        assertNull(sp.getKeyAppointmentId());

        // A paid result the server cannot record, refused (unknown id) or unreachable, is told once and not re-sent.
        sp.setKeyAppointmentId("0");
        PaymentActivity unknown = start(PaymentActivity.class, result("A"));
        waitForToast(unknown.getString(R.string.response_meeage));
        // Toasts are reset so the next wait cannot match the toast just shown for the unknown id.
        ShadowToast.reset();
        sp.setKeyAppointmentId(id);
        // The intent is built before going offline; inside offline(), the screen's attempt to
        // record the payment cannot reach the server.
        Intent paid = result("A");
        offline(() -> {
            PaymentActivity unreachable = start(PaymentActivity.class, paid);
            waitForToast(unreachable.getString(R.string.response_meeage));
        });
    }

    // J34
    @Test
    public void paymentTaskPostsXmlAndReportsEachOutcomeToItsListener() throws Exception {
        // One Recorder collects every callback in order, so its toString is the whole sequence
        // across runs.
        Recorder heard = new Recorder();
        // A request with no ref is an initiate call: the gateway answers with a code and only
        // onPaymentLoadPageSuccess fires.
        ResponseEntity<?> started = run(gateway.url(), request(null), heard);
        assertEquals("[loadSuccess]", heard.toString());
        // The code from the initiate reply becomes the ref of the status query that follows.
        String ref = ((MobileResponse) started.getBody()).getCode();
        run(gateway.url(), request(ref), heard); // declined "D" still counts as a status success; only "E" fails
        run(gateway.url(), request("NOTISSUED"), heard); // the gateway answers "E"
        assertEquals("[loadSuccess, statusSucceed, statusFailed]", heard.toString());

        // Replies other than 200 that RestTemplate accepts (202) reach the failure listeners.
        List<String> posted = new ArrayList<>();
        // Port 0 lets the system pick a free port, read back through getAddress() when building
        // the url.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Each request is stored as its Content-Type header, then a space, then its body, so
            // later asserts check both in one string.
            posted.add(exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A body holding ref BARE gets an empty mobile element with 200; any other body gets
            // code R9 and status A with 202.
            boolean bare = posted.get(posted.size() - 1).contains("<ref>BARE</ref>");
            byte[] body = (bare ? "<mobile></mobile>" : "<mobile><code>R9</code><auth><status>A</status></auth></mobile>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/xml");
            exchange.sendResponseHeaders(bare ? 200 : 202, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/mobile";
            // Clearing the recorder separates this server's three runs from the gateway runs
            // above.
            heard.calls.clear();
            // Expected trace: null ref answered 202 gives loadFailure, ref R9 answered 202 gives
            // statusFailed, and ref BARE answered 200 without an auth status gives statusFailed.
            run(url, request(null), heard);
            run(url, request("R9"), heard);
            run(url, request("BARE"), heard); // 200 with no auth status
            assertEquals("[loadFailure, statusFailed, statusFailed]", heard.toString());
            // The posted string is passed as the assert message so a failure shows the actual
            // request; 150.0 comes from request().
            assertTrue(posted.get(0), posted.get(0).startsWith("application/xml"));
            assertTrue(posted.get(0), posted.get(0).contains("<mobile>") && posted.get(0).contains("<amount>150.0</amount>"));
            assertTrue(posted.get(1), posted.get(1).contains("<ref>R9</ref>"));
        } finally {
            // stop(0) shuts down without a grace delay, and sits in finally so a failing assert
            // does not leave the port bound.
            server.stop(0);
        }

        // A failed send (nothing listens there) gives a null result and reaches the failure listener.
        heard.calls.clear();
        assertNull(run("http://127.0.0.1:1/mobile", request(null), heard));
        assertEquals("[loadFailure]", heard.toString());
    }

    /**
     * Executes the task, polls until its status is FINISHED, then get() returns the finished
     * result. The same Recorder fills both constructor arguments.
     */
    private static ResponseEntity<?> run(String url, MobileRequest request, Recorder listener) throws Exception {
        PaymentTask task = new PaymentTask(listener, listener);
        task.execute(url, request);
        waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        return (ResponseEntity<?>) task.get();
    }

    /**
     * A null ref makes an initiate request and a non-null ref a status query for that ref. Store
     * and amount are fixed, which gives the amount checked against the local server.
     */
    private static MobileRequest request(String ref) {
        MobileRequest request = new MobileRequest();
        request.setStore("store");
        Tran tran = new Tran();
        tran.setAmount("150.0");
        tran.setRef(ref);
        request.setTran(tran);
        return request;
    }

    /** The reply the payment SDK hands PaymentActivity, with the given auth status. */
    private static Intent result(String status) throws Exception {
        // Simple's Persister parses the XML into the SDK's StatusResponse, placed under the
        // paymentResponse extra that PaymentActivity reads; the message is "Status " plus the
        // letter.
        StatusResponse response = new Persister().read(StatusResponse.class,
                "<mobile><auth><status>" + status + "</status><message>Status " + status + "</message></auth></mobile>");
        return new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class).putExtra("paymentResponse", response);
    }

    private static void assertFailedShown(PaymentActivity activity) {
        // A failure shows the payment_failed text together with the close drawable.
        assertEquals(activity.getString(R.string.payment_failed), text(activity.findViewById(R.id.tvPaymentResult)));
        assertEquals(R.drawable.close, resourceOf(activity));
    }

    private static int resourceOf(PaymentActivity activity) {
        ImageView image = activity.findViewById(R.id.imageView);
        assertEquals(View.VISIBLE, image.getVisibility());
        // getCreatedFromResId returns the resource id the drawable was loaded from, so it can be
        // compared with R.drawable values.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static String paymentStatus(String phone) {
        return appointments(phone).get(0).getAsJsonObject().get("payment_status").getAsString();
    }

    /**
     * Implementing both listener interfaces lets one instance receive every PaymentTask outcome in
     * a single ordered list.
     */
    private static class Recorder implements InitiatePaymentListener, StatusListener {
        final List<String> calls = new ArrayList<>();

        public void onPaymentLoadPageSuccess(ResponseEntity<?> responseEntity) {
            calls.add("loadSuccess");
        }

        public void onPaymentLoadPageFailure(ResponseEntity<?> responseEntity) {
            calls.add("loadFailure");
        }

        public void onStatusSucceed(ResponseEntity<?> responseEntity) {
            calls.add("statusSucceed");
        }

        public void onStatusFailed(ResponseEntity<?> responseEntity) {
            calls.add("statusFailed");
        }

        @Override
        public String toString() {
            return calls.toString();
        }
    }
}
