/*
 * Binds the account screen's layout, whose root is a NestedScrollView, to the dashboard view
 * fields. A static table gives each of fifteen view ids a slot from 1 to 15, and mapBindings fills
 * a 16-slot array with slot 0 holding the root. The private constructor casts each slot into the
 * superclass fields. The layout has no variables or observable fields, so executeBindings only
 * clears the dirty flag. invalidateAll sets the flag and requests a rebind, and hasPendingBindings
 * reports true until the next executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;

import com.sydetia.sydetia.R;

public class ActivityAccountManagerBinding extends DashboardLayoutBinding {
  /**
   * Slot numbers here must match the indexes the private constructor reads, for example back_btn
   * goes to slot 1, which is cast to an ImageView for backButton.
   */
  private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

  private final NestedScrollView rootLayout;

  /**
   * -1 sets every bit, so hasPendingBindings() reports pending changes until executeBindings() clears it.
   */
  private long dirtyFlags = -1;

  static {
    VIEW_ID_MAP.put(R.id.back_btn, 1);
    VIEW_ID_MAP.put(R.id.properties_text, 2);
    VIEW_ID_MAP.put(R.id.subtitle, 3);
    VIEW_ID_MAP.put(R.id.table, 4);
    VIEW_ID_MAP.put(R.id.dashboard_card, 5);
    VIEW_ID_MAP.put(R.id.dashboard_layout, 6);
    VIEW_ID_MAP.put(R.id.user_details_tv, 7);
    VIEW_ID_MAP.put(R.id.mg_ac_update, 8);
    VIEW_ID_MAP.put(R.id.app_version_tv, 9);
    VIEW_ID_MAP.put(R.id.mg_subscription, 10);
    VIEW_ID_MAP.put(R.id.app_sub_tv, 11);
    VIEW_ID_MAP.put(R.id.mg_ac_sms_request, 12);
    VIEW_ID_MAP.put(R.id.mg_ac_feature_request, 13);
    VIEW_ID_MAP.put(R.id.mg_ac_logout, 14);
    VIEW_ID_MAP.put(R.id.mg_ac_delete_acc, 15);
  }

  public ActivityAccountManagerBinding(DataBindingComponent bindingComponent, View root) {
      // 16 is one more than the largest slot in VIEW_ID_MAP, because slot 0 is kept for the root.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, VIEW_ID_MAP));
  }

  private ActivityAccountManagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Arguments follow the superclass parameter order, not the slot order: bindings[11]
      // (app_sub_tv) becomes titleTv and bindings[15] (mg_ac_delete_acc) becomes
      // deleteAccountButton. A view of another type in a slot makes its cast throw
      // ClassCastException.
      super(bindingComponent, root, 0
      , (TextView) bindings[11]
      , (TextView) bindings[9]
      , (ImageView) bindings[1]
      , (CardView) bindings[5]
      , (LinearLayout) bindings[6]
      , (TableRow) bindings[15]
      , (TableRow) bindings[13]
      , (TableRow) bindings[14]
      , (TableRow) bindings[12]
      , (TableRow) bindings[8]
      , (TableRow) bindings[10]
      , (TextView) bindings[2]
      , (TextView) bindings[3]
      , (TableLayout) bindings[4]
      , (TextView) bindings[7]
      );
    this.rootLayout = (NestedScrollView) bindings[0];
    this.rootLayout.setTag(null);
    // Stores this binding on the root view's tag.
    setRootTag(root);

    // Called last, after every field is assigned, since invalidateAll goes on to call requestRebind().
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // There are no expressions to evaluate, so a binding pass only marks the state clean.
        dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  public void invalidateAll() {
    synchronized(this) {
        // Any nonzero value counts as pending for hasPendingBindings.
        dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) { return false; }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
