/*
 * Connects a layout rooted in a RelativeLayout to its Lottie animation view and RecyclerView
 * without per-view lookups. The public constructor has mapBindings walk the view tree once and
 * place each view whose id is in sViewsWithIds at its slot. The private constructor then casts the
 * slots, hands the child views to the superclass and marks everything dirty. There are no
 * variables or observed fields, so a rebind only resets the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.sydetia.sydetia.R;

public class BlogBinding extends LottieListLayoutBinding  {

    // view id -> index in the mapped bindings array
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 0 belongs to the root, which is why the array size passed to mapBindings is 3.
        sViewsWithIds.put(R.id.blog_progress, 1);
        sViewsWithIds.put(R.id.recycler_blog, 2);
    }
    private final android.widget.RelativeLayout mRoot;
    public BlogBinding(final androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings
                (bindingComponent, root, 3, null, sViewsWithIds));
    }
    private BlogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.airbnb.lottie.LottieAnimationView) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        );
        // The root must be a RelativeLayout, or this cast throws ClassCastException.
        this.mRoot = (android.widget.RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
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

    @Override
    public boolean setVariable(int variableId, Object variable) { return false; }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
