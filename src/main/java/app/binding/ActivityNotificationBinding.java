/*
 * Gives the notification screen typed references to the sixteen id-carrying views of its layout,
 * so it can fill the site, the date, the four metrics and their deltas without calling
 * findViewById. The public constructor has mapBindings walk the inflated tree once into an array
 * indexed by the slots in sViewsWithIds, and the private constructor casts each slot to its field.
 * The binding has no variables: setVariable refuses every id, and the dirty flag only records a
 * pending rebind, which executeBindings clears.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sydetia.sydetia.R;

/**
 * Binding for activity_notification (NotificationActivity). Slot 0 is the root LinearLayout.
 */
public class ActivityNotificationBinding extends ViewDataBinding {

    /**
     * This is the id-to-slot table that mapBindings reads. Each slot number here must match the
     * index the private constructor casts; otherwise a field gets the wrong view or the cast
     * throws ClassCastException.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.upgrade_btn, 1);
        sViewsWithIds.put(R.id.done_btn, 2);
        sViewsWithIds.put(R.id.site_name, 3);
        sViewsWithIds.put(R.id.date_field, 4);
        sViewsWithIds.put(R.id.clicks, 5);
        sViewsWithIds.put(R.id.impressions, 6);
        sViewsWithIds.put(R.id.ctr, 7);
        sViewsWithIds.put(R.id.position, 8);
        sViewsWithIds.put(R.id.delta_clicks_tv, 9);
        sViewsWithIds.put(R.id.delta_clicks_img, 10);
        sViewsWithIds.put(R.id.delta_impression_tv, 11);
        sViewsWithIds.put(R.id.delta_impression_img, 12);
        sViewsWithIds.put(R.id.delta_ctr_tv, 13);
        sViewsWithIds.put(R.id.delta_ctr_img, 14);
        sViewsWithIds.put(R.id.delta_position_tv, 15);
        sViewsWithIds.put(R.id.delta_position_img, 16);
    }

    public final Button upgradeButton;
    public final Button doneButton;
    public final TextView siteNameText;
    public final TextView dateText;
    public final TextView clicksText;
    public final TextView impressionText;
    public final TextView ctrText;
    public final TextView positionText;
    public final TextView deltaClicksText;
    public final ImageView deltaClicksIcon;
    public final TextView deltaImpressionText;
    public final ImageView deltaImpressionIcon;
    public final TextView deltaCtrText;
    public final ImageView deltaCtrIcon;
    public final TextView deltaPositionText;
    public final ImageView deltaPositionIcon;

    /**
     * Starts at -1 so the binding counts as pending before the constructor's invalidateAll sets it
     * to 1. executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public ActivityNotificationBinding(DataBindingComponent bindingComponent, View root) {
        // Size 17 is the root plus sixteen mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }

    private ActivityNotificationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.upgradeButton = (Button) bindings[1];
        this.doneButton = (Button) bindings[2];
        this.siteNameText = (TextView) bindings[3];
        this.dateText = (TextView) bindings[4];
        this.clicksText = (TextView) bindings[5];
        this.impressionText = (TextView) bindings[6];
        this.ctrText = (TextView) bindings[7];
        this.positionText = (TextView) bindings[8];
        this.deltaClicksText = (TextView) bindings[9];
        this.deltaClicksIcon = (ImageView) bindings[10];
        this.deltaImpressionText = (TextView) bindings[11];
        this.deltaImpressionIcon = (ImageView) bindings[12];
        this.deltaCtrText = (TextView) bindings[13];
        this.deltaCtrIcon = (ImageView) bindings[14];
        this.deltaPositionText = (TextView) bindings[15];
        this.deltaPositionIcon = (ImageView) bindings[16];
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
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
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) { return false; }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
