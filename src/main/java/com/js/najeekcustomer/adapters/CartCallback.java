package com.js.najeekcustomer.adapters;

import android.widget.TextView;

/**
 * Cart line actions; the quantity view is the one shown on that line.
 */
public interface CartCallback {
    /**
     * The screen reads and rewrites the quantity shown in this view.
     */
    void itemPricePlus(int position, TextView view);

    void itemPriceMinus(int position, TextView view);

    /**
     * Only the position is passed; removing the line is left to the callback.
     */
    void itemRemove(int position);
}
