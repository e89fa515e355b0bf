/*
 * Binds SubService items into equipment rows, showing the name and short description in the
 * language picked by the saved app setting, plus a Picasso-loaded image. Radio buttons share one
 * selection across rows through lastChecked and lastCheckedPos, which survive view recycling. A
 * radio tap or a row tap writes the item's names, id and long descriptions onto the shared
 * ActivePurchase as service fields. It then starts AllEquipmentActivity with that purchase as the
 * "model" extra. The info button shows the long description in a dialog.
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
import com.js.najeekcustomer.views.equipment.AllEquipmentActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterSubEquipmentService extends RecyclerView.Adapter<AdapterSubEquipmentService.MyViewHolder> {
    /**
     * The checked radio button of this list; a row bound at lastCheckedPos shows it checked.
     */
    private RadioButton lastChecked = null;
    /**
     * Index of the selected row. It only takes effect once lastChecked is non-null, so the initial
     * 0 checks nothing.
     */
    private int lastCheckedPos = 0;
    /**
     * Shared with the caller and changed on each tap. Fields set by earlier screens stay on it,
     * and only the service fields below are overwritten.
     */
    private ActivePurchase activePurchase;
    /**
     * One intent for AllEquipmentActivity, reused across taps; putExtra replaces the "model" value
     * each time.
     */
    private Intent intent;
    private AlertDialog alertDialog = null;
    private Context context;
    private List<SubService> list;

    /**
     * The context is cast to Activity for the description dialog, so it must be an Activity for
     * the info button to work.
     */
    public AdapterSubEquipmentService(List<SubService> list, Context context, ActivePurchase activePurchase) {
        this.list = list;
        this.context = context;
        this.intent = new Intent(this.context, AllEquipmentActivity.class);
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
        // Always 1 at bind time, so a row-body tap records the counter as "1".
        final int[] counter = {1};

        // Arabic text is used only when the stored language equals "ar" exactly; anything else
        // shows the default fields.
        if (SP_Main.getInstance(context).getAppLanguage().equals("ar")) {
            holder.binding.tvServiceName.setText(subService.getArabicName());
            holder.binding.tvDesc.setText(subService.getArabicShortDescription());
        } else {
            holder.binding.tvServiceName.setText(subService.getName());
            holder.binding.tvDesc.setText(subService.getShortDescription());
        }

        // Picasso shows the placeholder drawable until the image URL has loaded into the row's
        // view.
        Picasso.get().load(subService.getImage()).placeholder(R.drawable.id_iqama_icon).into(holder.binding.ivImageMAin);

        // Position stored on the view so the listener reads the row it was last bound to.
        holder.binding.rbChecked.setTag(position);
        // Resets recycled buttons: only the row at lastCheckedPos binds checked, and only while a
        // selection exists. For example, with row 4 selected, a recycled view rebound at row 1
        // shows unchecked.
        holder.binding.rbChecked.setChecked(lastChecked != null && position == lastCheckedPos);
        // Keeps lastChecked pointing at the view now showing the selected row, so the next tap can
        // uncheck it.
        if (holder.binding.rbChecked.isChecked()) lastChecked = holder.binding.rbChecked;
        holder.binding.rbChecked.setOnClickListener(view -> {
            int pos = (int) view.getTag();
            RadioButton rb = (RadioButton) view;
            // The state seen here already reflects the tap.
            if (rb.isChecked()) {
                if (lastChecked != null && lastChecked != rb) {
                    // Unchecks the previous button so at most one shows as checked.
                    lastChecked.setChecked(false);
                }
                lastChecked = rb;
                lastCheckedPos = pos;
            } else {
                // Clearing the reference makes every row bind unchecked until the next selection.
                lastChecked = null;
            }
            // Launch happens whether the tap selected or cleared the button.
            startActivity(subService);
        });
        holder.binding.layoutService.setOnClickListener(view -> {
            // Only the row-body tap sets the counter; the radio tap keeps the counter already on
            // the purchase.
            activePurchase.setCounter(String.valueOf(counter[0]));
            startActivity(subService);
        });
        holder.binding.infoBtn.setOnClickListener(v -> {
            if (SP_Main.getInstance(context).getAppLanguage().equals("ar")) {
                CommonUtils.descriptionDialog((Activity) context, list.get(position).getArabicLongDescription());
            } else {
                CommonUtils.descriptionDialog((Activity) context, list.get(position).getLongDescription());
            }
        });
    }

    /**
     * Copies the service names, id and both long descriptions onto the shared purchase, then
     * attaches it and starts the reused intent.
     */
    private void startActivity(SubService subService) {
        activePurchase.setService_title_arabic(subService.getArabicName());
        activePurchase.setService_title(subService.getName());
        activePurchase.setService_id(subService.getId());
        activePurchase.setServiceDescription(subService.getLongDescription());
        activePurchase.setServiceDescriptionArabic(subService.getArabicLongDescription());
        intent.putExtra("model", activePurchase);
        context.startActivity(intent);
    }

    /**
     * Returns the shared intent; it carries no "model" extra until a row has been tapped.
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
