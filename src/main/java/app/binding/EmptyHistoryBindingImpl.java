/*
 * Binds the empty-history layout, a RelativeLayout root with five id'd views, to
 * EmptyHistoryBinding; it takes no variables and observes no fields. The public constructor maps
 * the tree into six slots. The private constructor reorders the slots to the base constructor's
 * parameters, tags the root and calls invalidateAll. The dirty flag becomes 1 on invalidation and
 * 0 after executeBindings, which binds nothing else.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;

import com.sydetia.sydetia.R;

/**
 * DataBinding implementation for the empty history layout
 */
public class EmptyHistoryBindingImpl extends EmptyHistoryBinding {

    /**
     * Slots 1 to 5 hold the Lottie view, audit layout, website text, next image and history list
     * ids; slot 0 is the root.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.lottie_empty, 1);
        VIEW_IDS.put(R.id.relative_audit, 2);
        VIEW_IDS.put(R.id.website_text, 3);
        VIEW_IDS.put(R.id.stats_next_btn, 4);
        VIEW_IDS.put(R.id.history_recycler, 5);
    }

    // pending binding flags, all set until the first invalidateAll()
    private long dirtyFlags = -1L;

    // views
    private final RelativeLayout rootLayout;

    /**
     * Constructor for EmptyHistoryBindingImpl
     */
    public EmptyHistoryBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots hold five ids plus the root; the count must stay above the highest slot, which
        // is 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6,
                null, VIEW_IDS));
    }

    /** {@inheritDoc} */
    @Override
	protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    /** {@inheritDoc} */
    @Override
	public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /** {@inheritDoc} */
    @Override
	public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Private constructor for EmptyHistoryBindingImpl
     */
    private EmptyHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        // The history list comes first even though it sits in slot 5, because the base constructor
        // takes it as its first view.
        super(bindingComponent, root, 0
              , (androidx.recyclerview.widget.RecyclerView) bindings[5]
              , (com.airbnb.lottie.LottieAnimationView) bindings[1]
              , (android.widget.RelativeLayout) bindings[2]
              , (android.widget.ImageView) bindings[4]
              , (android.widget.TextView) bindings[3]);

        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    /**
     * No variables are declared, so every variable id is refused.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) { return false; }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
