/*
 * Shows the user's equipment cart, adds the item passed in the "model" extra to it on open, and
 * lets the user change quantities, remove items and start payment. The add, edit and delete calls
 * each send a cart total worked out on the device. On a 200 reply, each saves the returned "cart"
 * JSON in SP_Main, redraws the total text from it and refills listCart, which the adapter
 * displays. That saved JSON is the shared state: removal and payment read it back instead of using
 * the on-screen list. init must finish first, because it builds the adapter and progress dialog
 * that every reply uses.
 */
package com.js.najeekcustomer.views.equipment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.js.najeekcustomer.R;
import com.js.najeekcustomer.adapters.CartCallback;
import com.js.najeekcustomer.adapters.equipment.AdapterCart;
import com.js.najeekcustomer.databinding.ActivityCartBinding;
import com.js.najeekcustomer.models.equipment.ActivePurchase;
import com.js.najeekcustomer.models.equipment.Cart;
import com.js.najeekcustomer.models.equipment.Product;
import com.js.najeekcustomer.network.ApiClient;
import com.js.najeekcustomer.utils.CommonUtils;
import com.js.najeekcustomer.utils.SP_Main;
import com.elterix.mobile.sdk.activty.WebviewActivity;
import com.elterix.mobile.sdk.entity.request.payment.Address;
import com.elterix.mobile.sdk.entity.request.payment.App;
import com.elterix.mobile.sdk.entity.request.payment.Billing;
import com.elterix.mobile.sdk.entity.request.payment.MobileRequest;
import com.elterix.mobile.sdk.entity.request.payment.Name;
import com.elterix.mobile.sdk.entity.request.payment.Tran;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartActivity extends AppCompatActivity implements CartCallback, View.OnClickListener {

    private ActivityCartBinding binding;
    private ActivePurchase activePurchase;

    private SP_Main sp_main;
    private ProgressDialog progressDialog;

    /**
     * Shared by reference with AdapterCart, so updates use clear and addAll rather than assigning
     * a new list; a new list would leave the adapter showing the old one.
     */
    private List<Product> listCart = new ArrayList<>();
    private AdapterCart adapterCart;
    private LinearLayoutManager cartLayoutManager;

    /**
     * Price times count of the item passed in on open.
     */
    private float currentItemTotal = 0;
    /**
     * Stays true until the first calculateCartTotal call, which counts currentItemTotal once;
     * later totals count only the listed products.
     */
    private boolean newItemFlag = true;

    /**
     * Passed to the payment screen as the "securityEnabled" extra.
     */
    private static final boolean isSecurityEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_cart);
        init();
    }

    private void init() {
        // The "model" extra must hold an ActivePurchase whose counter and charges parse as
        // numbers; otherwise the parsing below throws.
        activePurchase = (ActivePurchase) getIntent().getSerializableExtra("model");
        sp_main = SP_Main.getInstance(this);

        progressDialog = new ProgressDialog(this);

        binding.backBtn.setOnClickListener(this);
        binding.cartBtn.setOnClickListener(this);

        // Example: counter "2" and charges "15.5" give 2 × 15.5 = 31.0.
        currentItemTotal += Integer.parseInt(activePurchase.getCounter()) *
                Float.parseFloat(activePurchase.getCharges());

        // Must come before addToUserCart, because that call's reply calls notifyDataSetChanged on
        // adapterCart.
        initRCV();

        addToUserCart();
    }

    /**
     * The caller has already put the new quantity into listCart, so the cart total sent here
     * includes it. The line total is unit price × quantity, e.g. 10.0 and "3" give "30.0".
     */
    private void editCartItem(String quantity, int position) {
        CommonUtils.showProgress(progressDialog, CartActivity.this, true);
        ApiClient.getClient().editUserCart(sp_main.getKeyJwtAccess(),
                sp_main.getKeyId(), listCart.get(position).getCartProductId().toString(),
                listCart.get(position).getCartId().toString(), quantity,
                listCart.get(position).getServicePrice().toString(),
                calculateTotalServicePrice(listCart.get(position).getServicePrice(), quantity),
                calculateCartTotal(listCart)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Retrofit leaves body() null for non-2xx replies, so a server error only hides
                // the dialog, and the quantity already changed locally stays as the user set it.
                if (response.body() == null) {
                    CommonUtils.showProgress(progressDialog, CartActivity.this, false);
                    return;
                }

                try {
                    CommonUtils.showProgress(progressDialog, CartActivity.this, false);
                    JSONObject jsonObject = new JSONObject(response.body());
                    Log.d("LOGGING", "onResponse: " + jsonObject);

                    // Other 2xx codes are parsed and logged but change nothing on screen.
                    if (response.code() == 200) {
                        CommonUtils.showProgress(progressDialog, CartActivity.this, false);
                        Gson gson = new Gson();
                        String cartJson = jsonObject.getString("cart");
                        // Saved before the screen updates, so a later removal or payment reads
                        // this newest cart.
                        sp_main.setKeyCart(cartJson);

                        Cart cartModel = gson.fromJson(cartJson, Cart.class);
                        // The shown total is the server's totalPrice, not the total this class
                        // sent.
                        binding.cartTotalText.setText(String.format(CartActivity.this.getString(R.string.cart_total),
                                cartModel.getTotalPrice()));

                        listCart.clear();
                        listCart.addAll(cartModel.getProducts());
                        adapterCart.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonUtils.showProgress(progressDialog, CartActivity.this, false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                CommonUtils.showProgress(progressDialog, CartActivity.this, false);
                Toast.makeText(CartActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sums servicePrice × quantity over the list. On the first call it also adds the opened item's
     * total. Example: products 10×2 and 5×1 give 25.0, plus currentItemTotal 31.0 on the first
     * call gives "56.0". An empty list returns only the opened item's charges × counter.
     */
    private String calculateCartTotal(List<Product> listCart) {
        if (listCart.size() > 0) {
            float cartTotal = 0;
            for (Product product : listCart) {
                cartTotal += product.getServicePrice() * product.getQuantity();
            }

            if (newItemFlag) {
                newItemFlag = false;
                cartTotal += currentItemTotal;
            }

            return String.valueOf(cartTotal);
        } else {
            // The item is counted here, so the flag is cleared on this branch too.
            newItemFlag = false;
            return calculateTotalServicePrice(Float.parseFloat(activePurchase.getCharges()),
                    activePurchase.getCounter());
        }
    }

    /**
     * Returns the float product as text, e.g. 15.5 and "2" give "31.0". The quantity must parse as
     * an int.
     */
    private String calculateTotalServicePrice(Float itemPrice, String quantity) {
        return String.valueOf(itemPrice * Integer.parseInt(quantity));
    }

    /**
     * Reloads listCart from the saved cart so that position means the same item the server holds.
     * The new total comes from a copy without that item. Example: items 10×2, 5×1 and 8×1 with
     * position 1 removed give a total of "28.0".
     */
    private void removeCartItem(int position) {
        Gson gson = new Gson();
        CommonUtils.showProgress(progressDialog, CartActivity.this, true);
        Cart cart = gson.fromJson(sp_main.getKeyCart(), Cart.class);
        String cartId = null;
        List<Product> productList = new ArrayList<>();

        if (cart != null) {
            cartId = cart.getCartId().toString();
            listCart.clear();
            listCart.addAll(cart.getProducts());
            productList.addAll(cart.getProducts());
        }
        // The item is removed only from the copy; listCart keeps it, so get(position) below can
        // still read its cart product id.
        productList.remove(position);
        ApiClient.getClient().deleteCartItem(sp_main.getKeyJwtAccess(),
                sp_main.getKeyId(), listCart.get(position).getCartProductId().toString(),
                cartId, calculateCartTotal(productList)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null) {
                    CommonUtils.showProgress(progressDialog, CartActivity.this, false);
                    return;
                }

                try {
                    CommonUtils.showProgress(progressDialog, CartActivity.this, false);
                    JSONObject jsonObject = new JSONObject(response.body());
                    Log.d("LOGGING", "onResponse: " + jsonObject);

                    if (response.code() == 200) {
                        CommonUtils.showProgress(progressDialog, CartActivity.this, false);

                        String cartJson = jsonObject.getString("cart");
                        sp_main.setKeyCart(cartJson);

                        Cart cartModel = gson.fromJson(cartJson, Cart.class);
                        binding.cartTotalText.setText(String.format(CartActivity.this.getString(R.string.cart_total),
                                cartModel.getTotalPrice()));

                        listCart.clear();
                        listCart.addAll(cartModel.getProducts());
                        adapterCart.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonUtils.showProgress(progressDialog, CartActivity.this, false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                CommonUtils.showProgress(progressDialog, CartActivity.this, false);
                Toast.makeText(CartActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Merges the saved cart's products into listCart, then sends the opened item with its line
     * total and the cart total. cartId stays null when nothing is saved.
     */
    private void addToUserCart() {
        Gson gson = new Gson();
        CommonUtils.showProgress(progressDialog, CartActivity.this, true);
        Cart cart = gson.fromJson(sp_main.getKeyCart(), Cart.class);
        String cartId = null;

        if (cart != null) {
            cartId = cart.getCartId().toString();
            listCart.addAll(cart.getProducts());
        }
        // This is the first calculateCartTotal call, so the cart total includes currentItemTotal
        // once. With no saved products, it is just the item's own charges × counter.
        ApiClient.getClient().addToCart(sp_main.getKeyJwtAccess(),
                sp_main.getKeyId(), activePurchase.getService_id(),
                cartId, activePurchase.getService_provider_id(),
                activePurchase.getCounter(), activePurchase.getCharges(),
                calculateTotalServicePrice(Float.parseFloat(activePurchase.getCharges()),
                        activePurchase.getCounter()),
                calculateCartTotal(listCart)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null) {
                    CommonUtils.showProgress(progressDialog, CartActivity.this, false);
                    return;
                }

                try {
                    CommonUtils.showProgress(progressDialog, CartActivity.this, false);
                    JSONObject jsonObject = new JSONObject(response.body());
                    Log.d("LOGGING", "onResponse: " + jsonObject);

                    if (response.code() == 200) {
                        CommonUtils.showProgress(progressDialog, CartActivity.this, false);

                        String cartJson = jsonObject.getString("cart");
                        sp_main.setKeyCart(cartJson);

                        Cart cartModel = gson.fromJson(cartJson, Cart.class);
                        binding.cartTotalText.setText(String.format(CartActivity.this.getString(R.string.cart_total),
                                cartModel.getTotalPrice()));

                        listCart.clear();
                        listCart.addAll(cartModel.getProducts());
                        adapterCart.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonUtils.showProgress(progressDialog, CartActivity.this, false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                CommonUtils.showProgress(progressDialog, CartActivity.this, false);
                Toast.makeText(CartActivity.this, R.string.response_meeage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Passing this as the callback routes the adapter's plus, minus and remove taps to
     * itemPricePlus, itemPriceMinus and itemRemove.
     */
    private void initRCV() {
        cartLayoutManager = new LinearLayoutManager(this);
        binding.cartRv.setLayoutManager(cartLayoutManager);
        adapterCart = new AdapterCart(this, listCart, this);
        binding.cartRv.setAdapter(adapterCart);
    }

    /**
     * Reads the saved cart rather than listCart and pays the server's totalPrice. A missing or
     * empty cart shows a toast and closes the screen.
     */
    private void payableTotal() {
        Gson gson = new Gson();
        Cart cart = gson.fromJson(sp_main.getKeyCart(), Cart.class);

        if (cart != null && cart.getProducts().size() != 0) {
            payForEquipment(String.valueOf(cart.getTotalPrice()));
        } else {
            Toast.makeText(CartActivity.this, "Cart is empty", Toast.LENGTH_SHORT).show();
            super.onBackPressed();
        }
    }

    /**
     * The request object is sent under the "com.elterix.mobile.sdk.MESSAGE" extra. Success and
     * failure both use the payment_path string, so either result opens the same class.
     */
    private void payForEquipment(String amount) {
        sp_main.setKeyAppointmentId(null);
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.putExtra("com.elterix.mobile.sdk.MESSAGE", getMobileRequest(amount));
        intent.putExtra("successClass", this.getString(R.string.payment_path));
        intent.putExtra("failedClass", this.getString(R.string.payment_path));
        intent.putExtra("securityEnabled", isSecurityEnabled);
        startActivity(intent);
    }

    /**
     * Method to generate mobile request object
     */
    private MobileRequest getMobileRequest(String amount) {
        // The store id and key come from string resources.
        MobileRequest mobileRequest = new MobileRequest();
        mobileRequest.setStore(getResources().getString(R.string.store_id));
        mobileRequest.setKey(getResources().getString(R.string.telr_key));

        App app = new App();
        app.setId("YOUR_TELR_APP_ID");
        app.setName(getResources().getString(R.string.app_name));
        app.setUser(sp_main.getKeyId());
        try {
            // The version is the installed versionCode. If the package lookup fails, the version
            // stays unset and the request is still built.
            app.setVersion(String.valueOf(this.getPackageManager().getPackageInfo(CartActivity.this.getPackageName(), 0).versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        app.setSdk("123");

        mobileRequest.setApp(app);

        Tran tran = new Tran();
        tran.setTest("1");
        tran.setType("auth");
        tran.setClazz("paypage");
        // A fresh random 128-bit non-negative integer in decimal form, so each payment attempt
        // carries its own cart id.
        tran.setCartid(String.valueOf(new BigInteger(128, new SecureRandom())));
        tran.setDescription("Njeek Payment Mobile API");
        tran.setCurrency("SAR");
        // This is the text of the server's totalPrice passed in by payableTotal.
        tran.setAmount(amount);

        mobileRequest.setTran(tran);

        Billing billing = new Billing();

        Address addr = new Address();
        addr.setCity("JEDDAH");
        addr.setCountry("SA");
        addr.setRegion("Saudia Arabia");
        addr.setLine1("1 Example Street");

        billing.setAddress(addr);

        Name name = new Name();
        // The first name comes from the saved user name, and the last name is sent empty.
        name.setFirst(sp_main.getKeyName());
        name.setLast("");
        name.setTitle("Mr/Miss");

        billing.setName(name);

        billing.setEmail(sp_main.getKeyEmail());
        billing.setPhone(sp_main.getKeyPhone());
        mobileRequest.setBilling(billing);

        return mobileRequest;
    }

    @Override
    public void itemPricePlus(int position, TextView view) {
        // The quantity is read from the shown TextView, not from the model, so non-numeric text
        // would throw. The model is updated before editCartItem so the sent total uses the new
        // count.
        int quantity = Integer.parseInt(view.getText().toString()) + 1;
        view.setText(String.valueOf(quantity));
        listCart.get(position).setQuantity(quantity);
        editCartItem(String.valueOf(quantity), position);
    }

    @Override
    public void itemPriceMinus(int position, TextView view) {
        // Quantity never goes below 1 here; taking an item out goes through itemRemove.
        if (Integer.parseInt(view.getText().toString()) > 1) {
            int quantity = Integer.parseInt(view.getText().toString()) - 1;
            view.setText(String.valueOf(quantity));
            listCart.get(position).setQuantity(quantity);
            editCartItem(String.valueOf(quantity), position);
        }
    }

    @Override
    public void itemRemove(int position) {
        removeCartItem(position);
    }

    @Override
    public void onClick(View v) {
        // Back closes without paying; the cart button checks the saved cart and starts payment.
        switch (v.getId()) {
            case R.id.back_btn:
                super.onBackPressed();
                break;

            case R.id.cart_btn:
                payableTotal();
                break;
        }
    }
}
