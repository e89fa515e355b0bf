// Stand-in for androidx.databinding.ViewDataBinding (data binding runtime, not served by any
// reachable registry): the base of the bindings written by stubs/databinding/BindingGenerator.java.
package androidx.databinding;

import android.view.View;

/**
 * It keeps only the root, unlike the library's base class.
 */
public abstract class ViewDataBinding {
    private final View mRoot;

    protected ViewDataBinding(View root) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }
}
