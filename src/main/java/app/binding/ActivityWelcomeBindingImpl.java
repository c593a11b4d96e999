/*
 * Binds the onboarding layout by finding its four views once and handing them to
 * ActivityWelcomeBinding; it binds no variables or observables. The public constructor maps the
 * view tree into a five-slot array. The private constructor casts each slot to its field, tags the
 * root and calls invalidateAll. executeBindings only clears the dirty flag, so hasPendingBindings
 * stays true from construction until the first executeBindings run.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.sydetia.sydetia.R;

/**
 * DataBinding implementation for the onboarding layout
 */
public class ActivityWelcomeBindingImpl extends ActivityWelcomeBinding {

    /**
     * Maps each layout id to its slot in the bindings array; slot 0 belongs to the root, so the
     * ids use slots 1 to 4.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.view_pager, 1);
        VIEW_IDS.put(R.id.layoutDots, 2);
        VIEW_IDS.put(R.id.btn_next, 3);
        VIEW_IDS.put(R.id.btn_skip, 4);
    }

    // pending binding flags, all set until the first invalidateAll()
    private long dirtyFlags = -1L;

    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Constructor for ActivityWelcomeBindingImpl
     */
    public ActivityWelcomeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots cover the root and the four ids; the count must exceed the highest slot read
        // in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5,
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
     * Private constructor for ActivityWelcomeBindingImpl
     */
    private ActivityWelcomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        // Order follows ActivityWelcomeBinding: next button (slot 3), skip button (slot 4), dots (slot
        // 2), pager (slot 1).
        super(bindingComponent, root, 0
              , (android.widget.Button) bindings[3]
              , (android.widget.Button) bindings[4]
              , (android.widget.LinearLayout) bindings[2]
              , (androidx.viewpager.widget.ViewPager) bindings[1]);

        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        // setRootTag attaches this binding to the root view so it can be found from that view
        // later; invalidateAll comes last, once every field is assigned.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The layout declares no variables, so every variable id is refused with false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) { return false; }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
