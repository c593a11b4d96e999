/*
 * Binds the site-editing layout. Four ids map to slots 1 to 4 in table order, which here also
 * matches the superclass parameter order, and slot 0 is the FrameLayout root. There are no
 * variables or observed fields. invalidateAll() sets a lock-guarded dirty flag, and
 * executeBindings() clears it without touching a view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sydetia.sydetia.R;

public class EditSiteBindingImpl extends EditSiteBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.back_btn, 1);
        sViewsWithIds.put(R.id.edit_site, 2);
        sViewsWithIds.put(R.id.submit_site, 3);
        sViewsWithIds.put(R.id.verify_site, 4);
    }

    // views
    private final FrameLayout rootLayout;

    private long dirtyFlags;

    public EditSiteBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 5 is the root plus four id slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private EditSiteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 (submit_site) becomes submitButton, and slot 4 (verify_site) becomes verifySite.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (EditText) bindings[2], (Button) bindings[3], (Button) bindings[4]);
        // All bits are set until executeBindings() clears them.
        this.dirtyFlags = -1;

        // The root is a FrameLayout. Its tag is cleared, and then setRootTag records this binding
        // on it.
        this.rootLayout = (FrameLayout) bindings[0];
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

    /**
     * Marks the binding dirty, then triggers requestRebind() outside the lock.
     */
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
