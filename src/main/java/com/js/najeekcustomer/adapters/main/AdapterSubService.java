/*
 * Shows sub services as rows with a localized name, an image loaded by Picasso, a radio button and
 * an info link. Tapping the row or its radio button goes through startActivity, which opens
 * SubServCatActivity for that sub service unless mainCatId is listed in CommonUtils.outOfService,
 * in which case an error dialog shows instead. One Intent is built in the constructor and refilled
 * before every launch. The radio selection is held in two adapter fields that every row reads and
 * writes, so at most one visible radio button stays checked.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.js.najeekcustomer.R;
import com.js.najeekcustomer.models.main.SubService;
import com.js.najeekcustomer.utils.CommonUtils;
import com.js.najeekcustomer.utils.SP_Main;
import com.js.najeekcustomer.views.main.SubServCatActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * This class is used to display sub services on the Recycler View.
 */

public class AdapterSubService extends RecyclerView.Adapter<AdapterSubService.MyViewHolder> {


    private List<SubService> list;
    private Context context;
    /**
     * Shared by every row; the extras written by the latest launch replace those of earlier taps,
     * and getPosition returns this same object.
     */
    private Intent intent;
    /**
     * Kept per list like the sub-category adapter's fields; a row bound at lastCheckedPos shows
     * checked.
     */
    private int lastCheckedPos = 0;
    /**
     * The radio button last seen checked, or null when none is; a newly checked row unchecks it.
     */
    private RadioButton lastChecked = null;
    private itemOnClickInterface itemOnClickInterface;
    private String prevTitle,prevTitleArabic;

    /**
     * Checked before each launch; when CommonUtils.outOfService contains it, no row of this list
     * can open its category screen.
     */
    private String mainCatId;

    private AlertDialog alertDialog = null;

    //parameterized constructor
    public AdapterSubService(List<SubService> list, Context context,
                             itemOnClickInterface itemOnClickInterface,
                             String prevTitle,String prevTitleArabic, String mainCatId) {
        this.list = list;
        this.context = context;
        intent = new Intent(context, SubServCatActivity.class);
        this.itemOnClickInterface = itemOnClickInterface;
        this.prevTitle = prevTitle;
        this.prevTitleArabic = prevTitleArabic;
        this.mainCatId = mainCatId;
    }

    /**
     * @param parent The ViewGroup into which the new View will be added
     * @param viewType The view type of the new View.
     * @return MyViewHolder
     */
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_adapter_sub_service, parent, false);
        return new MyViewHolder(v);
    }

    /**
     *
     * @param holder The ViewHolder
     * @param position The position of the item within the adapter's data set
     * Used to bind data to view.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        SubService subService = list.get(position);

        // The app language is read again on every bind, so rows bound after a language change show
        // the other name fields.
        if (SP_Main.getInstance(context).getAppLanguage().equals("ar")){
            holder.tvServiceName.setText(subService.getArabicName());
            holder.tvDesc.setText(subService.getArabicShortDescription());
        }else {
            holder.tvServiceName.setText(subService.getName());
            holder.tvDesc.setText(subService.getShortDescription());
        }

        // The short description is set but hidden; the long text is only reachable through the
        // tvInfo dialog.
        holder.tvDesc.setVisibility(View.GONE);

        // Loading runs asynchronously, and the placeholder shows until the image arrives or if it
        // fails.
        Picasso.get()
                .load(subService.getImage())
                .placeholder(R.drawable.id_iqama_icon)
                .into(holder.ivImageMAin);

        // The position is stored as a tag because the click listener reads it back from the view,
        // and a recycled holder gets its checked state reset on each bind. Example: after row 3 is
        // tapped, lastCheckedPos is 3, so whichever holder later binds row 3 shows checked and
        // becomes lastChecked.
        holder.rbChecked.setTag(position);
        // The null check keeps row 0 unchecked before any tap, even though lastCheckedPos starts
        // at 0.
        holder.rbChecked.setChecked(lastChecked != null && position == lastCheckedPos);
        if (holder.rbChecked.isChecked()) lastChecked = holder.rbChecked;
        holder.rbChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioButton cb = (RadioButton)v;
                int clickedPos = (int) cb.getTag();

                // When the tapped button is checked, the old one is cleared and this row recorded;
                // otherwise the selection is dropped.
                if(cb.isChecked())
                {
                    if(lastChecked != null && lastChecked != cb)
                    {
                        lastChecked.setChecked(false);
                    }
                    lastChecked = cb;
                    lastCheckedPos = clickedPos;
                }
                else
                    lastChecked = null;

                // The launch runs whatever the radio state turned out to be.
                startActivity(subService);
            }
        });

        holder.layoutService.setOnClickListener( v -> {
            startActivity(subService);
        });

        // The dialog reads the item at the position captured at bind time, and context is cast to
        // Activity, so the adapter needs an Activity context.
        holder.tvInfo.setOnClickListener(v ->   {
            if (SP_Main.getInstance(context).getAppLanguage().equals("ar")){
                CommonUtils.descriptionDialog((Activity) context,
                        list.get(position).getArabicLongDescription());
            }else {
                CommonUtils.descriptionDialog((Activity) context,
                        list.get(position).getLongDescription());
            }
        });
    }

    private void startActivity(SubService subService){

        // Returning here writes no extras, so the shared intent keeps the previous row's values.
        if(CommonUtils.outOfService.contains(mainCatId)){
            CommonUtils.errorDialog((Activity) context,context.getString(R.string.out_of_service),context.getString(R.string.alert));
            return;
        }

        // Five extras are written: the id, both names of this sub service, and both titles passed
        // to the constructor.
        intent.putExtra("id",subService.getId());
        intent.putExtra("title",subService.getName());
        intent.putExtra("arabic_title",subService.getArabicName());
        intent.putExtra("prev_title",prevTitle);
        intent.putExtra("prev_arabic_title",prevTitleArabic);

        context.startActivity(intent);
    }


    public interface  itemOnClickInterface {
        void itemOnClick(int position);
    }

    public Intent getPosition(){
        return intent;
    }

    /**
     *
     * @return size of the list
     */
    @Override
    public int getItemCount() {
        // An empty list shows no rows; the list is read live, so changes appear once the adapter
        // is notified.
        return list.size();
    }

    //Inner class MyViewHolder
    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivImageMAin,ivCheckMark;
        private TextView tvServiceName,tvDesc,tvInfo;
        private LinearLayout layoutService;
        private RadioButton rbChecked;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImageMAin = itemView.findViewById(R.id.ivImageMAin);
            tvServiceName = itemView.findViewById(R.id.tvServiceName);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvInfo = itemView.findViewById(R.id.tvInfo);
            layoutService = itemView.findViewById(R.id.layoutService);
            rbChecked = itemView.findViewById(R.id.rbChecked);
        }
    }
}
