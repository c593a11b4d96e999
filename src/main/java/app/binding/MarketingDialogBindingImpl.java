/*
 * Binds the marketing dialog layout. Five ids fill slots 1 to 5, the ConstraintLayout root takes
 * slot 0, and the constructor casts and reorders the slots into the MarketingDialogBinding fields.
 * There are no variables or observed fields, so the only state is a lock-guarded dirty flag set by
 * invalidateAll() and cleared by executeBindings().
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sydetia.sydetia.R;

public class MarketingDialogBindingImpl extends MarketingDialogBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.close_img, 1);
        sViewsWithIds.put(R.id.dialog_marketing_title, 2);
        sViewsWithIds.put(R.id.marketing_img, 3);
        sViewsWithIds.put(R.id.dialog_marketing_subtitle, 4);
        sViewsWithIds.put(R.id.dialog_marketing_yes_btn, 5);
    }

    // views
    private final ConstraintLayout rootLayout;

    private long dirtyFlags;

    public MarketingDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 6 is the root plus five id slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private MarketingDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // dialog_marketing_subtitle is slot 4 but is the second view argument. marketing_img, slot
        // 3, is the last.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[4], (TextView) bindings[2], (Button) bindings[5], (ImageView) bindings[3]);
        // Overwritten with 1 by invalidateAll() at the end of the constructor.
        this.dirtyFlags = -1;

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    protected void executeBindings() {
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
        // Set under the same lock that executeBindings() and hasPendingBindings() use.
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
