/*
 * Binds the sitemap layout, a ConstraintLayout root with eight id'd views, to SitemapBinding with
 * no variables or observed fields. mapBindings fills a nine-slot array. The private constructor
 * passes the slots to the base in its parameter order, tags the root and calls invalidateAll. The
 * dirty flag is the only state: invalidateAll sets it and executeBindings clears it without
 * updating any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.sydetia.sydetia.R;

/**
 * DataBinding implementation for the sitemap layout
 */
public class SitemapBindingImpl extends SitemapBinding {

    /**
     * Slots 1 to 8 hold the progress animation, null image, scroll view, site name, relative
     * layout, parameter text, next image and recycler ids.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.sitemap_progressBar, 1);
        VIEW_IDS.put(R.id.sitemap_null_img, 2);
        VIEW_IDS.put(R.id.nestedScrollView4, 3);
        VIEW_IDS.put(R.id.site_name, 4);
        VIEW_IDS.put(R.id.relative_sitemap, 5);
        VIEW_IDS.put(R.id.select_parameter_text, 6);
        VIEW_IDS.put(R.id.keyword_next_btn, 7);
        VIEW_IDS.put(R.id.sitemap_recycler, 8);
    }

    // pending binding flags, all set until the first invalidateAll()
    private long dirtyFlags = -1L;

    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Constructor for SitemapBindingImpl
     */
    public SitemapBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Nine slots hold the eight ids plus the root at 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9,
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
     * Private constructor for SitemapBindingImpl
     */
    private SitemapBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        // The arguments take next image from slot 7, scroll view from 3, layout from 5, parameter
        // text from 6, site name from 4, null image from 2, animation from 1 and list from 8,
        // matching SitemapBinding's constructor.
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[7], (androidx.core.widget.NestedScrollView) bindings[3], (android.widget.RelativeLayout) bindings[5], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[4], (android.widget.ImageView) bindings[2], (com.airbnb.lottie.LottieAnimationView) bindings[1], (androidx.recyclerview.widget.RecyclerView) bindings[8]);

        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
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
