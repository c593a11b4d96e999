/*
 * Binds the keywords layout, which has no variables. The static table places 16 view ids in slots
 * 1 to 16, and mapBindings collects them plus the ConstraintLayout root in slot 0 into a
 * 17-element array. The constructor then casts each slot to the KeywordsBinding parameter type, in
 * that class's alphabetical order. A lock-guarded dirty flag is the only state; invalidateAll()
 * sets it, and executeBindings() resets it without writing to any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sydetia.sydetia.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class KeywordsBindingImpl extends KeywordsBinding {

    /**
     * Some fields differ from their ids: keyz_test_recycler (slot 13) feeds keywordsRecyclerView,
     * and dashboard_card (slot 6) feeds dashMainCard.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.nestedScrollView, 1);
        sViewsWithIds.put(R.id.relative_keyz, 2);
        sViewsWithIds.put(R.id.delete_jar_iv, 3);
        sViewsWithIds.put(R.id.website_text, 4);
        sViewsWithIds.put(R.id.keyword_config_tv, 5);
        sViewsWithIds.put(R.id.dashboard_card, 6);
        sViewsWithIds.put(R.id.dashboard_layout, 7);
        sViewsWithIds.put(R.id.dashboard_title, 8);
        sViewsWithIds.put(R.id.key_dash_credit_left, 9);
        sViewsWithIds.put(R.id.keywordsProgress, 10);
        sViewsWithIds.put(R.id.spinner_ll, 11);
        sViewsWithIds.put(R.id.sort_by_spinner, 12);
        sViewsWithIds.put(R.id.keyz_test_recycler, 13);
        sViewsWithIds.put(R.id.unlock_img, 14);
        sViewsWithIds.put(R.id.progressbar_circular, 15);
        sViewsWithIds.put(R.id.key_add_btn, 16);
    }

    // views
    private final ConstraintLayout rootLayout;

    private long dirtyFlags;

    public KeywordsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 17 is root slot 0 plus 16 id slots, so the highest index used is 16 (key_add_btn).
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }

    private KeywordsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Worked example: the fifth view argument, keyAddBtn, is bindings[16], the
        // FloatingActionButton from key_add_btn. The last argument, websiteText, is bindings[4]. A
        // slot holding a view of another type throws ClassCastException here.
        super(bindingComponent, root, 0, (CardView) bindings[6], (ConstraintLayout) bindings[7], (TextView) bindings[8], (ImageView) bindings[3], (FloatingActionButton) bindings[16], (TextView) bindings[9], (TextView) bindings[5], (ProgressBar) bindings[10], (RecyclerView) bindings[13], (NestedScrollView) bindings[1], (ProgressBar) bindings[15], (ImageView) bindings[2], (Spinner) bindings[12], (LinearLayout) bindings[11], (ImageView) bindings[14], (TextView) bindings[4]);
        // Fully dirty until the first executeBindings().
        this.dirtyFlags = -1;

        // Slot 0 is the root ConstraintLayout. Its tag is cleared, and setRootTag then records the
        // binding on the root.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Only resets the flag; no view is written.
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
     * The dirty flag is set under the lock, and requestRebind() runs after the lock is released.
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
