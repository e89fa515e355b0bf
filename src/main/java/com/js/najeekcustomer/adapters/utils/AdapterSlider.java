package com.js.najeekcustomer.adapters.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.js.najeekcustomer.R;

import java.util.ArrayList;

/**
 * This class is used to display and set images on the view pager.
 */

public class AdapterSlider extends PagerAdapter {

    private Context context;
    /**
     * Holds drawable resource ids, which are passed straight to setImageResource.
     */
    private ArrayList<Integer> IMAGES;
    private LayoutInflater inflater;

    //Parameterized constructor
    public AdapterSlider(Context context, ArrayList<Integer> images) {
        this.context = context;
        this.IMAGES=images;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Pairs with instantiateItem: the object returned there is the page view itself, so it can
        // be removed directly.
        container.removeView((View) object);

    }

    /**
     *
     * @param container The pager the page is added to
     * @param position The position of the image
     * @return view
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.row_slider, container, false);
        ImageView imageView = view.findViewById(R.id.imageView);
        imageView.setImageResource(IMAGES.get(position));

        // Inserted at index 0; the pager places pages by position, not by child order.
        container.addView(view, 0);
        return view;
    }

    /**
     *
     * @return size of the list
     */
    @Override
    public int getCount() {
        return IMAGES.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the view as its key object.
        return view == object;
    }
}
