/*
 * Binds a layout rooted in a ConstraintLayout to the four TextViews of WebsiteBaseBinding. The
 * public constructor lets mapBindings collect the root and four id-tagged views into a five-slot
 * array. The private constructor forwards them, tags the root with this binding and requests a
 * first rebind, which only clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.sydetia.sydetia.R;

public class WebsiteBinding extends WebsiteBaseBinding  {

    // view id -> index in the mapped bindings array
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.website_name, 1);
        sViewsWithIds.put(R.id.label, 2);
        sViewsWithIds.put(R.id.duration, 3);
        sViewsWithIds.put(R.id.click_label, 4);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mRoot;
    public WebsiteBinding(final androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings
                (bindingComponent, root, 5, null, sViewsWithIds));
    }
    private WebsiteBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The table numbers website_name as 1 through click_label as 4, while the superclass takes
        // clickLabel first, so the slots are read in reverse, 4 down to 1. A wrong index here
        // still compiles because every slot is a TextView.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 so hasPendingBindings returns true until the first rebind runs.
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    // dirty flag
    private  long mDirtyFlags = -1L;

    /**
     * Rejects every variable id by returning false; this binding defines no variables to set.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) { return false; }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
