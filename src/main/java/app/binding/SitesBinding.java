/*
 * Binds the sites layout to the twenty-one views of SitesBaseBinding. Twenty ids take slots 1 to
 * 20 in the static table, mapBindings fills a twenty-one-slot array from the view tree, and the
 * private constructor casts each slot into base parameter order. It keeps no separate root field:
 * slot 0, the root, is cast to SwipeRefreshLayout and stored as swipeRefreshLayout, and that is
 * the view whose tag is cleared. The dirty flag is the only state, set on creation and cleared by
 * executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class SitesBinding extends SitesBaseBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        // Twenty mapped views in slots 1..20; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        // properties_text in slot 1 is cast to TextView and becomes propertiesText, the thirteenth
        // base argument.
        sViewsWithIds.put(com.sydetia.sydetia.R.id.properties_text, 1);
        sViewsWithIds.put(com.sydetia.sydetia.R.id.loading_lottie, 2);
        sViewsWithIds.put(com.sydetia.sydetia.R.id.seo_permission_scroll, 3);
        sViewsWithIds.put(com.sydetia.sydetia.R.id.no_data_layout, 4);
        sViewsWithIds.put(com.sydetia.sydetia.R.id.all_websites_card_view, 5);
        sViewsWithIds.put(com.sydetia.sydetia.R.id.allSitesLinear, 6);
        sViewsWithIds.put(com.sydetia.sydetia.R.id.img_feedback, 7);
        sViewsWithIds.put(com.sydetia.sydetia.R.id.website_autoComplete_tv, 8);
        sViewsWithIds.put(com.sydetia.sydetia.R.id.recycler_siteList, 9);
        sViewsWithIds.put(com.sydetia.sydetia.R.id.seo_permission_card, 10);
        sViewsWithIds.put(com.sydetia.sydetia.R.id.main_img, 11);
        sViewsWithIds.put(com.sydetia.sydetia.R.id.a, 12);
        sViewsWithIds.put(com.sydetia.sydetia.R.id.a2, 13);
        sViewsWithIds.put(com.sydetia.sydetia.R.id.b, 14);
        sViewsWithIds.put(com.sydetia.sydetia.R.id.button_ll, 15);
        sViewsWithIds.put(com.sydetia.sydetia.R.id.seo_grant_access_btn, 16);
        sViewsWithIds.put(com.sydetia.sydetia.R.id.seo_tutorial, 17);
        sViewsWithIds.put(com.sydetia.sydetia.R.id.privacy_policy, 18);
        sViewsWithIds.put(com.sydetia.sydetia.R.id.fab_site_add, 19);
        sViewsWithIds.put(com.sydetia.sydetia.R.id.hidden_layout, 20);
    }

    /**
     * There is no mRootView field; the root is reached through the inherited swipeRefreshLayout.
     */
    private long mDirtyFlags;

    public SitesBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // Size 21 is one past the highest slot, 20.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 21, null, sViewsWithIds));
    }

    private SitesBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 0 is cast to SwipeRefreshLayout, so this layout's root view must be that type or
        // the cast throws ClassCastException at construction.
        super(bindingComponent, view, 0
                , (TextView) bindings[12]
                , (TextView) bindings[13]
                , (LinearLayout) bindings[6]
                , (CardView) bindings[5]
                , (TextView) bindings[14]
                , (LinearLayout) bindings[15]
                , (FloatingActionButton) bindings[19]
                , (ImageView) bindings[7]
                , (LottieAnimationView) bindings[2]
                , (ImageView) bindings[11]
                , (LinearLayout) bindings[4]
                , (TextView) bindings[18]
                , (TextView) bindings[1]
                , (RecyclerView) bindings[9]
                , (Button) bindings[16]
                , (CardView) bindings[10]
                , (LinearLayout) bindings[3]
                , (Button) bindings[17]
                , (SwipeRefreshLayout) bindings[0]
                , (AutoCompleteTextView) bindings[8]
                , (LinearLayout) bindings[20]
        );
        // All bits set marks bindings pending; invalidateAll then stores 1.
        this.mDirtyFlags = -1L;
        // The root's tag is cleared through the inherited field, since this class holds no other
        // reference to the root.
        this.swipeRefreshLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Writes the flag inside the lock; requestRebind() is called outside it.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        // No bound expressions; only the pending flag is cleared.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) { return false; }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
