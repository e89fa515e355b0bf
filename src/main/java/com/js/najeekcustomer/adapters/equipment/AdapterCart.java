/*
 * Binds each cart Product to a row_cart row showing its title in the stored language, its price
 * followed by " SAR", and its quantity. The adapter changes no data itself. Plus and minus pass
 * the row's position and its quantity TextView to the CartCallback, which can read and rewrite the
 * number in place. Remove passes only the position.
 */
package com.js.najeekcustomer.adapters.equipment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.js.najeekcustomer.adapters.CartCallback;
import com.js.najeekcustomer.databinding.RowCartBinding;
import com.js.najeekcustomer.models.equipment.Product;
import com.js.najeekcustomer.utils.SP_Main;

import java.util.List;

/**
 * Shows the cart lines; plus, minus and remove are handed to the callback with the line's position.
 */
public class AdapterCart extends RecyclerView.Adapter<AdapterCart.MyViewHolder> {

    private Context context;
    /**
     * Held by reference; the callback's owner changes quantities or removes lines in this list and
     * must then notify the adapter.
     */
    private List<Product> list;
    private CartCallback cartCallback;

    public AdapterCart(Context context, List<Product> list, CartCallback cartCallback) {
        this.context = context;
        this.list = list;
        this.cartCallback = cartCallback;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RowCartBinding binding = RowCartBinding.inflate(LayoutInflater.from(parent.getContext()), parent,
                false);
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Product product = list.get(position);

        if (SP_Main.getInstance(context).getAppLanguage().equals("ar")) {
            holder.binding.tvProductName.setText(product.getServiceTitleArabic());
        } else {
            holder.binding.tvProductName.setText(product.getServiceTitle());
        }
        // Example: a price of 150.0 shows as "150.0 SAR", because %s prints the Float's own text
        // form.
        holder.binding.tvProductPrice.setText(String.format("%s SAR", product.getServicePrice()));
        // The callback reads the quantity back from this view, so it holds the bare number.
        holder.binding.tvQuantity.setText(String.valueOf(product.getQuantity()));

        // The position is the index at bind time, so after a removal the adapter must be notified
        // so that the remaining rows rebind with their new indexes.
        holder.binding.btnPlus.setOnClickListener(v -> cartCallback.itemPricePlus(position, holder.binding.tvQuantity));
        holder.binding.btnMinus.setOnClickListener(v -> cartCallback.itemPriceMinus(position, holder.binding.tvQuantity));
        holder.binding.btnRemove.setOnClickListener(v -> cartCallback.itemRemove(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private final RowCartBinding binding;

        MyViewHolder(RowCartBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
