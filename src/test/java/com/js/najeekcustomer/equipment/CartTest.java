/*
 * Drives the equipment cart screens end to end and checks both what they show and what the backend
 * holds for the logged-in user. Each test builds the nebulizer hand-off intent and opens
 * CartActivity or EquipmentDescriptionActivity with it. It then taps buttons and waits for the
 * on-screen total before reading the backend's cart or orders, because the cart changes through
 * network calls. The payment test goes through WebviewActivity to PaymentActivity, first with the
 * gateway declining and then accepting. The totals test swaps the app's static Retrofit for one
 * whose OkHttp client records each form body, and the After method puts the original back.
 */
package com.js.najeekcustomer.equipment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elterix.mobile.sdk.activty.WebviewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.js.najeekcustomer.AppTest;
import com.js.najeekcustomer.R;
import com.js.najeekcustomer.models.equipment.ActivePurchase;
import com.js.najeekcustomer.network.ApiClient;
import com.js.najeekcustomer.views.equipment.CartActivity;
import com.js.najeekcustomer.views.equipment.EquipmentDescriptionActivity;
import com.js.najeekcustomer.views.utils.PaymentActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J32: the cart follows the server's cart, its quantity floor, the totals it sends, and paying for it. */
public class CartTest extends AppTest {
    /**
     * The app's Retrofit as it was before recordRequests replaced it. It stays null in tests that
     * never call recordRequests, which is how restoreClient knows there is nothing to undo.
     */
    private Retrofit appRetrofit;

    /** The nebulizer (504) from provider 312 at 175.5, as AdapterEquipmentProvider hands it on. */
    private static Intent nebulizer(Class<?> screen, String counter) {
        // The item reaches the screen as the "model" extra, and the counter is the quantity chosen
        // before buying, so "2" at 175.5 each opens a cart totalling 351.0.
        ActivePurchase item = new ActivePurchase();
        item.setService_id("504");
        item.setService_provider_id("312");
        item.setService_title("Nebulizer");
        item.setServiceDescription("A compact nebulizer");
        item.setCharges("175.5");
        // setImage gets an ArrayList copy rather than the fixed-size list that Arrays.asList
        // returns.
        item.setImage(new ArrayList<>(Arrays.asList("android.resource://com.js.najeekcustomer/drawable/slide_d")));
        item.setCounter(counter);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("model", item);
    }

    /**
     * Opens the cart as if Buy had just been pressed with this quantity; the cart merges the item
     * into the server's cart, so opening twice adds the quantities (see the totals test).
     */
    private static CartActivity openCart(String counter) {
        return start(CartActivity.class, nebulizer(CartActivity.class, counter));
    }

    /**
     * Reads the user's cart lines straight from the backend state; if the user has no "cart"
     * object the next call fails with a NullPointerException, which is why the paid test checks
     * for a null cart instead.
     */
    private static JsonArray serverLines(String phone) {
        JsonObject cart = backend.userState(phone).getAsJsonObject("cart");
        return cart.getAsJsonArray("products");
    }

    /**
     * The whole label text is compared, so both the amount and the "Total: ... SAR" format are
     * checked.
     */
    private static String total(Activity cart) {
        return text(cart.findViewById(R.id.cartTotalText));
    }

    @Test
    public void cartFollowsTheServerCart() throws Exception {
        // The phone returned here keys this user's state in the backend, so every later read of
        // the cart and orders goes through it.
        String phone = logInNewUser();
        CartActivity cart = openCart("2");
        RecyclerView rv = cart.findViewById(R.id.cartRv);
        // The total appears only after the server answers, hence the wait; 2 × 175.5 = 351.0 shows
        // the opening quantity went to the server and came back.
        waitFor(() -> "Total: 351.0 SAR".equals(total(cart)));
        View line = row(rv, 0);
        assertEquals("Nebulizer", text(line.findViewById(R.id.tvProductName)));
        assertEquals("175.5 SAR", text(line.findViewById(R.id.tvProductPrice)));
        assertEquals("2", text(line.findViewById(R.id.tvQuantity)));
        assertEquals(2, serverLines(phone).get(0).getAsJsonObject().get("quantity").getAsInt());

        // Plus raises the line to 3, so 3 × 175.5 = 526.5, and the assert that follows checks that
        // the server quantity moved as well as the label.
        line.findViewById(R.id.btnPlus).performClick();
        waitFor(() -> "Total: 526.5 SAR".equals(total(cart)));
        assertEquals(3, serverLines(phone).get(0).getAsJsonObject().get("quantity").getAsInt());
        // The row is looked up again rather than reusing line, since the adapter may have rebound
        // or replaced the view after the refresh.
        row(rv, 0).findViewById(R.id.btnMinus).performClick();
        waitFor(() -> "Total: 351.0 SAR".equals(total(cart)));
        assertEquals("2", text(row(rv, 0).findViewById(R.id.tvQuantity)));
        assertEquals(2, serverLines(phone).get(0).getAsJsonObject().get("quantity").getAsInt());

        // A remove that cannot reach the server leaves the list as it was.
        offline(() -> {
            // With the network cut the remove call fails; the wait is for the progress dialog to
            // close, after which the list must still hold its one line.
            row(rv, 0).findViewById(R.id.btnRemove).performClick();
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        });
        assertEquals(1, rv.getAdapter().getItemCount());
        // Back online, the same remove succeeds: the list, the total (0.0) and the server's
        // products array all become empty.
        row(rv, 0).findViewById(R.id.btnRemove).performClick();
        waitFor(() -> "Total: 0.0 SAR".equals(total(cart)));
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(0, serverLines(phone).size());

        // Checkout on an empty cart does not go to payment; it shows a toast and closes the cart
        // screen.
        cart.findViewById(R.id.cart_btn).performClick();
        waitForToast("Cart is empty");
        assertTrue(cart.isFinishing());
    }

    @Test
    public void quantityNeverBelowOne() throws Exception {
        String phone = logInNewUser();
        EquipmentDescriptionActivity item = start(EquipmentDescriptionActivity.class,
                nebulizer(EquipmentDescriptionActivity.class, "1"));
        // Minus at quantity 1 is ignored, so both the label and the total stay at 1 × 175.5.
        item.findViewById(R.id.minusBtn).performClick();
        assertEquals("Qty 1", text(item.findViewById(R.id.tvQty)));
        assertEquals("175.5 SAR", text(item.findViewById(R.id.tvTotalPrice)));
        item.findViewById(R.id.plusBtn).performClick();
        assertEquals("351.0 SAR", text(item.findViewById(R.id.tvTotalPrice)));
        // From 2 the first press goes to 1 and the second is ignored, never reaching 0.
        item.findViewById(R.id.minusBtn).performClick();
        item.findViewById(R.id.minusBtn).performClick();
        assertEquals("Qty 1", text(item.findViewById(R.id.tvQty)));
        assertEquals("175.5 SAR", text(item.findViewById(R.id.tvTotalPrice)));
        item.findViewById(R.id.buyBtn).performClick();

        // The intent the Buy button started is fed into a real CartActivity, so the cart gets
        // exactly what the item screen sent (counter 1).
        CartActivity cart = start(CartActivity.class, nextStarted(item));
        waitFor(() -> "Total: 175.5 SAR".equals(total(cart)));
        RecyclerView rv = cart.findViewById(R.id.cartRv);
        // Minus on a cart line at 1 leaves both the label and the server quantity at 1; the check
        // follows the click directly, without a wait.
        row(rv, 0).findViewById(R.id.btnMinus).performClick();
        assertEquals("1", text(row(rv, 0).findViewById(R.id.tvQuantity)));
        assertEquals(1, serverLines(phone).get(0).getAsJsonObject().get("quantity").getAsInt());
    }

    @Test
    public void payForTheCart() throws Exception {
        String phone = logInNewUser();
        CartActivity cart = openCart("2");
        waitFor(() -> "Total: 351.0 SAR".equals(total(cart)));
        cart.findViewById(R.id.cart_btn).performClick();
        Intent pay = nextStarted(cart);
        assertEquals(WebviewActivity.class.getName(), pay.getComponent().getClassName());

        // Each attempt reuses the same payment intent. The gateway is still declining here, so the
        // result screen reports failure and no order is created.
        PaymentActivity declined = start(PaymentActivity.class, nextStarted(start(WebviewActivity.class, pay)));
        assertEquals("Payment failed", text(declined.findViewById(R.id.tvPaymentResult)));
        assertEquals(0, backend.userState(phone).getAsJsonArray("orders").size());

        // From here the gateway accepts, so the result screen places one order with grand total
        // 351.0 and quantity 2, and the user's cart is removed.
        gateway.setPay(true);
        PaymentActivity paid = start(PaymentActivity.class, nextStarted(start(WebviewActivity.class, pay)));
        waitFor(() -> "Payment successful".equals(text(paid.findViewById(R.id.tvPaymentResult))));
        JsonObject order = backend.userState(phone).getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals(351.0, order.get("grand_total").getAsDouble(), 0);
        assertEquals(2, order.getAsJsonArray("products").get(0).getAsJsonObject().get("quantity").getAsInt());
        assertNull(backend.userState(phone).get("cart"));

        // The server refuses to order the same cart twice: told once, not sent again and again.
        PaymentActivity again = start(PaymentActivity.class, nextStarted(start(WebviewActivity.class, pay)));
        // The refusal shows as the response_meeage toast, and the order count below stays at 1.
        waitForToast(again.getString(R.string.response_meeage));
        assertEquals(1, backend.userState(phone).getAsJsonArray("orders").size());
        // Call.request() builds the request without running it, so this confirms
        // placeEquipmentOrder is a POST and sends nothing to the backend.
        assertEquals("POST", ApiClient.getClient().placeEquipmentOrder(sp.getKeyJwtAccess(), "{}").request().method());
    }

    // The stand-in works out totals itself; the totals the app sends are read off its requests.

    private final List<Map<String, String>> sent = new CopyOnWriteArrayList<>();

    /**
     * Finds the static Retrofit field through apiRetrofit, keeps the original in appRetrofit, and
     * installs a copy whose client has one extra interceptor. Only calls made after this runs go
     * through the recording client.
     */
    private void recordRequests() throws Exception {
        Field field = apiRetrofit();
        appRetrofit = (Retrofit) field.get(null);
        // Copies every form field name and value into a map, appends it to sent, then passes the
        // request on unchanged; requests without a FormBody are not recorded.
        OkHttpClient recording = ((OkHttpClient) appRetrofit.callFactory()).newBuilder().addInterceptor(chain -> {
            if (chain.request().body() instanceof FormBody) {
                FormBody form = (FormBody) chain.request().body();
                Map<String, String> fields = new ConcurrentHashMap<>();
                for (int i = 0; i < form.size(); i++) fields.put(form.name(i), form.value(i));
                sent.add(fields);
            }
            return chain.proceed(chain.request());
        }).build();
        // newBuilder carries over the rest of the Retrofit, such as its base URL and converters;
        // only the client changes.
        field.set(null, appRetrofit.newBuilder().client(recording).build());
    }

    /**
     * Runs after each test, failing ones included, so the replaced client does not stay in the
     * static field for the tests that follow.
     */
    @After
    public void restoreClient() throws Exception {
        if (appRetrofit == null) return;
        apiRetrofit().set(null, appRetrofit);
    }

    private Map<String, String> lastSent() {
        // Throws if nothing has been sent yet, so the tests call this only after waiting for a
        // total.
        return sent.get(sent.size() - 1);
    }

    @Test
    public void cartTotalsSentKeepFractionsAndCountTheNewItemOnce() throws Exception {
        recordRequests();
        logInNewUser();
        CartActivity first = openCart("2");
        waitFor(() -> "Total: 351.0 SAR".equals(total(first)));
        // Both totals are sent with their fraction as "351.0", not rounded or cut to an integer.
        assertEquals("351.0", lastSent().get("total_service_price"));
        assertEquals("351.0", lastSent().get("total_price"));
        // The empty cart's first item was counted on opening, so + counts it once.
        row(first.findViewById(R.id.cartRv), 0).findViewById(R.id.btnPlus).performClick();
        waitFor(() -> "Total: 526.5 SAR".equals(total(first)));
        assertEquals("526.5", lastSent().get("total_price"));

        // Opened again with one more: its first total is the stored line plus the new item, once.
        CartActivity second = openCart("1");
        waitFor(() -> "Total: 702.0 SAR".equals(total(second)));
        assertEquals("702.0", lastSent().get("total_price"));
        row(second.findViewById(R.id.cartRv), 0).findViewById(R.id.btnPlus).performClick();
        waitFor(() -> "Total: 877.5 SAR".equals(total(second)));
        assertEquals("877.5", lastSent().get("total_price"));
    }
}
