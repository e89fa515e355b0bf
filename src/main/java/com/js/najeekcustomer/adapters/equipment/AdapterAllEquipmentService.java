/*
 * Shows each SubCatEquipment as an equipment_item row with its name, short description and image
 * in the stored language, and keeps one radio button checked across the rows. Tapping the radio
 * button or the row body copies the item into the caller's ActivePurchase and opens
 * EquipmentDescriptionActivity with it as the "model" extra. The info button shows the full
 * description in a dialog. The same ActivePurchase object is overwritten on every tap, so any
 * field the adapter does not write keeps whatever the caller or an earlier tap left there.
 */
package com.js.najeekcustomer.adapters.equipment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.js.najeekcustomer.R;
import com.js.najeekcustomer.databinding.EquipmentItemBinding;
import com.js.najeekcustomer.models.equipment.ActivePurchase;
import com.js.najeekcustomer.models.equipment.SubCatEquipment;
import com.js.najeekcustomer.utils.CommonUtils;
import com.js.najeekcustomer.utils.SP_Main;
import com.js.najeekcustomer.views.equipment.EquipmentDescriptionActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the equipment items of a service and opens EquipmentDescriptionActivity with the shared
 * ActivePurchase filled from the tapped item.
 */
public class AdapterAllEquipmentService extends RecyclerView.Adapter<AdapterAllEquipmentService.MyViewHolder> {
    /**
     * The button currently shown as checked, kept so the next tap can uncheck it; null until a
     * bind or a tap sets it.
     */
    private RadioButton lastChecked = null;
    /**
     * Starts at 0 but only counts once lastChecked is set, so on first display no row is checked.
     */
    private int lastCheckedPos = 0;
    /**
     * The caller's object, written in place by startActivity rather than replaced.
     */
    private ActivePurchase activePurchase;
    private Context context;
    private List<SubCatEquipment> list;

    public AdapterAllEquipmentService(List<SubCatEquipment> list, Context context, ActivePurchase activePurchase) {
        this.list = list;
        this.context = context;
        this.activePurchase = activePurchase;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        EquipmentItemBinding binding = EquipmentItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent,
                false);
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        final SubCatEquipment item = this.list.get(position);

        // Only "ar" picks the Arabic name and short description; any other language shows the
        // default texts.
        if (SP_Main.getInstance(context).getAppLanguage().equals("ar")) {
            holder.binding.tvServiceName.setText(item.getServiceNameArabic());
            holder.binding.tvDesc.setText(item.getServiceShortDescriptionArabic());
        } else {
            holder.binding.tvServiceName.setText(item.getServiceName());
            holder.binding.tvDesc.setText(item.getServiceShortDescription());
        }

        // The placeholder drawable stays visible until Picasso has loaded the item's image URL.
        Picasso.get().load(item.getImage()).placeholder(R.drawable.id_iqama_icon).into(holder.binding.ivImageMAin);

        // One checked button across rows, as in AdapterSubEquipmentService.
        holder.binding.rbChecked.setChecked(lastChecked != null && position == lastCheckedPos);
        // When a rebound row is the checked position, its button becomes the reference, because
        // recycled views may now be the ones showing that row.
        if (holder.binding.rbChecked.isChecked()) lastChecked = holder.binding.rbChecked;
        holder.binding.rbChecked.setOnClickListener(view -> {
            RadioButton rb = (RadioButton) view;
            // The previous button is unchecked only when it is a different view; tapping the
            // already checked button just opens the screen again.
            if (lastChecked != null && lastChecked != rb) {
                lastChecked.setChecked(false);
            }
            lastChecked = rb;
            // This is the position captured at bind time, remembered so rebinding can restore the
            // check.
            lastCheckedPos = position;
            startActivity(item);
        });
        // The row body opens the same screen but leaves the radio buttons as they are.
        holder.binding.layoutService.setOnClickListener(view -> startActivity(item));
        holder.binding.infoBtn.setOnClickListener(v -> {
            if (SP_Main.getInstance(context).getAppLanguage().equals("ar")) {
                // The context is cast to Activity here, so the adapter must be built with an
                // Activity context for the info button to work.
                CommonUtils.descriptionDialog((Activity) context, item.getServiceDescriptionArabic());
            } else {
                CommonUtils.descriptionDialog((Activity) context, item.getServiceDescription());
            }
        });
    }

    /**
     * Writes the item into the shared ActivePurchase (quantity back to 1) and sends it on. The
     * image list is the item's image followed by the comma-separated "s_images".
     */
    private void startActivity(SubCatEquipment item) {
        activePurchase.setService_provider_id(item.getServiceProviderId());
        activePurchase.setHospital_name(item.getServiceProviderName());
        activePurchase.setCharges(item.getCharges());
        activePurchase.setService_title(item.getServiceName());
        activePurchase.setService_title_arabic(item.getServiceNameArabic());
        activePurchase.setServiceDescription(item.getServiceDescription());
        activePurchase.setServiceDescriptionArabic(item.getServiceDescriptionArabic());
        // Example: image "a.jpg" with s_images "b.jpg, ,c.jpg" gives [a.jpg, b.jpg, c.jpg]; each
        // piece is trimmed and blank pieces are dropped.
        ArrayList<String> images = new ArrayList<>();
        if (!TextUtils.isEmpty(item.getImage()))
            images.add(item.getImage());
        if (!TextUtils.isEmpty(item.getS_images())) {
            for (String image : item.getS_images().split(",")) {
                if (!TextUtils.isEmpty(image.trim()))
                    images.add(image.trim());
            }
        }
        activePurchase.setImage(images);
        // The quantity is reset to "1" on every selection, replacing any count left from a
        // previous item.
        activePurchase.setCounter("1");

        Intent intent = new Intent(context, EquipmentDescriptionActivity.class);
        intent.putExtra("model", activePurchase);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private final EquipmentItemBinding binding;

        public MyViewHolder(EquipmentItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
