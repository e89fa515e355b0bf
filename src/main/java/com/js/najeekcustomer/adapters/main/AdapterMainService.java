/*
 * Lists top-level MainService entries with a title and image in the app language and opens the
 * next screen for the tapped entry. A radio tap or a row tap calls startActivity, which builds a
 * fresh intent carrying the id, title and Arabic title. An entry whose id is "39" goes to
 * EquipmentActivity, and every other entry goes to SubServiceActivity. The last intent is kept in
 * a field that getPosition returns. Radio selection is shared across recycled rows through
 * lastChecked and lastCheckedPos. The info link shows the long description in a dialog.
 */
package com.js.najeekcustomer.adapters.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.js.najeekcustomer.R;
import com.js.najeekcustomer.models.main.MainService;
import com.js.najeekcustomer.utils.CommonUtils;
import com.js.najeekcustomer.utils.SP_Main;
import com.js.najeekcustomer.views.equipment.EquipmentActivity;
import com.js.najeekcustomer.views.main.SubServiceActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterMainService extends RecyclerView.Adapter<AdapterMainService.MyViewHolder> {
    /**
     * The checked row of this list; a row bound at lastCheckedPos shows it checked.
     */
    private RadioButton lastChecked = null;
    /**
     * Position of the selected row. It is only used while lastChecked is non-null, so the initial
     * 0 selects nothing.
     */
    private int lastCheckedPos = 0;
    /**
     * Set only by startActivity, so it is null until the first tap.
     */
    private Intent intent;
    private AlertDialog alertDialog = null;
    private Context context;
    private List<MainService> list;
    private itemOnClickInterface itemOnClickInterface;

    /**
     * The context must be an Activity, because the info link casts it before opening the dialog.
     */
    public AdapterMainService(Context context, List<MainService> list, itemOnClickInterface itemOnClickInterface) {
        this.context = context;
        this.list = list;
        this.itemOnClickInterface = itemOnClickInterface;

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_adapter_main_service, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final MainService model = this.list.get(position);
        if (SP_Main.getInstance(context).getAppLanguage().equals("ar")) {
            holder.tvTitle.setText(model.getArabicName());
            holder.tvDescription.setText(model.getArabicShortDescription());
        } else {
            holder.tvTitle.setText(model.getName());
            holder.tvDescription.setText(model.getShortDescription());
        }
        // The short description is set above but always hidden, so rows show only the title and
        // image.
        holder.tvDescription.setVisibility(View.GONE);

        // The tag holds the bound position so the listener can record which row was picked.
        holder.rbChecked.setTag(position);
        // Resets recycled views: a row binds checked only when a selection exists and its position
        // matches. For example, with row 3 selected, a view rebound at row 0 shows unchecked.
        holder.rbChecked.setChecked(lastChecked != null && position == lastCheckedPos);
        // Moves lastChecked to whichever view now shows the selected row, so a later tap unchecks
        // the button that is on screen.
        if (holder.rbChecked.isChecked()) lastChecked = holder.rbChecked;
        Picasso.get().load(model.getImage()).placeholder(R.drawable.id_iqama_icon).into(holder.ivImage);
        holder.rbChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (int) view.getTag();
                RadioButton rb = (RadioButton) view;
                // The button has already updated its state when onClick runs.
                if (rb.isChecked()) {
                    if (lastChecked != null && lastChecked != rb) {
                        // Unchecks the earlier button so only one stays checked.
                        lastChecked.setChecked(false);
                    }
                    lastChecked = rb;
                    lastCheckedPos = pos;
                } else {
                    // With no reference, every row rebinds unchecked.
                    lastChecked = null;
                }
                // The screen opens on every radio tap, whether it selected or cleared.
                startActivity(model);
            }
        });
        // A tap on the row body opens the next screen without touching the selection state.
        holder.layout.setOnClickListener(view -> startActivity(model));
        holder.tvInfo.setOnClickListener(v -> {
            // The language is read at tap time, and the description comes from the list at the
            // position captured at bind.
            if (SP_Main.getInstance(context).getAppLanguage().equals("ar")) {
                CommonUtils.descriptionDialog((Activity) context, list.get(position).getArabicLongDescription());
            } else {
                CommonUtils.descriptionDialog((Activity) context, list.get(position).getLongDescription());
            }
        });
    }

    /**
     * Ids are compared as strings, so only exactly "39" routes to EquipmentActivity; for example,
     * "039" goes to SubServiceActivity.
     */
    private void startActivity(MainService model) {
        if (model.getId().equals("39")) {
            // A new intent is created per tap, so extras from an earlier entry never carry over.
            this.intent = new Intent(context, EquipmentActivity.class);
            this.intent.putExtra("id", model.getId());
            this.intent.putExtra("title", model.getName());
            this.intent.putExtra("arabic_title", model.getArabicName());
            context.startActivity(this.intent);
        } else {
            this.intent = new Intent(context, SubServiceActivity.class);
            this.intent.putExtra("id", model.getId());
            this.intent.putExtra("title", model.getName());
            this.intent.putExtra("arabic_title", model.getArabicName());
            context.startActivity(this.intent);
        }
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    /**
     * Returns the intent from the most recent tap, or null if nothing has been tapped.
     */
    public Intent getPosition() {
        return this.intent;
    }

    /**
     * Callback contract taking a row position. An implementation is passed to the constructor and
     * stored.
     */
    public interface itemOnClickInterface {
        void itemOnClick(int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvDescription;
        private ImageView ivImage;
        private TextView tvInfo;
        private LinearLayout layout;
        private RadioButton rbChecked;

        /**
         * The row views are looked up once here so binding does not repeat findViewById.
         */
        MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvDescription = view.findViewById(R.id.tvDescription);
            ivImage = view.findViewById(R.id.ivImage);
            tvInfo = view.findViewById(R.id.tvInfo);
            layout = view.findViewById(R.id.layout);
            rbChecked = view.findViewById(R.id.rbChecked);
        }
    }

}
