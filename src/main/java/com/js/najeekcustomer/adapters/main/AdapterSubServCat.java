package com.js.najeekcustomer.adapters.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.js.najeekcustomer.R;
import com.js.najeekcustomer.models.main.SubServCat;
import com.js.najeekcustomer.utils.CommonUtils;
import com.js.najeekcustomer.utils.SP_Main;
import com.js.najeekcustomer.views.main.ServiceScheduleActivity;

import java.util.List;

/**
 * This class is used to display sub service categories on the Recycler View.
 */
public class AdapterSubServCat extends RecyclerView.Adapter<AdapterSubServCat.MyViewHolder> {

    /**
     * Holds the list reference as given, so edits to it show up only after the adapter is
     * notified.
     */
    private List<SubServCat> list;
    private Context context;
    private Intent intent;
    private String title,titleArabic;
    /**
     * The last checked position of this list; a row bound there shows checked.
     */
    private int lastCheckedPos = 0;
    /**
     * The radio button showing the checked row, or null before any check.
     */
    private RadioButton lastChecked = null;

    //parameterized constructor
    public AdapterSubServCat(Context context, List<SubServCat> list, String title, String titleArabic) {
        this.context = context;
        this.list = list;
        // One Intent is built once and reused for every row, so each click overwrites the extras
        // written by the previous click.
        intent = new Intent(context, ServiceScheduleActivity.class);
        this.title = title;
        this.titleArabic = titleArabic;
    }

    /**
     * @param parent The ViewGroup into which the new View will be added
     * @param viewType The view type of the new View.
     * @return MyViewHolder
     */
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_adpter_sub_service_cat, parent, false);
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

        SubServCat subServCat = list.get(position);

        // The language is read from preferences on every bind; any value other than "ar" falls
        // back to the default names.
        if (SP_Main.getInstance(context).getAppLanguage().equals("ar")){
            holder.tvTitle.setText(subServCat.getArabicName());
            holder.tvDescription.setText(subServCat.getArabicShortDescription());
        }else {
            holder.tvTitle.setText(subServCat.getName());
            holder.tvDescription.setText(subServCat.getShortDescription());
        }

        // The short description is set and then always hidden, so the row shows only the title.
        holder.tvDescription.setVisibility(View.GONE);

        // The position is stored as a tag because the listener reads it back from the view; a
        // recycled row gets its tag and checked state reset here.
        holder.rbChecked.setTag(position);
        holder.rbChecked.setChecked(lastChecked != null && position == lastCheckedPos);
        if (holder.rbChecked.isChecked()) lastChecked = holder.rbChecked;
        holder.rbChecked.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                RadioButton cb = (RadioButton)v;
                int clickedPos = (int) cb.getTag();

                // Keeps at most one radio button checked across rows by unchecking the previously
                // checked one.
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




                // The click opens the schedule screen whether the button ended checked or
                // unchecked.
                intent.putExtra("id",subServCat.getId());
                // The title is a path, the parent title plus "/" and this item's name, e.g. "A"
                // and "B" give "A/B".
                intent.putExtra("title",title+String.format("/%s",subServCat.getName()));
                intent.putExtra("title_arabic",titleArabic+String.format("/%s",subServCat.getArabicName()));
                context.startActivity(intent);
            }
        });

        // Tapping anywhere on the row does the same navigation as the radio button, but without
        // touching the checked state.
        holder.layout.setOnClickListener(v ->  {
            intent.putExtra("id",subServCat.getId());
            intent.putExtra("title",title+String.format("/%s",subServCat.getName()));
            intent.putExtra("title_arabic",titleArabic+String.format("/%s",subServCat.getArabicName()));
            context.startActivity(intent);
        });

        // The long description is looked up with the bound position, which may be stale if the
        // list changes without a rebind.
        holder.tvInfo.setOnClickListener(v -> {
            if (SP_Main.getInstance(context).getAppLanguage().equals("ar")) {
                // The cast needs the adapter to have been built with an Activity context, or it
                // throws ClassCastException.
                CommonUtils.descriptionDialog((Activity) context,
                        list.get(position).getArabicLongDescription());
            } else {
                CommonUtils.descriptionDialog((Activity) context,
                        list.get(position).getLongDescription());
            }
        });
    }

    /**
     *
     * @return size of the list
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns the shared Intent, including whatever extras the most recent click wrote.
     */
    public Intent getPosition(){
        return intent;
    }


    //Inner class MyViewHolder
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle,tvDescription;
        private RadioButton rbChecked;
        private LinearLayout layout;
        private TextView tvInfo;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle  = itemView.findViewById(R.id.tvTitle);
            tvDescription  = itemView.findViewById(R.id.tvDescription);
            rbChecked  = itemView.findViewById(R.id.rbChecked);
            layout  = itemView.findViewById(R.id.layout);
            tvInfo = itemView.findViewById(R.id.tvInfo);
        }
    }
}
