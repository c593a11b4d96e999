/*
 * Builds view bindings for a layout rooted in a NestedScrollView and passes ten child views to the
 * ActivityAdBinding superclass. The public constructor asks mapBindings for eleven slots: slot 0
 * for the root and slots 1 to 10 for the ids in sViewsWithIds. The private constructor casts and
 * forwards them, clears the plain tag on the slot-0 view and requests a first rebind. Nothing is
 * data-bound, so rebinding only clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.sydetia.sydetia.R;

public class PremiumBinding extends ActivityAdBinding  {

    // view id -> index in the mapped bindings array
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The table order fixes only the slot numbers; the argument order below follows the
        // superclass constructor instead.
        sViewsWithIds.put(R.id.back_btn, 1);
        sViewsWithIds.put(R.id.ad_title, 2);
        sViewsWithIds.put(R.id.ad_image, 3);
        sViewsWithIds.put(R.id.marketing_title, 4);
        sViewsWithIds.put(R.id.marketing_subtitle, 5);
        sViewsWithIds.put(R.id.prem_features_title, 6);
        sViewsWithIds.put(R.id.feature_table, 7);
        sViewsWithIds.put(R.id.subscriptionRecyclerView, 8);
        sViewsWithIds.put(R.id.promo_bottom_text, 9);
        sViewsWithIds.put(R.id.no_thnx, 10);
    }
    private final androidx.core.widget.NestedScrollView mRoot;
    public PremiumBinding(final androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings
                (bindingComponent, root, 11, null, sViewsWithIds));
    }
    private PremiumBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, the first argument must be an ImageView, and bindings[3] is ad_image
        // because the table maps it to 3. The TableLayout is read from slot 7 (feature_table) and
        // the RecyclerView from slot 8.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TableLayout) bindings[7]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[9]
                , (androidx.recyclerview.widget.RecyclerView) bindings[8]
        );
        this.mRoot = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * No values or listeners are applied. The lock keeps this reset from interleaving with a
     * concurrent invalidateAll.
     */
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
     * Returns false for any variable id, so attempts to set a variable are reported as not
     * handled.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) { return false; }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
