/*
 * Shows paid service orders as cards listing the main service, sub service, category, appointment
 * time, package, location and price from row_paid_services. Tapping a card opens
 * ServiceScheduleActivity for the order's service id, with a slash-joined title built from the
 * three service names. A fresh Intent is created on every tap, so no extras carry over between
 * cards.
 */
package com.js.najeekcustomer.adapters.utils;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.js.najeekcustomer.R;
import com.js.najeekcustomer.models.common.PaidServices;
import com.js.najeekcustomer.views.main.ServiceScheduleActivity;

import java.util.List;

/**
 *This class is used to display paid services.
 */
public class AdapterPaidServices extends RecyclerView.Adapter<AdapterPaidServices.ViewHolder> {

    private Context context;
    /**
     * Held by reference; rows reflect its current contents whenever they are bound.
     */
    private List<PaidServices> list;

    //parameterized constructor
    public AdapterPaidServices(Context context, List<PaidServices> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * @param parent The ViewGroup into which the new View will be added
     * @param viewType The view type of the new View.
     * @return ViewHolder
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_paid_services, parent, false);
        return new ViewHolder(v);
    }

    /**
     *
     * @param holder The ViewHolder
     * @param position The position of the item within the adapter's data set
     * Used to bind data to view.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PaidServices paidServices = list.get(position);

        holder.tvMainService.setText(paidServices.getMainService());
        holder.tvSubServ.setText(paidServices.getSubService());
        holder.tvSubServCat.setText(paidServices.getSubServiceCategory());
        holder.tvAppointmentTime.setText(paidServices.getAppointmentTime());
        holder.tvPackage.setText(paidServices.get_package());
        holder.tvLocation.setText(paidServices.getLocation());
        // The price is prefixed with "SAR ", so a total of 150 shows as "SAR 150".
        holder.tvPrice.setText(String.format("SAR %s",paidServices.getTotalPrice()));

        // The listener captures this bind's order, so a recycled card always opens the order it
        // currently shows.
        holder.mainCardView.setOnClickListener(v -> {
            Intent intent = new Intent(context,ServiceScheduleActivity.class);
            intent.putExtra("id",paidServices.getServicesId());
            // The three names are joined with slashes: main "A", sub "B", category "C" give
            // "A/B/C", the same path form the sub-category list passes under this key.
            intent.putExtra("title",String.format("%s/%s/%s",paidServices.getMainService(),
                    paidServices.getSubService(),paidServices.getSubServiceCategory()));
            // Filled from the same three fields as "title", so both extras carry identical text.
            intent.putExtra("title_arabic",String.format("%s/%s/%s",paidServices.getMainService(),
                    paidServices.getSubService(),paidServices.getSubServiceCategory()));
            context.startActivity(intent);
        });
    }

    /**
     *
     * @return size of list
     */
    @Override
    public int getItemCount() {
        // An empty list shows no cards.
        return list.size();
    }

    //inner class ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvMainService,tvSubServ,tvSubServCat,tvPackage,tvPrice,tvLocation,tvAppointmentTime;
        private CardView mainCardView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvMainService  = itemView.findViewById(R.id.tvMainService);
            tvSubServ  = itemView.findViewById(R.id.tvSubServ);
            tvSubServCat  = itemView.findViewById(R.id.tvSubServCat);
            tvPackage  = itemView.findViewById(R.id.tvPackage);
            tvPrice  = itemView.findViewById(R.id.tvPrice);
            tvLocation  = itemView.findViewById(R.id.tvLocation);
            tvAppointmentTime  = itemView.findViewById(R.id.tvAppointmentTime);
            mainCardView  = itemView.findViewById(R.id.mainCardView);
        }
    }
}
