/*
 * Binds the splash layout, rooted at a ConstraintLayout, to the six views of SplashBaseBinding.
 * Six ids take slots 1 to 6, and mapBindings fills a seven-slot array. The private constructor
 * casts each slot in base parameter order, tags the root and marks the binding pending. With no
 * variables or observed fields, executeBindings only clears the flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.sydetia.sydetia.R;

public class SplashBinding extends SplashBaseBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView, 1);
        sViewsWithIds.put(R.id.app_title, 2);
        sViewsWithIds.put(R.id.app_subtitle, 3);
        sViewsWithIds.put(R.id.imageView4, 4);
        sViewsWithIds.put(R.id.lottieAnimationView, 5);
        sViewsWithIds.put(R.id.btn_restart, 6);
    }

    private long mDirtyFlags;
    private final ConstraintLayout mRootView;

    public SplashBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // Size 7 is one past the highest slot, 6, which holds btn_restart.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, null, sViewsWithIds));
    }

    private SplashBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 1 (imageView) is the fourth argument, logoImage, and slot 4 (imageView4) the fifth,
        // bottomImage; both are ImageViews, so only this position separates them.
        super(bindingComponent, view, 0
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (Button) bindings[6]
                , (ImageView) bindings[1]
                , (ImageView) bindings[4]
                , (LottieAnimationView) bindings[5]
        );
        // Nonzero marks bindings pending until executeBindings runs.
        this.mDirtyFlags = -1L;
        this.mRootView = (ConstraintLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Only the flag write is locked; requestRebind() runs after release.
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
