package com.js.najeekcustomer.adapters.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.js.najeekcustomer.R;
import com.js.najeekcustomer.models.common.Appointments;

import java.util.ArrayList;

/**
 * This class is used to display all appointments.
 */

public class AdapterAppointmentList extends RecyclerView.Adapter<AdapterAppointmentList.MyViewHolder>{
    /**
     * Holds the caller's list reference; changes need a notify call before they are shown.
     */
    private ArrayList<Appointments> list;
    private Context context;

    //parameterized constructor
    public AdapterAppointmentList(ArrayList<Appointments> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * @param parent The ViewGroup into which the new View will be added
     * @param viewType The view type of the new View.
     * @return MyViewHolder
     */
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_appointments, parent, false);
        return new MyViewHolder(v);
    }

    /**
     *
     * @param holder   The ViewHolder
     * @param position The position of the item within the adapter's data set
     * Used to bind data to view.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Appointments appointments = list.get(position);

        // Fields are shown as returned, with no language switch, unlike the main adapters.
        holder.tvAppointmentTime.setText(appointments.getAppointmentTime());
        holder.tvHospitalName.setText(appointments.getHospitalName());
        holder.tvLocation.setText(appointments.getLocation());
        holder.tvPackage.setText(appointments.get_package());
        // The currency prefix sits before the value, with a trailing space, e.g. 150 gives "SAR150
        // ".
        holder.tvPrice.setText(String.format("SAR%s ",appointments.getTotalPrice()));
    }

    /**
     *
     * @return size of the list
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    //Inner class MyViewHolder
    class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView tvHospitalName,tvLocation,tvAppointmentTime,tvPackage,tvPrice;
        MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tvHospitalName = itemView.findViewById(R.id.tvHospitalName);
            tvLocation = itemView.findViewById(R.id.tvLocation);
            tvAppointmentTime = itemView.findViewById(R.id.tvAppointmentTime);
            tvPackage = itemView.findViewById(R.id.tvPackage);
            tvPrice = itemView.findViewById(R.id.tvPrice);
        }
    }
}
