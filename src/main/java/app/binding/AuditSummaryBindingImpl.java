/*
 * Binds the audit summary layout. A static table assigns 22 view ids to slots 1 to 22, mapBindings
 * fills a 23-element array from the root view, and the constructor casts each slot to the type of
 * the matching AuditSummaryBinding parameter. There are no variables or observed fields. A
 * lock-guarded dirty flag is the only state; invalidateAll() sets it, and executeBindings() clears
 * it without writing to any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.sydetia.sydetia.R;
import com.google.android.material.tabs.TabLayout;

import pl.pawelkleczkowski.customgauge.CustomGauge;

public class AuditSummaryBindingImpl extends AuditSummaryBinding {

    /**
     * The constructor's cast list, not the id, decides each field. For example, slot 3
     * (audit_update) becomes statusText, slot 4 (summary_layout) becomes categoryLayout, and slot
     * 20 (tab_ll) becomes auditLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.relative_audit, 1);
        sViewsWithIds.put(R.id.website_text, 2);
        sViewsWithIds.put(R.id.audit_update, 3);
        sViewsWithIds.put(R.id.summary_layout, 4);
        sViewsWithIds.put(R.id.website_load_card, 5);
        sViewsWithIds.put(R.id.screenshot_layout, 6);
        sViewsWithIds.put(R.id.load_time_tv, 7);
        sViewsWithIds.put(R.id.vm_text, 8);
        sViewsWithIds.put(R.id.website_screenshot_img, 9);
        sViewsWithIds.put(R.id.website_score_card, 10);
        sViewsWithIds.put(R.id.score_layout, 11);
        sViewsWithIds.put(R.id.summary_score, 12);
        sViewsWithIds.put(R.id.summary_gauge, 13);
        sViewsWithIds.put(R.id.textView4, 14);
        sViewsWithIds.put(R.id.textView3, 15);
        // unlock_mobile maps to slot 16, which is passed as the LinearLayout mobileAuditButton.
        sViewsWithIds.put(R.id.unlock_mobile, 16);
        sViewsWithIds.put(R.id.ctr_img, 17);
        sViewsWithIds.put(R.id.ctr_text, 18);
        sViewsWithIds.put(R.id.loading_Animation, 19);
        sViewsWithIds.put(R.id.tab_ll, 20);
        sViewsWithIds.put(R.id.audit_tab_layout, 21);
        sViewsWithIds.put(R.id.audit_viewpager, 22);
    }

    // views
    private final ConstraintLayout rootLayout;

    private long dirtyFlags;

    public AuditSummaryBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 23 is root slot 0 plus the 22 id slots. A new id in the table needs this count raised so
        // that its slot stays inside the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, null, sViewsWithIds));
    }

    private AuditSummaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match both the declared parameter type and the slot's actual view. A
        // wrong index can throw a ClassCastException at inflate time when the types differ. When
        // the types match, it binds the wrong view silently. For example, scoreLabelText is slot 15 and
        // scoreTitleText is slot 14.
        super(bindingComponent, root, 0, (TabLayout) bindings[21], (TextView) bindings[3], (ViewPager2) bindings[22], (ImageView) bindings[17], (TextView) bindings[18], (TextView) bindings[7], (LottieAnimationView) bindings[19], (ImageView) bindings[1], (ConstraintLayout) bindings[11], (ConstraintLayout) bindings[6], (CustomGauge) bindings[13], (LinearLayout) bindings[4], (TextView) bindings[12], (LinearLayout) bindings[20], (TextView) bindings[15], (TextView) bindings[14], (LinearLayout) bindings[16], (TextView) bindings[8], (CardView) bindings[5], (CardView) bindings[10], (ImageView) bindings[9], (TextView) bindings[2]);
        // Every bit is set here, then overwritten with 1 by invalidateAll() at the end of this
        // constructor.
        this.dirtyFlags = -1;

        // Slot 0 holds the root view itself, a ConstraintLayout. Its tag is cleared after the
        // lookup, and setRootTag then records this binding on the root.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flag. No view is updated, so the rebind scheduled by invalidateAll()
            // leaves the screen unchanged.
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
     * Sets the flag and calls requestRebind() outside the synchronized block, so the rebind does not hold the
     * lock.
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
