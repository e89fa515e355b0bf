/*
 * Shows each EquipmentProvider that offers the item as an equipment_item row with the provider
 * name, the charges followed by " SAR" and the provider image, and keeps one radio button checked
 * across the rows. Tapping the button or the row copies the provider's offer into the caller's
 * ActivePurchase and opens EquipmentDescriptionActivity with it as the "model" extra. The info
 * button shows the provider's description in the stored language. The same ActivePurchase object
 * is overwritten on each tap, and its quantity is reset.
 */
package com.js.najeekcustomer.adapters.equipment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.js.najeekcustomer.R;
import com.js.najeekcustomer.databinding.EquipmentItemBinding;
import com.js.najeekcustomer.models.equipment.ActivePurchase;
import com.js.najeekcustomer.models.equipment.EquipmentProvider;
import com.js.najeekcustomer.utils.CommonUtils;
import com.js.najeekcustomer.utils.SP_Main;
import com.js.najeekcustomer.views.equipment.EquipmentDescriptionActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Lists the providers of an equipment item with their price and opens EquipmentDescriptionActivity
 * with the shared ActivePurchase filled from the tapped provider's offer.
 */
public class AdapterEquipmentProvider extends RecyclerView.Adapter<AdapterEquipmentProvider.MyViewHolder> {
    /**
     * The button currently checked, kept so the next tap can uncheck it; null until a bind or a
     * tap sets it.
     */
    private RadioButton lastChecked = null;
    /**
     * Only counts once lastChecked is set, so on first display no row is checked.
     */
    private int lastCheckedPos = 0;
    /**
     * The caller's object, updated in place by startActivity.
     */
    private ActivePurchase activePurchase;
    private Context context;
    private List<EquipmentProvider> list;

    public AdapterEquipmentProvider(Context context, List<EquipmentProvider> list, ActivePurchase activePurchase) {
        this.context = context;
        this.list = list;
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
        final EquipmentProvider provider = this.list.get(position);

        // The provider name is shown in every language; only the info dialog switches to Arabic
        // text.
        holder.binding.tvServiceName.setText(provider.getServiceProviderName());
        // Example: charges "250" are shown as "250 SAR".
        holder.binding.tvDesc.setText(String.format("%s SAR", provider.getCharges()));

        Picasso.get().load(provider.getServiceProviderImage()).placeholder(R.drawable.id_iqama_icon).into(holder.binding.ivImageMAin);

        // One checked button across rows, as in AdapterSubEquipmentService.
        holder.binding.rbChecked.setChecked(lastChecked != null && position == lastCheckedPos);
        // When a recycled view is rebound to the checked position, it becomes the button that the
        // next tap unchecks.
        if (holder.binding.rbChecked.isChecked()) lastChecked = holder.binding.rbChecked;
        holder.binding.rbChecked.setOnClickListener(view -> {
            RadioButton rb = (RadioButton) view;
            // The previous button is unchecked only when it is another view; tapping the checked
            // one again just reopens the screen.
            if (lastChecked != null && lastChecked != rb) {
                lastChecked.setChecked(false);
            }
            lastChecked = rb;
            lastCheckedPos = position;
            startActivity(provider);
        });
        // The row body opens the same screen without touching the radio buttons.
        holder.binding.layoutService.setOnClickListener(view -> startActivity(provider));
        holder.binding.infoBtn.setOnClickListener(v -> {
            if (SP_Main.getInstance(context).getAppLanguage().equals("ar")) {
                // This cast needs the adapter to be built with an Activity context.
                CommonUtils.descriptionDialog((Activity) context, provider.getServiceDescriptionArabic());
            } else {
                CommonUtils.descriptionDialog((Activity) context, provider.getServiceDescription());
            }
        });
    }

    /**
     * Writes the provider's offer into the shared ActivePurchase (quantity back to 1) and sends it
     * on.
     */
    private void startActivity(EquipmentProvider provider) {
        activePurchase.setService_provider_id(provider.getServiceProviderId());
        activePurchase.setHospital_name(provider.getServiceProviderName());
        activePurchase.setCharges(provider.getCharges());
        activePurchase.setService_title(provider.getServiceName());
        activePurchase.setService_title_arabic(provider.getServiceNameArabic());
        activePurchase.setServiceDescription(provider.getServiceDescription());
        activePurchase.setServiceDescriptionArabic(provider.getServiceDescriptionArabic());
        // The provider's image value is passed on unchanged, with no splitting or trimming here.
        activePurchase.setImage(provider.getImage());
        // The quantity goes back to "1" on every selection, whatever an earlier selection set.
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
