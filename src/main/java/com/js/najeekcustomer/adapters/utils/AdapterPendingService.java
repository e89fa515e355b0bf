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
import com.js.najeekcustomer.views.main.ApprovalActivity;

import java.util.List;

/**
 * This class is used to display pending service orders.
 */

public class AdapterPendingService extends RecyclerView.Adapter<AdapterPendingService.ViewHolder> {

    private Context context;
    private List<PaidServices> list;

    //parameterized constructor
    public AdapterPendingService(Context context, List<PaidServices> list) {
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
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_paid_services, parent, false);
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
        // Binding is identical to the paid services adapter; the only difference is where a click
        // leads.
        PaidServices paidServices = list.get(position);

        holder.tvMainService.setText(paidServices.getMainService());
        holder.tvSubServ.setText(paidServices.getSubService());
        holder.tvSubServCat.setText(paidServices.getSubServiceCategory());
        holder.tvAppointmentTime.setText(paidServices.getAppointmentTime());
        holder.tvPackage.setText(paidServices.get_package());
        holder.tvLocation.setText(paidServices.getLocation());
        holder.tvPrice.setText(String.format("SAR %s",paidServices.getTotalPrice()));


        holder.mainCardView.setOnClickListener(v -> {
            Intent intent = new Intent(context, ApprovalActivity.class);
            // The order id goes under the key "message", which is the key the approval screen has
            // to read.
            intent.putExtra("message",paidServices.getId());
            context.startActivity(intent);
        });
    }

    /**
     *
     * @return size of list
     */
    @Override
    public int getItemCount() {
        return list.size();
    }


    //Inner class ViewHolder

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
