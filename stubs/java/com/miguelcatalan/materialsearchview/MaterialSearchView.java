// Stand-in for com.miguelcatalan.materialsearchview.MaterialSearchView (not served by any
// reachable registry). A view placed in layouts whose search bar (a text field and a close
// button, built in code) stays hidden until showSearch(); typing calls onQueryTextChange, the
// keyboard's search action calls onQueryTextSubmit, closing hides the bar again.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }

    private final LinearLayout mSearchBar;
    private final EditText mSearchText;
    private boolean mOpen;
    private OnQueryTextListener mQueryListener;
    private SearchViewListener mSearchViewListener;

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSearchBar = new LinearLayout(context);
        mSearchBar.setOrientation(LinearLayout.HORIZONTAL);
        mSearchBar.setGravity(Gravity.CENTER_VERTICAL);
        mSearchBar.setBackgroundColor(Color.WHITE);
        mSearchBar.setVisibility(GONE);

        mSearchText = new EditText(context);
        mSearchText.setHint("Search");
        mSearchText.setSingleLine(true);
        mSearchText.setInputType(InputType.TYPE_CLASS_TEXT);
        mSearchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mQueryListener != null) mQueryListener.onQueryTextChange(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSearchText.setOnEditorActionListener((v, actionId, event) -> {
            if (mQueryListener != null) mQueryListener.onQueryTextSubmit(mSearchText.getText().toString());
            return true;
        });
        mSearchBar.addView(mSearchText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        ImageButton close = new ImageButton(context);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setBackgroundColor(Color.TRANSPARENT);
        close.setContentDescription("Close search");
        close.setOnClickListener(v -> closeSearch());
        mSearchBar.addView(close, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(mSearchBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        mQueryListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        mSearchViewListener = listener;
    }

    /** The given menu item opens the search. */
    public void setMenuItem(MenuItem item) {
        item.setOnMenuItemClickListener(menuItem -> {
            showSearch();
            return true;
        });
    }

    public boolean isSearchOpen() {
        return mOpen;
    }

    public void showSearch() {
        showSearch(true);
    }

    /**
     * The animate argument is ignored in this stub, so the bar always appears at once, whereas the
     * library's showSearch(true) reveals it with an animation.
     */
    public void showSearch(boolean animate) {
        if (mOpen) return;
        mOpen = true;
        mSearchBar.setVisibility(VISIBLE);
        mSearchText.requestFocus();
        if (mSearchViewListener != null) mSearchViewListener.onSearchViewShown();
    }

    public void closeSearch() {
        if (!mOpen) return;
        mOpen = false;
        mSearchText.clearFocus();
        mSearchBar.setVisibility(GONE);
        if (mSearchViewListener != null) mSearchViewListener.onSearchViewClosed();
    }
}
