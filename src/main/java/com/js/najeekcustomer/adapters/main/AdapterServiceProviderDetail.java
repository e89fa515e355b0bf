/*
 * Shows the services a provider offers, each with a title and description in the app language, and
 * lets the user pick one with a radio button. A radio tap updates the single-selection state
 * shared through lastChecked and lastCheckedPos. The same tap writes the chosen service's provider
 * id, service id, titles, charges and provider name into one reused intent for
 * ServiceScheduleActivity. Nothing is launched here; getPosition exposes the prepared intent.
 */
package com.js.najeekcustomer.adapters.main;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.js.najeekcustomer.R;
import com.js.najeekcustomer.models.main.ServiceProviderDetails;
import com.js.najeekcustomer.utils.SP_Main;
import com.js.najeekcustomer.views.main.ServiceScheduleActivity;

import java.util.List;

public class AdapterServiceProviderDetail extends RecyclerView.Adapter<AdapterServiceProviderDetail.ViewHolder> {
    /**
     * The selection of this list; a row bound at lastCheckedPos shows it checked.
     */
    private RadioButton lastChecked = null;
    /**
     * Index of the selected row. It counts only while lastChecked is non-null, so no row is
     * checked at start.
     */
    private int lastCheckedPos = 0;
    private Intent intent;
    private Context context;
    private List<ServiceProviderDetails> list;

    /**
     * The intent is built once. Every radio tap overwrites the same keys, so it holds the most
     * recently tapped row's values, and before any tap it has no extras.
     */
    public AdapterServiceProviderDetail(Context context, List<ServiceProviderDetails> list) {
        this.context = context;
        this.list = list;
        this.intent = new Intent(context, ServiceScheduleActivity.class);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_adapter_service_provider_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ServiceProviderDetails model = this.list.get(position);

        // Only a stored language equal to "ar" picks the Arabic name and description.
        if (SP_Main.getInstance(context).getAppLanguage().equals("ar")) {
            holder.tvTitle.setText(model.getService_name_arabic());
            holder.tvDescription.setText(model.getService_description_arabic());
        } else {
            holder.tvTitle.setText(model.getService_name());
            holder.tvDescription.setText(model.getService_description());
        }

        // Stores the position so the listener knows which row it fires for after the view is
        // recycled.
        holder.rbChecked.setTag(position);
        // Recycled buttons are reset: only the row at lastCheckedPos binds checked, and only while
        // a selection exists.
        holder.rbChecked.setChecked(lastChecked != null && position == lastCheckedPos);
        // Points lastChecked at the view now showing the selected row, so the next selection can
        // uncheck it.
        if (holder.rbChecked.isChecked()) lastChecked = holder.rbChecked;
        holder.rbChecked.setOnClickListener(view -> {
            int pos = (int) view.getTag();
            RadioButton rb = (RadioButton) view;
            // The button's new state is already applied when the listener runs.
            if (rb.isChecked()) {
                if (lastChecked != null && lastChecked != rb) {
                    lastChecked.setChecked(false);
                }
                lastChecked = rb;
                lastCheckedPos = pos;
            } else {
                // Clearing the selection does not remove extras already written, and the lines
                // below rewrite them from this row anyway.
                lastChecked = null;
            }
            // English and Arabic titles, charges and provider name all travel with the ids, so the
            // next screen gets them from the intent.
            intent.putExtra("service_provider_id", model.getService_provider_id());
            intent.putExtra("id", model.getService_id());
            intent.putExtra("title", model.getService_name());
            intent.putExtra("charges", model.getCharges());

            intent.putExtra("hospital_name", model.getService_provider_name());
            intent.putExtra("title_arabic", model.getService_name_arabic());
        });
    }

    /**
     * Returns the shared intent, filled from the last tapped row.
     */
    public Intent getPosition() {
        return intent;
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvDescription;
        private RadioButton rbChecked;

        ViewHolder(View itemView) {
            super(itemView);
            this.tvTitle = itemView.findViewById(R.id.tvTitle);
            this.tvDescription = itemView.findViewById(R.id.tvDescription);
            this.rbChecked = itemView.findViewById(R.id.rbChecked);
        }
    }
}
