package com.js.najeekcustomer.adapters;

/**
 * Reports the tapped row of a list to its screen.
 */
public interface ClickCallback {
    /**
     * The position is an index into the list the adapter was built with.
     */
    void itemOnClick(int position);
}
