/*
 * Binds the keywords layout, rooted at a RelativeLayout, to the fifteen views of
 * KeywordsBaseBinding. The static table gives each of fifteen view ids a slot from 1 to 15, and
 * mapBindings fills a sixteen-slot array by walking the view tree. The private constructor casts
 * each slot into its base parameter and tags the root taken from slot 0. Nothing is bound by
 * expression, so the only live state is the pending flag that invalidateAll sets and
 * executeBindings clears.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.sydetia.sydetia.R;
import com.google.android.gms.common.SignInButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class KeywordsFragmentBinding extends KeywordsBaseBinding {

    /**
     * Static and shared across instances; the slot numbers here are the indexes the private
     * constructor reads, so changing one needs the matching cast changed too.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.keyword_signup_card, 1);
        sViewsWithIds.put(R.id.key_sign_google, 2);
        sViewsWithIds.put(R.id.key_sign_email, 3);
        sViewsWithIds.put(R.id.keyz_scroll, 4);
        sViewsWithIds.put(R.id.dashboard_card, 5);
        sViewsWithIds.put(R.id.dashboard_layout, 6);
        sViewsWithIds.put(R.id.dashboard_title, 7);
        sViewsWithIds.put(R.id.dashboard_credit_left_tv, 8);
        sViewsWithIds.put(R.id.keyword_progress, 9);
        sViewsWithIds.put(R.id.no_data_layout, 10);
        sViewsWithIds.put(R.id.a, 11);
        sViewsWithIds.put(R.id.keywords_loading_lottie, 12);
        sViewsWithIds.put(R.id.recycler_keyz, 13);
        sViewsWithIds.put(R.id.unlock_img, 14);
        sViewsWithIds.put(R.id.fab_keyz_add, 15);
    }

    private long mDirtyFlags;
    private final RelativeLayout mRootView;

    public KeywordsFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // Size 16 is one past the highest slot, 15, which holds the add FAB.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 16, null, sViewsWithIds));
    }

    private KeywordsFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Order follows the base parameters, not slot numbers: slot 11 becomes headerText first,
        // slot 5 the dashboard card second, and slot 15 the FAB sixth.
        super(bindingComponent, view, 0
                , (TextView) bindings[11]
                , (CardView) bindings[5]
                , (TextView) bindings[8]
                , (ConstraintLayout) bindings[6]
                , (TextView) bindings[7]
                , (FloatingActionButton) bindings[15]
                , (Button) bindings[3]
                , (SignInButton) bindings[2]
                , (ProgressBar) bindings[9]
                , (CardView) bindings[1]
                , (LottieAnimationView) bindings[12]
                , (NestedScrollView) bindings[4]
                , (LinearLayout) bindings[10]
                , (RecyclerView) bindings[13]
                , (ImageView) bindings[14]
        );
        // Starts with all bits set, so hasPendingBindings is true even before invalidateAll writes
        // 1.
        this.mDirtyFlags = -1L;
        // Slot 0 is the root, cast to RelativeLayout; its tag is cleared, and setRootTag then ties
        // this binding to the inflated view.
        this.mRootView = (RelativeLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * The flag is set under the lock and requestRebind() runs afterwards, unlocked.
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
