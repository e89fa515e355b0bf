/*
 * Shows one equipment item taken from the launching intent's "model" extra and lets the user pick
 * a quantity before buying. The title and description follow the app language, the first image
 * fills the main view, and a horizontal strip of thumbnails swaps that image when one is tapped.
 * The plus and minus buttons keep the qty field, the model's counter and the total price in step.
 * The buy button sends the same model object to CartActivity, so the cart gets the last chosen
 * count.
 */
package com.js.najeekcustomer.views.equipment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.js.najeekcustomer.R;
import com.js.najeekcustomer.adapters.ClickCallback;
import com.js.najeekcustomer.adapters.equipment.ImageAdapter;
import com.js.najeekcustomer.databinding.ActivityEquipmentDescriptionBinding;
import com.js.najeekcustomer.models.equipment.ActivePurchase;
import com.js.najeekcustomer.utils.SP_Main;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class EquipmentDescriptionActivity extends AppCompatActivity implements ClickCallback, View.OnClickListener {

    private ActivityEquipmentDescriptionBinding binding;
    private ProgressDialog progressDialog;
    private SP_Main sp_main;
    private ActivePurchase activePurchase;
    /**
     * Parsed once in init from the model's charges, or 0 when charges is null, and used as the
     * multiplier for every total shown after a stepper press.
     */
    private float unitPrice;
    /**
     * Starts at 1 to match the initial total, which is the raw charges text; the minus handler
     * never lets it go below 1.
     */
    private int qty = 1;
    /**
     * Label prefix for the quantity text, chosen once in init, so every later qty update reuses
     * it.
     */
    private String counterString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this,R.layout.activity_equipment_description);
        init();
    }

    private void init() {
        sp_main = SP_Main.getInstance(this);
        progressDialog = new ProgressDialog(this);

        // The extra is required: every line below dereferences the model without a null check.
        activePurchase = (ActivePurchase) getIntent().getSerializableExtra("model");

        // Only "ar" selects the Arabic fields; any other stored language uses the default fields.
        if(sp_main.getAppLanguage().equals("ar")){
            binding.topText.setText(activePurchase.getService_title_arabic());
            binding.description.setText(activePurchase.getServiceDescriptionArabic());
        }else {
            binding.topText.setText(activePurchase.getService_title());
            binding.description.setText(activePurchase.getServiceDescription());
        }
        binding.tvUnitPrice.setText(String.format("%s SAR",activePurchase.getCharges()));
        binding.tvTotalPrice.setText(String.format("%s SAR",activePurchase.getCharges()));
        // Service id "31" switches the label to the days string, and every other id uses the qty
        // string; both start by showing the count 1.
        if(activePurchase.getService_id().equals("31")){
            counterString = getString(R.string.days);
            binding.tvQty.setText(String.format("%s 1",counterString));
        }else {
            counterString = getString(R.string.qty);
            binding.tvQty.setText(String.format("%s 1",counterString));
        }

        // A non-numeric charges string makes Float.parseFloat throw NumberFormatException here,
        // during onCreate.
        unitPrice = Float.parseFloat((activePurchase.getCharges() != null)? activePurchase.getCharges() : "0");

        // With no images, the main view keeps its layout default and the thumbnail list gets no
        // adapter, so itemOnClick cannot fire.
        if (activePurchase.getImage() != null && activePurchase.getImage().size() > 0){
            Picasso.get()
                    .load(activePurchase.getImage().get(0))
                    .placeholder(getResources().getDrawable(R.drawable.logo))
                    .into(binding.imageView);
            initRCV();
        }
        binding.minusBtn.setOnClickListener(this);
        binding.plusBtn.setOnClickListener(this);
        binding.buyBtn.setOnClickListener(this);
        binding.backBtn.setOnClickListener(this);
    }

    private void initRCV() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        binding.imageRCV.setLayoutManager(layoutManager);
        // The activity is passed twice; as the ClickCallback it receives the tapped thumbnail's
        // position in itemOnClick.
        ImageAdapter adapter = new ImageAdapter(activePurchase.getImage(),this,this);
        binding.imageRCV.setAdapter(adapter);
    }

    @Override
    public void itemOnClick(int position) {
        Picasso.get()
                .load(activePurchase.getImage().get(position))
                .placeholder(getResources().getDrawable(R.drawable.logo))
                .into(binding.imageView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.plusBtn:
                // There is no upper bound. Example: unitPrice 25.0 and qty going from 2 to 3 gives
                // a float of 75.0, which %s prints as "75.0 SAR".
                qty += 1;
                activePurchase.setCounter(String.valueOf(qty));
                binding.tvQty.setText(String.format(Locale.getDefault(),"%s %d",counterString, qty));
                binding.tvTotalPrice.setText(String.format("%s SAR",qty * unitPrice));
                break;
            case R.id.minusBtn:
                // At 1 the counter and total stay as they are, and only the label is rewritten
                // with the same value.
                if(qty > 1){
                    qty -= 1;
                    activePurchase.setCounter(String.valueOf(qty));
                    binding.tvTotalPrice.setText(String.format("%s SAR",qty * unitPrice));
                }
                binding.tvQty.setText(String.format(Locale.getDefault(),"%s %d",counterString, qty));
                break;
            case R.id.buyBtn:
                // The model carries the counter set above; if no stepper was pressed, it keeps
                // whatever counter it arrived with.
                Intent intent = new Intent(this,CartActivity.class);
                intent.putExtra("model",activePurchase);
                startActivity(intent);
                break;
            // The binding's backBtn maps to this id, so the back arrow finishes the activity just
            // like the system back key.
            case R.id.back_btn:
                super.onBackPressed();
                break;
        }
    }
}
