/*
 * Binds the privacy policy layout, whose root is a ConstraintLayout, to five fields. A static
 * table maps five view ids to slots 1 to 5, mapBindings fills a 6-slot array with the root in slot
 * 0, and the private constructor casts each slot into the superclass fields. Nothing is
 * observable, so executeBindings only clears the flag that invalidateAll sets before it requests a
 * rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;

import com.karumi.dexter.R;

public class ActivityPrivacyPolicyBinding extends PrivacyPolicyLayoutBinding {
  private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

  private final ConstraintLayout rootLayout;

  /**
   * -1 sets every bit, so hasPendingBindings() reports pending changes until executeBindings() clears it.
   */
  private long dirtyFlags = -1;

  static {
    // The title id comes from the imported R class, while the other four ids come from the app's
    // own R class, fully qualified.
    VIEW_ID_MAP.put(R.id.title, 1);
    VIEW_ID_MAP.put(com.sydetia.sydetia.R.id.subtitle, 2);
    VIEW_ID_MAP.put(com.sydetia.sydetia.R.id.nestedScrollView3, 3);
    VIEW_ID_MAP.put(com.sydetia.sydetia.R.id.privacy_policy_tv, 4);
    VIEW_ID_MAP.put(com.sydetia.sydetia.R.id.back_btn, 5);
  }

  public ActivityPrivacyPolicyBinding(DataBindingComponent bindingComponent, View root) {
      // 6 is slot 0 for the root plus the five mapped ids.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, VIEW_ID_MAP));
  }

  private ActivityPrivacyPolicyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Bound in superclass order: bindings[5] (back_btn) becomes backButton as a Button,
      // bindings[3] becomes rootScroll, bindings[4] (privacy_policy_tv) becomes policyText,
      // bindings[2] becomes subtitleTv, and bindings[1] (title) becomes privacyPolicyTv.
      super(bindingComponent, root, 0
      , (Button) bindings[5]
      , (NestedScrollView) bindings[3]
      , (TextView) bindings[4]
      , (TextView) bindings[2]
      , (TextView) bindings[1]
      );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);

    // Called last, after every field is assigned, since invalidateAll goes on to call requestRebind().
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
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
        // Any nonzero value means a binding pass is pending.
        dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) { return false; }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
