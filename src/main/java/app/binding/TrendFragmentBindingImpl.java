/*
 * Binds the trend layout. Eleven ids take slots 1 to 11, the ConstraintLayout root takes slot 0,
 * mapBindings fills a 12-element array, and the constructor casts each slot into the matching
 * TrendFragmentBinding field. There are no variables or observed fields. A dirty flag guarded by
 * the instance lock is set by invalidateAll() and cleared by executeBindings() without updating
 * any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.sydetia.sydetia.R;

public class TrendFragmentBindingImpl extends TrendFragmentBinding {

    /**
     * Ids and fields differ in places: site_name (slot 2) becomes siteUrlText, relative_trend
     * (slot 3) becomes trendLayout, recycleTrend (slot 8) becomes trendRecycler, and progressBar
     * (slot 11) becomes the LottieAnimationView progressAnimation.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.nestedScrollView2, 1);
        sViewsWithIds.put(R.id.site_name, 2);
        sViewsWithIds.put(R.id.relative_trend, 3);
        sViewsWithIds.put(R.id.select_parameter_text, 4);
        sViewsWithIds.put(R.id.select_time_text, 5);
        sViewsWithIds.put(R.id.time_period_text, 6);
        sViewsWithIds.put(R.id.keyword_next_btn, 7);
        sViewsWithIds.put(R.id.recycleTrend, 8);
        sViewsWithIds.put(R.id.bottom_sheet, 9);
        sViewsWithIds.put(R.id.trend_img, 10);
        sViewsWithIds.put(R.id.progressBar, 11);
    }

    // views
    private final ConstraintLayout rootLayout;

    private long dirtyFlags;

    public TrendFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 12 is root slot 0 plus eleven id slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private TrendFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Worked example: the first view argument, bottomSheet, is bindings[9], the
        // CoordinatorLayout from bottom_sheet. A view of another type in that slot would throw
        // ClassCastException here.
        super(bindingComponent, root, 0, (CoordinatorLayout) bindings[9], (ImageView) bindings[7], (NestedScrollView) bindings[1], (LottieAnimationView) bindings[11], (RecyclerView) bindings[8], (RelativeLayout) bindings[3], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[2], (TextView) bindings[6], (ImageView) bindings[10]);
        // Because of -1, hasPendingBindings() reports dirty until executeBindings() resets the flags to 0.
        this.dirtyFlags = -1;

        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root's tag is cleared once found, and setRootTag then records this binding on the
        // root.
        this.rootLayout.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Clears the dirty state under the instance lock, which pairs with invalidateAll.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) { return false; }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
