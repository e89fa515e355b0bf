/*
 * Binds a list of SubService items into equipment rows and sends taps on to the next screen. Each
 * row shows the name and short description in Arabic or the default language, according to the
 * saved app language, plus an image loaded with Picasso. One radio button per row acts as a single
 * selection across the list through the shared lastChecked and lastCheckedPos fields. A radio tap
 * or a row tap copies the chosen sub-service's names and id into the shared ActivePurchase and
 * starts SubEquipmentListActivity with it as the "model" extra. The info button opens a dialog
 * with the long description.
 */
package com.js.najeekcustomer.adapters.equipment;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.js.najeekcustomer.models.main.SubService;
import com.js.najeekcustomer.utils.CommonUtils;
import com.js.najeekcustomer.utils.SP_Main;
import com.js.najeekcustomer.views.equipment.SubEquipmentListActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterEquipmentService extends RecyclerView.Adapter<AdapterEquipmentService.MyViewHolder> {
    /**
     * The checked radio button of this list; a row bound at lastCheckedPos shows it checked.
     */
    private RadioButton lastChecked = null;
    /**
     * Position of the selected row. It starts at 0, but a row only shows as checked once
     * lastChecked is non-null, so no row is checked before the first tap.
     */
    private int lastCheckedPos = 0;
    /**
     * Purchase record passed in by the caller and changed on every selection. The same instance
     * goes into the intent each time, so fields set by earlier taps stay on it unless overwritten.
     */
    private ActivePurchase activePurchase;
    /**
     * Built once at construction and reused for every launch; each tap overwrites the previous
     * "model" extra.
     */
    private Intent intent;
    private AlertDialog alertDialog = null;
    private Context context;
    private List<SubService> list;

    /**
     * The context must be able to start activities, and the info button casts it to Activity, so a
     * non-Activity context makes that tap throw ClassCastException.
     */
    public AdapterEquipmentService(List<SubService> list, Context context, ActivePurchase activePurchase) {
        this.list = list;
        this.context = context;
        this.intent = new Intent(this.context, SubEquipmentListActivity.class);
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
        final SubService subService = this.list.get(position);
        // Set to 1 on every bind and never changed, so a row tap always writes "1" as the purchase
        // counter.
        final int[] counter = {1};
        // Only the exact code "ar" selects the Arabic fields; any other value falls back to the
        // default name and description.
        if (SP_Main.getInstance(context).getAppLanguage().equals("ar")) {
            holder.binding.tvServiceName.setText(subService.getArabicName());
            holder.binding.tvDesc.setText(subService.getArabicShortDescription());
        } else {
            holder.binding.tvServiceName.setText(subService.getName());
            holder.binding.tvDesc.setText(subService.getShortDescription());
        }

        Picasso.get().load(subService.getImage()).placeholder(R.drawable.id_iqama_icon).into(holder.binding.ivImageMAin);

        // The tag carries the bound position, so the click listener knows which row it belongs to
        // after recycling rebinds the view.
        holder.binding.rbChecked.setTag(position);
        // Recycled views are reset here: a row binds checked only when a selection exists and this
        // is its position. For example, after row 2 is tapped, rows 0, 1 and 3 bind unchecked and
        // row 2 binds checked.
        holder.binding.rbChecked.setChecked(lastChecked != null && position == lastCheckedPos);
        // When the selected row is rebound into a different view, lastChecked moves to that view,
        // so a later tap unchecks the visible button and not a detached one.
        if (holder.binding.rbChecked.isChecked()) lastChecked = holder.binding.rbChecked;
        holder.binding.rbChecked.setOnClickListener(view -> {
            int pos = (int) view.getTag();
            RadioButton rb = (RadioButton) view;
            // The button has already changed its state when the listener runs, so isChecked here
            // is the state after the tap.
            if (rb.isChecked()) {
                if (lastChecked != null && lastChecked != rb) {
                    lastChecked.setChecked(false);
                }
                lastChecked = rb;
                lastCheckedPos = pos;
            } else {
                // With lastChecked null, the bind-time check fails for every row, so all rows
                // rebind unchecked.
                lastChecked = null;
            }
            startActivity(subService);
        });
        holder.binding.layoutService.setOnClickListener(view -> {
            // Only a tap on the row body writes the counter; a radio tap launches with whatever
            // counter the purchase already holds.
            activePurchase.setCounter(String.valueOf(counter[0]));
            startActivity(subService);
        });
        holder.binding.infoBtn.setOnClickListener(v -> {
            // The description is read from the list at tap time, using the position captured when
            // the row was bound.
            if (SP_Main.getInstance(context).getAppLanguage().equals("ar")) {
                CommonUtils.descriptionDialog((Activity) context, list.get(position).getArabicLongDescription());
            } else {
                CommonUtils.descriptionDialog((Activity) context, list.get(position).getLongDescription());
            }
        });
    }

    /**
     * Writes the sub-service's English and Arabic titles and its id onto the shared purchase, then
     * puts the purchase into the reused intent and launches it.
     */
    private void startActivity(SubService subService) {
        activePurchase.setSub_title_arabic(subService.getArabicName());
        activePurchase.setSub_title(subService.getName());
        activePurchase.setSub_service_id(subService.getId());
        intent.putExtra("model", activePurchase);
        context.startActivity(intent);
    }

    /**
     * Returns the reused intent. After any tap it holds the last "model" extra; before any tap it
     * has no extras.
     */
    public Intent getPosition() {
        return intent;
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
