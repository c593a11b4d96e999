/*
 * Binds the site overview layout, a NestedScrollView root with seventeen id'd views, to
 * SiteOverviewBinding and declares no variables or observed fields. The public constructor maps
 * the view tree into an eighteen-slot array. The private constructor casts each slot into the base
 * constructor's order, tags the root and calls invalidateAll. Binding state is one dirty flag:
 * invalidateAll sets it and asks for a rebind, executeBindings clears it, and hasPendingBindings
 * reports whether it is non-zero.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.sydetia.sydetia.R;

/**
 * DataBinding implementation for the site overview layout
 */
public class SiteOverviewBindingImpl extends SiteOverviewBinding {

    /**
     * Gives each view id its slot; the slots run 1 to 17 with no gaps because slot 0 is the root.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.textView, 1);
        VIEW_IDS.put(R.id.site_name, 2);
        VIEW_IDS.put(R.id.card1, 3);
        VIEW_IDS.put(R.id.totalViews, 4);
        VIEW_IDS.put(R.id.all_views_info, 5);
        VIEW_IDS.put(R.id.noDataView, 6);
        VIEW_IDS.put(R.id.main_img, 7);
        VIEW_IDS.put(R.id.a, 8);
        VIEW_IDS.put(R.id.a2, 9);
        VIEW_IDS.put(R.id.b, 10);
        VIEW_IDS.put(R.id.moreDataLl, 11);
        VIEW_IDS.put(R.id.cardSiteOverView, 12);
        VIEW_IDS.put(R.id.impressionsGraph, 13);
        VIEW_IDS.put(R.id.popularContentCard, 14);
        VIEW_IDS.put(R.id.trendKeywordsRv, 15);
        VIEW_IDS.put(R.id.popularPagesCard, 16);
        VIEW_IDS.put(R.id.trendPagesRv, 17);
    }

    // pending binding flags, all set until the first invalidateAll()
    private long dirtyFlags = -1L;

    // views
    private final androidx.core.widget.NestedScrollView rootScrollView;

    /**
     * Constructor for SiteOverviewBindingImpl
     */
    public SiteOverviewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eighteen slots cover ids 1 to 17 plus the root; raise this count when adding an id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18,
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
        // A single set bit is enough, since hasPendingBindings tests only for non-zero.
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Private constructor for SiteOverviewBindingImpl
     */
    private SiteOverviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        // Slots are read out of sequence to fit the base parameters. The primary and secondary
        // values come from slots 8 and 9 (ids a and a2), the bottom label from slot 10 (id b),
        // titleText from slot 1 and the site name from slot 2.
        super(bindingComponent, root, 0
              , (android.widget.TextView) bindings[8]
              , (android.widget.TextView) bindings[9]
              , (android.widget.ImageView) bindings[5]
              , (android.widget.TextView) bindings[10]
              , (androidx.cardview.widget.CardView) bindings[3]
              , (androidx.cardview.widget.CardView) bindings[12]
              , (com.jjoe64.graphview.GraphView) bindings[13]
              , (android.widget.ImageView) bindings[7]
              , (android.widget.LinearLayout) bindings[11]
              , (android.widget.LinearLayout) bindings[6]
              , (androidx.cardview.widget.CardView) bindings[14]
              , (androidx.cardview.widget.CardView) bindings[16]
              , (android.widget.TextView) bindings[2]
              , (android.widget.TextView) bindings[1]
              , (android.widget.TextView) bindings[4]
              , (androidx.recyclerview.widget.RecyclerView) bindings[15]
              , (androidx.recyclerview.widget.RecyclerView) bindings[17]
        );
        // Slot 0 is the root scroll view, which VIEW_IDS does not list.
        this.rootScrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        this.rootScrollView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    /**
     * The layout has no variables, so every variable id is refused.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) { return false; }

    /**
     * Nothing is observed, matching the zero local field count, so a field change never requests a
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
