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
import com.js.najeekcustomer.views.utils.FeedbackActivity;

import java.util.List;

/**
 * This class is used to display past appointments, on clicking the appointment, user can share feedback.
 */
public class AdapterFeedback extends RecyclerView.Adapter<AdapterFeedback.ViewHolder> {

    private Context context;
    private List<PaidServices> list;

    //parameterized constructor
    public AdapterFeedback(Context context, List<PaidServices> list) {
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
        // This adapter uses the same row layout as the paid and pending service adapters but sends
        // clicks to the feedback screen.
        PaidServices paidServices = list.get(position);

        holder.tvMainService.setText(paidServices.getMainService());
        holder.tvSubServ.setText(paidServices.getSubService());
        holder.tvSubServCat.setText(paidServices.getSubServiceCategory());
        holder.tvAppointmentTime.setText(paidServices.getAppointmentTime());
        holder.tvPackage.setText(paidServices.get_package());
        holder.tvLocation.setText(paidServices.getLocation());
        // Here the prefix has a space before the value, e.g. 150 gives "SAR 150".
        holder.tvPrice.setText(String.format("SAR %s",paidServices.getTotalPrice()));

        holder.mainCardView.setOnClickListener(v -> {
            // A new Intent is made for each click, so no extras carry over from earlier clicks.
            Intent intent = new Intent(context, FeedbackActivity.class);
            // Only the three ids are passed; the feedback screen must get any other details
            // itself.
            intent.putExtra("service_id",paidServices.getServicesId());
            intent.putExtra("service_provider_id",paidServices.getServiceProviderId());
            intent.putExtra("consultant_id",paidServices.getConsultantId());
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
