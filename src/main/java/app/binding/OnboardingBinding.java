/*
 * Resolves a layout rooted in a ConstraintLayout into the ViewPager, the layoutDots container and
 * the two buttons declared by OnboardingBaseBinding. mapBindings fills a five-slot array from the
 * id table, and the private constructor casts each slot and passes it to the superclass. It then
 * flags the binding dirty. Rebinding has nothing to set, so it only clears the flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.sydetia.sydetia.R;

public class OnboardingBinding extends OnboardingBaseBinding  {

    // view id -> index in the mapped bindings array
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.view_pager, 1);
        sViewsWithIds.put(R.id.layoutDots, 2);
        sViewsWithIds.put(R.id.btn_next, 3);
        sViewsWithIds.put(R.id.btn_skip, 4);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mRoot;
    public OnboardingBinding(final androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings
                (bindingComponent, root, 5, null, sViewsWithIds));
    }
    private OnboardingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass expects btnNext, btnSkip, layoutDots, viewPager, so the slots are read as
        // 3, 4, 2, 1 rather than in table order. For example, btn_next sits at slot 3 because the
        // static block put it there.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatButton) bindings[3]
                , (android.widget.Button) bindings[4]
                , (android.widget.LinearLayout) bindings[2]
                , (androidx.viewpager.widget.ViewPager) bindings[1]
        );
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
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

    /**
     * During construction this replaces the -1 initial flag with 1 and requests a rebind, after
     * which executeBindings resets the flag to 0.
     */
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
