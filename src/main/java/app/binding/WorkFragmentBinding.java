/*
 * Binds a layout rooted at a NestedScrollView to one TextView passed to TitleBinding. The single
 * id takes slot 1, and mapBindings fills a two-slot array. The private constructor passes slot 1
 * up, keeps slot 0 as the root, tags it and marks the binding pending; executeBindings then only
 * clears the flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.sydetia.sydetia.R;

public class WorkFragmentBinding extends TitleBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.properties_text, 1);
    }

    private long mDirtyFlags;
    private final NestedScrollView mRootView;

    public WorkFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // Size 2 covers the root in slot 0 and the properties_text view in slot 1.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, null, sViewsWithIds));
    }

    private WorkFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
                , (TextView) bindings[1]
        );
        // Starts with all bits set; invalidateAll then writes 1, and hasPendingBindings stays true
        // until executeBindings clears it.
        this.mDirtyFlags = -1L;
        this.mRootView = (NestedScrollView) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Flag write is locked; requestRebind() runs after the lock is released.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        // No bound expressions; only the pending flag is cleared.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) { return false; }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
