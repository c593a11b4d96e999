/*
 * Binds the main data layout for an activity with no binding variables. The constructor has
 * mapBindings walk the inflated tree into five slots and passes them, in the order its base class
 * expects, to MainBaseBinding, whose rootLayout is the LinearLayout from slot 0. The dirty flag
 * only records whether a rebind is pending, and executeBindings has no expressions to evaluate, so
 * a rebind just clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sydetia.sydetia.R;

/**
 * Concrete binding for activity_main_data (SearchConsoleActivity). Slot 0, the root, is passed as rootLayout.
 */
public class ActivityMainDataBinding extends MainBaseBinding {

    /**
     * Maps each view id to its slot in the array that mapBindings returns. The root always takes
     * slot 0, so the size passed is 5: the root plus four mapped views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.website_text, 1);
        sViewsWithIds.put(R.id.back_btn, 2);
        sViewsWithIds.put(R.id.frame_container, 3);
        sViewsWithIds.put(R.id.bottom_nav, 4);
    }

    private long mDirtyFlags = -1L;

    public ActivityMainDataBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ActivityMainDataBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes the bottom navigation before the frame container, so slot 4
        // is passed ahead of slot 3. Swapping these indices would make one of the casts fail.
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (ImageView) bindings[2]
                , (BottomNavigationView) bindings[4]
                , (FrameLayout) bindings[3]
                , (LinearLayout) bindings[0]
        );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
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
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) { return false; }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
