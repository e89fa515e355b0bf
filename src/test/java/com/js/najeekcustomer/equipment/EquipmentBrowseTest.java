/*
 * Walks the equipment screens from the equipment home down to the item screen. It checks the
 * labels against the backend's catalogue and the ActivePurchase each screen hands to the next.
 * Each screen takes its data from the "model" extra, so each test reads that extra from the intent
 * a click started and often passes the same intent to the next screen. A demo login runs before
 * each test. The levels run home, category list, sub-category list, items, providers and item
 * details, which ends by handing the chosen quantity to the cart.
 */
package com.js.najeekcustomer.equipment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.js.najeekcustomer.AppTest;
import com.js.najeekcustomer.R;
import com.js.najeekcustomer.models.equipment.ActivePurchase;
import com.js.najeekcustomer.views.equipment.AllEquipmentActivity;
import com.js.najeekcustomer.views.equipment.CartActivity;
import com.js.najeekcustomer.views.equipment.EquipmentActivity;
import com.js.najeekcustomer.views.equipment.EquipmentDescriptionActivity;
import com.js.najeekcustomer.views.equipment.EquipmentListActivity;
import com.js.najeekcustomer.views.equipment.EquipmentProviderActivity;
import com.js.najeekcustomer.views.equipment.SubEquipmentListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** J28-J31: equipment home, browsing, providers of a searched item, and the item screen. */
public class EquipmentBrowseTest extends AppTest {

    @Before
    public void logIn() {
        // Logs in with the demo account before each test, so every screen below runs as a
        // signed-in user.
        loginDemo();
    }

    static ActivePurchase model(Intent intent) {
        // Package-visible so other equipment tests can read the ActivePurchase that a screen put
        // into the intent it started; an intent without the extra gives null.
        return (ActivePurchase) intent.getSerializableExtra("model");
    }

    private static Intent with(Class<?> type, ActivePurchase model) {
        // Builds the intent a screen expects from the screen before it, with the model as its only
        // extra.
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("model", model);
    }

    @Test
    public void homeOpensPurchaseRentalAndSearch() {
        // The extras the services hub sends when it opens equipment service 39; the heading is
        // read from "title".
        Intent fromHome = new Intent(RuntimeEnvironment.getApplication(), EquipmentActivity.class)
                .putExtra("id", "39").putExtra("title", "Home medical equipment service")
                .putExtra("arabic_title", "خدمة المعدات والأجهزة الطبية");
        EquipmentActivity home = start(EquipmentActivity.class, fromHome);
        assertEquals("Home medical equipment service", text(home.findViewById(R.id.tvSubServ)));

        // serviceOne and serviceTwo open the list with the fixed ids 30 and 31, and the purchase
        // branch also carries its main title for the next screen's heading.
        home.findViewById(R.id.serviceOne).performClick();
        Intent next = nextStarted(home);
        assertEquals(EquipmentListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("30", model(next).getService_id());
        assertEquals("Purchase medical equipment", model(next).getMain_title());
        home.findViewById(R.id.serviceTwo).performClick();
        assertEquals("31", model(nextStarted(home)).getService_id());

        // The search field is the first child of the bar, which is the first child of the search
        // view; setting the text alone fills the results, with no submit.
        home.findViewById(R.id.btnSearch).performClick();
        ViewGroup bar = (ViewGroup) ((ViewGroup) home.findViewById(R.id.search_view)).getChildAt(0);
        ((EditText) bar.getChildAt(0)).setText("nebul");
        RecyclerView results = home.findViewById(R.id.search_result);
        View first = row(results, 0);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals("Nebulizer", text(first.findViewById(R.id.tvSearchName)));
        // A search result skips the list levels and opens the providers of that item with quantity
        // 1.
        first.performClick();
        next = nextStarted(home);
        assertEquals(EquipmentProviderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("504", model(next).getService_id());
        assertEquals("Nebulizer", model(next).getService_title());
        assertEquals("1", model(next).getCounter());
    }

    @Test
    public void browseListsEachLevelFromTheServer() {
        ActivePurchase purchase = new ActivePurchase();
        purchase.setService_id("30");
        purchase.setMain_title("Purchase medical equipment");
        // Each level shows the title it was given and lists rows from the backend; the category
        // and sub-category rows are checked as soon as the screen starts.
        EquipmentListActivity list = start(EquipmentListActivity.class, with(EquipmentListActivity.class, purchase));
        assertEquals("Purchase medical equipment", text(list.findViewById(R.id.topText)));
        RecyclerView rv = list.findViewById(R.id.listRCView);
        assertEquals("Mobility aids", text(row(rv, 0).findViewById(R.id.tvServiceName)));
        assertEquals("Respiratory devices", text(row(rv, 1).findViewById(R.id.tvServiceName)));
        // Respiratory devices opens its sub-categories, and its id 402 travels in sub_service_id,
        // not service_id.
        row(rv, 1).findViewById(R.id.layoutService).performClick();
        Intent next = nextStarted(list);
        assertEquals(SubEquipmentListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("402", model(next).getSub_service_id());

        SubEquipmentListActivity sub = start(SubEquipmentListActivity.class, next);
        assertEquals("Respiratory devices", text(sub.findViewById(R.id.topText)));
        rv = sub.findViewById(R.id.listRCView);
        assertEquals("Oxygen concentrator", text(row(rv, 0).findViewById(R.id.tvServiceName)));
        assertEquals("Nebulizer", text(row(rv, 1).findViewById(R.id.tvServiceName)));
        row(rv, 1).findViewById(R.id.layoutService).performClick();
        next = nextStarted(sub);
        assertEquals(AllEquipmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("504", model(next).getService_id());

        AllEquipmentActivity all = start(AllEquipmentActivity.class, next);
        assertEquals("Nebulizer", text(all.findViewById(R.id.topText)));
        RecyclerView items = all.findViewById(R.id.listRCView);
        // The item list at the last level is read only after the test has waited for both items,
        // unlike the two levels above.
        waitFor(() -> items.getAdapter().getItemCount() == 2);
        row(items, 1).findViewById(R.id.layoutService).performClick();
        // The chosen item carries its provider, price and image list on to the item screen, and
        // the image URI must match the catalogue exactly.
        ActivePurchase item = model(nextStarted(all));
        assertEquals("312", item.getService_provider_id());
        assertEquals("175.5", item.getCharges());
        assertEquals(Arrays.asList("android.resource://com.js.najeekcustomer/drawable/slide_d"), item.getImage());
    }

    @Test
    public void providersOfTheSearchedItem() {
        ActivePurchase searched = new ActivePurchase();
        searched.setCounter("1");
        searched.setService_id("504");
        searched.setService_title("Nebulizer");
        EquipmentProviderActivity providers = start(EquipmentProviderActivity.class,
                with(EquipmentProviderActivity.class, searched));
        // Each provider row shows that provider's own price for the same item, 180 and 175.5.
        assertEquals("Nebulizer", text(providers.findViewById(R.id.topText)));
        RecyclerView rv = providers.findViewById(R.id.listRCView);
        assertEquals("Medical Supplies Co", text(row(rv, 0).findViewById(R.id.tvServiceName)));
        assertEquals("180 SAR", text(row(rv, 0).findViewById(R.id.tvDesc)));
        assertEquals("Care Equipment Rental", text(row(rv, 1).findViewById(R.id.tvServiceName)));
        assertEquals("175.5 SAR", text(row(rv, 1).findViewById(R.id.tvDesc)));

        // The second row hands on its own provider id 312 and price 175.5 and keeps the item's
        // title.
        row(rv, 1).findViewById(R.id.layoutService).performClick();
        Intent next = nextStarted(providers);
        assertEquals(EquipmentDescriptionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("312", model(next).getService_provider_id());
        assertEquals("175.5", model(next).getCharges());
        assertEquals("Nebulizer", model(next).getService_title());
    }

    /** As AdapterAllEquipmentService hands it on: item 501 (two images) from provider 311. */
    private static ActivePurchase wheelchair() {
        // Two images, so the image list's item count can be checked; the price "450" has no
        // fraction.
        ActivePurchase item = new ActivePurchase();
        item.setService_id("501");
        item.setService_provider_id("311");
        item.setCharges("450");
        item.setService_title("Wheelchair");
        item.setServiceDescription("A foldable wheelchair");
        item.setImage(new ArrayList<>(Arrays.asList("android.resource://com.js.najeekcustomer/drawable/slide_a",
                "android.resource://com.js.najeekcustomer/drawable/slide_b")));
        item.setCounter("1");
        return item;
    }

    @Test
    public void itemShowsDetailsAndBuysTheChosenQuantity() {
        EquipmentDescriptionActivity item = start(EquipmentDescriptionActivity.class,
                with(EquipmentDescriptionActivity.class, wheelchair()));
        assertEquals("Wheelchair", text(item.findViewById(R.id.topText)));
        assertEquals("A foldable wheelchair", text(item.findViewById(R.id.description)));
        // The unit price shows the charge text as given, while the total is computed, so 450 × 2
        // later shows as "900.0".
        assertEquals("450 SAR", text(item.findViewById(R.id.tvUnitPrice)));
        assertEquals("450 SAR", text(item.findViewById(R.id.tvTotalPrice)));
        assertEquals("Qty 1", text(item.findViewById(R.id.tvQty)));
        assertEquals(2, ((RecyclerView) item.findViewById(R.id.imageRCV)).getAdapter().getItemCount());

        // Plus raises Qty to 2 and the total to 2 × 450 = 900.0.
        item.findViewById(R.id.plusBtn).performClick();
        assertEquals("Qty 2", text(item.findViewById(R.id.tvQty)));
        assertEquals("900.0 SAR", text(item.findViewById(R.id.tvTotalPrice)));
        // Buy opens the cart with counter "2" and keeps the provider, the same hand-off CartTest
        // replays.
        item.findViewById(R.id.buyBtn).performClick();
        Intent next = nextStarted(item);
        assertEquals(CartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", model(next).getCounter());
        assertEquals("311", model(next).getService_provider_id());
    }
}
