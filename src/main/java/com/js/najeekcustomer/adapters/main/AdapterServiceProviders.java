/*
 * Lists service providers for a chosen service. Each row shows the provider name, charges with the
 * SAR label placed according to language, short description, offer, star rating, distance and
 * image. The constructor takes the previous screen's title, Arabic title, date-time and
 * coordinates. A row tap copies these, plus the provider's service id, provider id, names and
 * charges, into one reused intent and starts ApprovalActivity. The info link shows the service
 * description in the current language.
 */
package com.js.najeekcustomer.adapters.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.js.najeekcustomer.R;
import com.js.najeekcustomer.models.main.ServiceProvider;
import com.js.najeekcustomer.utils.CommonUtils;
import com.js.najeekcustomer.utils.SP_Main;
import com.js.najeekcustomer.views.main.ApprovalActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterServiceProviders extends RecyclerView.Adapter<AdapterServiceProviders.MyViewHolder> {
    private Intent intent;
    private AlertDialog alertDialog = null;
    private Context context;
    private List<ServiceProvider> list;
    /**
     * Values from the screen before this one, passed unchanged to ApprovalActivity as prev_title,
     * prev_title_arabic, date_time, longitude and latitude.
     */
    private String title, dateTime, longitude, latitude,title_arabic;

    public AdapterServiceProviders(Context context, List<ServiceProvider> list, String title, String title_arabic, String dateTime, String longitude, String latitude) {
        this.context = context;
        this.list = list;
        // A single intent is reused; each tap rewrites every key before launching, so no extras
        // from an earlier row remain.
        this.intent = new Intent(context, ApprovalActivity.class);
        this.title = title;
        this.title_arabic = title_arabic;
        this.dateTime = dateTime;
        this.longitude = longitude;
        this.latitude = latitude;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_adapter_service_provider, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * The info listener captures this position, so its dialog reads whichever item sits at that
     * index in the list at tap time.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final ServiceProvider model = this.list.get(position);
        // Bold is applied on every bind, since a recycled view keeps whatever typeface was set
        // before.
        holder.tvCharges.setTypeface(Typeface.DEFAULT_BOLD);
        if (SP_Main.getInstance(context).getAppLanguage().equals("ar")) {
            holder.tvTitle.setText(model.getService_provider_name());
            // In Arabic the currency comes first: charges "150" shows "SAR 150", while other
            // languages show "150 SAR".
            holder.tvCharges.setText(String.format("%s %s", "SAR", model.getCharges()));
            // A null short description shows "--" instead of empty text.
            holder.tvShortDesc.setText(model.getServiceShortDescriptionArabic() != null ? model.getServiceShortDescriptionArabic() : "--");
        } else {
            holder.tvTitle.setText(model.getService_provider_name());
            holder.tvCharges.setText(String.format("%s %s", model.getCharges(), "SAR"));
            holder.tvShortDesc.setText(model.getServiceShortDescription() != null ? model.getServiceShortDescription() : "--");
        }
        // A null offer shows the fixed English text "No Offers" in either language.
        holder.tvOffer.setText(model.getOffer() == null ? "No Offers" : model.getOffer());
        // A missing rating shows 3.5 stars. A present value is parsed as a float, so "4" shows 4.0
        // stars, and a non-numeric string makes Float.parseFloat throw NumberFormatException.
        if (model.getFeedbackStars() == null) {
            holder.ratingBar.setRating(3.5f);
        } else {
            holder.ratingBar.setRating(Float.parseFloat(model.getFeedbackStars()));
        }
        // The distance is formatted with %s, so 2.5 shows "2.5 Km" and a null distance shows "null
        // Km".
        holder.tvDistance.setText(String.format("%s Km", model.getDistance()));
        Picasso.get().load(model.getServiceProviderImage()).placeholder(R.drawable.card).into(holder.ivProvider);

        // Every key is written from this row and the constructor values at tap time, then the
        // approval screen is started.
        holder.layout.setOnClickListener(view -> {
            intent.putExtra("service_id", model.getId());
            intent.putExtra("service_provider_id", model.getService_provider_id());
            intent.putExtra("hospital_name", model.getService_provider_name());
            intent.putExtra("title", model.getService_name());
            intent.putExtra("title_arabic", model.getService_name_arabic());
            intent.putExtra("charges", model.getCharges());
            intent.putExtra("prev_title", title);
            intent.putExtra("prev_title_arabic", title_arabic);
            intent.putExtra("date_time", dateTime);
            intent.putExtra("longitude", longitude);
            intent.putExtra("latitude", latitude);
            context.startActivity(intent);

        });
        holder.tvInfo.setOnClickListener(v -> {
            // The language is read at tap time, so the dialog follows the current setting rather
            // than the one in effect at bind time.
            if (SP_Main.getInstance(context).getAppLanguage().equals("ar")) {
                CommonUtils.descriptionDialog((Activity) context, list.get(position).getService_description_arabic());
            } else {
                CommonUtils.descriptionDialog((Activity) context, list.get(position).getService_description());
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    /**
     * Returns the shared intent, which holds the extras of the last tapped row once any row has
     * been tapped.
     */
    public Intent getPosition() {
        return intent;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RatingBar ratingBar;
        private TextView tvDistance, tvDescription, tvCharges;
        private TextView tvTitle, tvInfo, tvOffer, tvShortDesc;
        private ImageView ivProvider;
        private LinearLayout layout;

        /**
         * The row views are looked up once when the holder is created, and binding reuses these
         * references.
         */
        MyViewHolder(View view) {
            super(view);
            ratingBar = view.findViewById(R.id.ratingBar);
            tvDistance = view.findViewById(R.id.tvDistance);
            tvDescription = view.findViewById(R.id.tvDescription);
            tvCharges = view.findViewById(R.id.tvCharges);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvInfo = view.findViewById(R.id.tvInfo);
            tvOffer = view.findViewById(R.id.tvOffer);
            tvShortDesc = view.findViewById(R.id.tvShortDesc);
            ivProvider = view.findViewById(R.id.ivProvider);
            layout = view.findViewById(R.id.layout);
        }
    }
}
