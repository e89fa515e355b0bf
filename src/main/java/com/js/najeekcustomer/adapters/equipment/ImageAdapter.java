/*
 * Shows each string in the list as an image loaded by Picasso, with the app logo as placeholder,
 * and reports a row tap to the ClickCallback with that row's index.
 */
package com.js.najeekcustomer.adapters.equipment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.js.najeekcustomer.R;
import com.js.najeekcustomer.adapters.ClickCallback;
import com.js.najeekcustomer.databinding.ImageElementBinding;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {
    private List<String> list;
    private Context context;
    private ClickCallback clickCallback;


    public ImageAdapter(List<String> list, Context context, ClickCallback clickCallback) {
        this.list = list;
        this.context = context;
        this.clickCallback = clickCallback;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageElementBinding binding = ImageElementBinding.inflate(LayoutInflater.from(parent.getContext()), parent,
                false);
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        String image = list.get(position);
        // The callback receives the position captured when this row was bound.
        holder.itemView.setOnClickListener(v -> clickCallback.itemOnClick(position));

        // The logo drawable is fetched from resources on each bind and shown until the image for
        // the URL string loads.
        Picasso.get().load(image).placeholder(context.getResources().getDrawable(R.drawable.logo)).into(holder.binding.imageView);
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageElementBinding binding;

        MyViewHolder(ImageElementBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
