/*
 * Binds the audit layout, a NestedScrollView root with twelve id'd views, to ResultsBaseBinding;
 * it declares no variables or observed fields. The public constructor collects the views into a
 * thirteen-slot array with mapBindings. The private constructor casts the slots into the base
 * constructor's parameter order, tags the root and calls invalidateAll. The dirty flag is the only
 * mutable state: invalidateAll sets it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is non-zero.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.sydetia.sydetia.R;

/**
 * DataBinding implementation for the audit layout
 */
public class AuditBindingImpl extends ResultsBaseBinding {

    /**
     * Maps each layout id to its slot; the ids take slots 1 to 12 because slot 0 is the root
     * scroll view.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.relative_audit, 1);
        VIEW_IDS.put(R.id.website_text, 2);
        VIEW_IDS.put(R.id.keyword_config_tv, 3);
        VIEW_IDS.put(R.id.dashboard_card, 4);
        VIEW_IDS.put(R.id.dashboard_layout, 5);
        VIEW_IDS.put(R.id.dashboard_title, 6);
        VIEW_IDS.put(R.id.counter_text, 7);
        VIEW_IDS.put(R.id.progressBar, 8);
        VIEW_IDS.put(R.id.fetching_status_tv, 9);
        VIEW_IDS.put(R.id.lbl1, 10);
        VIEW_IDS.put(R.id.recycler_scrapped, 11);
        VIEW_IDS.put(R.id.act_audit_progress, 12);
    }

    // pending binding flags, all set until the first invalidateAll()
    private long dirtyFlags = -1L;

    // views
    private final androidx.core.widget.NestedScrollView rootScrollView;

    /**
     * Constructor for AuditBindingImpl
     */
    public AuditBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Thirteen slots hold twelve ids plus the root; adding an id to VIEW_IDS means raising
        // this count to match.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13,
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
     * Private constructor for AuditBindingImpl
     */
    private AuditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        // Arguments follow ResultsBaseBinding's constructor order, not slot order: the animation
        // view in slot 12 comes first and the website text in slot 2 comes last. A cast to the
        // wrong type throws ClassCastException while the binding is built. A swapped pair of
        // same-typed TextViews would go unnoticed and leave fields pointing at the wrong views.
        super(bindingComponent, root, 0
              , (com.airbnb.lottie.LottieAnimationView) bindings[12]
              , (android.widget.TextView) bindings[7]
              , (androidx.cardview.widget.CardView) bindings[4]
              , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
              , (android.widget.TextView) bindings[6]
              , (android.widget.TextView) bindings[9]
              , (android.widget.TextView) bindings[3]
              , (android.widget.TextView) bindings[10]
              , (android.widget.ProgressBar) bindings[8]
              , (androidx.recyclerview.widget.RecyclerView) bindings[11]
              , (android.widget.ImageView) bindings[1]
              , (android.widget.TextView) bindings[2]
        );
        this.rootScrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        this.rootScrollView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    /**
     * No layout variables exist, so every variable id is refused.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) { return false; }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
