/*
 * Binds each SubServCat of the given list to a row_search row and shows its Arabic or default
 * name, depending on the stored app language. The list is held by reference and not copied, so the
 * owner fills or clears it and then notifies this adapter. The positions handed to the
 * ClickCallback index that same list.
 */
package com.js.najeekcustomer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.js.najeekcustomer.R;
import com.js.najeekcustomer.models.main.SubServCat;
import com.js.najeekcustomer.utils.SP_Main;

import java.util.List;

/**
 * Shows search results by name and reports the tapped position to the callback.
 */
public class AdapterSearch extends RecyclerView.Adapter<AdapterSearch.MyViewHolder> {

    /**
     * Used only to read the stored language while binding; inflation uses the parent's context
     * instead.
     */
    private Context context;
    private List<SubServCat> list;
    private ClickCallback clickCallback;

    public AdapterSearch(Context context, List<SubServCat> list, ClickCallback clickCallback) {
        this.context = context;
        this.list = list;
        this.clickCallback = clickCallback;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_search, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        SubServCat subServCat = list.get(position);

        // Only the exact code "ar" selects getArabicName; every other stored value falls back to
        // getName.
        if (SP_Main.getInstance(context).getAppLanguage().equals("ar")) {
            holder.tvSearchName.setText(subServCat.getArabicName());
        } else {
            holder.tvSearchName.setText(subServCat.getName());
        }

        // The position is captured when the row is bound, so after the list changes the owner must
        // notify the adapter for rows to report their new index.
        holder.itemView.setOnClickListener(v -> clickCallback.itemOnClick(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvSearchName;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSearchName = itemView.findViewById(R.id.tvSearchName);
        }
    }
}
