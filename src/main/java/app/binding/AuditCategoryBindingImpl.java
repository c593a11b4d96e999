/*
 * Binds a screen layout that has no variables. A static id-to-slot table lets mapBindings collect
 * seven views into an array, and those slots are cast and handed to the StatsHistoryBinding
 * constructor. A dirty flag guarded by the instance lock is the only state: invalidateAll() sets
 * it, and executeBindings() only clears it without touching a view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sydetia.sydetia.R;

public class AuditCategoryBindingImpl extends StatsHistoryBinding {

    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root, so
     * ids start at 1. Changing a slot number means changing the matching cast in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.relative_audit, 1);
        sViewsWithIds.put(R.id.website_text, 2);
        sViewsWithIds.put(R.id.website_time, 3);
        sViewsWithIds.put(R.id.stats_next_btn, 4);
        sViewsWithIds.put(R.id.audit_category_recycler, 5);
        sViewsWithIds.put(R.id.audit_test_recycler, 6);
    }

    // views
    private final ConstraintLayout rootLayout2;

    private long dirtyFlags;

    public AuditCategoryBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 7 is the array length: root slot 0 plus the six id slots 1 to 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private AuditCategoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are positional, so they follow the StatsHistoryBinding parameter order rather
        // than slot order. The two recyclers (slots 5 and 6) come first, then slots 1, 4, 2 and 3.
        super(bindingComponent, root, 0, (RecyclerView) bindings[5], (RecyclerView) bindings[6], (RelativeLayout) bindings[1], (ImageView) bindings[4], (TextView) bindings[2], (TextView) bindings[3]);
        // -1 sets every bit of the long. invalidateAll() at the end of this constructor replaces
        // it with 1.
        this.dirtyFlags = -1;

        this.rootLayout2 = (ConstraintLayout) bindings[0];
        this.rootLayout2.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only resets the flag. No view property is written, so a rebind pass changes nothing
            // on screen.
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
     * Sets one dirty bit, then calls requestRebind(), so any later hasPendingBindings() check sees pending work until executeBindings()
     * clears it.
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
