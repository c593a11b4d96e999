/*
 * Binds the audit test layout, whose root is a LinearLayout, to the fields of its abstract parent.
 * A static table maps fifteen view ids to slots 1 to 15, mapBindings fills a 16-slot array with
 * the root in slot 0, and the private constructor casts each slot into a field. There are no
 * variables or observable fields, so executeBindings only clears the dirty flag. invalidateAll
 * sets the flag and requests a rebind, and hasPendingBindings stays true until the next
 * executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.sydetia.sydetia.R;

public class AuditTestLayoutBindingImpl extends AuditTestLayoutBinding {
  /**
   * The title id comes from another imported R class, while the rest come from the app's R. Each
   * slot here must match an index read in the private constructor.
   */
  private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

  private final LinearLayout rootLayout;

  /**
   * -1 sets every bit, so hasPendingBindings() reports pending changes until executeBindings() clears it.
   */
  private long dirtyFlags = -1;

  static {
    VIEW_ID_MAP.put(R.id.audit_test_recycler, 1);
    VIEW_ID_MAP.put(R.id.progressBr, 2);
    VIEW_ID_MAP.put(R.id.seo_Card, 3);
    VIEW_ID_MAP.put(com.karumi.dexter.R.id.title, 4);
    VIEW_ID_MAP.put(R.id.title_img, 5);
    VIEW_ID_MAP.put(R.id.title_comment, 6);
    VIEW_ID_MAP.put(R.id.description, 7);
    VIEW_ID_MAP.put(R.id.description_img, 8);
    VIEW_ID_MAP.put(R.id.description_comment, 9);
    VIEW_ID_MAP.put(R.id.h1, 10);
    VIEW_ID_MAP.put(R.id.h2, 11);
    VIEW_ID_MAP.put(R.id.h3, 12);
    VIEW_ID_MAP.put(R.id.h4, 13);
    VIEW_ID_MAP.put(R.id.h5, 14);
    VIEW_ID_MAP.put(R.id.h6, 15);
  }

  public AuditTestLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
      // 16 is one more than the largest slot, 15, because slot 0 holds the root.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, VIEW_ID_MAP));
  }

  private AuditTestLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The order follows the parent's parameters: bindings[1] is the recycler, bindings[2]
      // (progressBr) is the progress bar, bindings[3] (seo_Card) becomes detailsLayout, and
      // bindings[4], [6] and [5] become title, titleComment and titleImg.
      super(bindingComponent, root, 0
      , (RecyclerView) bindings[1]
      , (TextView) bindings[7]
      , (TextView) bindings[9]
      , (ImageView) bindings[8]
      , (TextView) bindings[10]
      , (TextView) bindings[11]
      , (TextView) bindings[12]
      , (TextView) bindings[13]
      , (TextView) bindings[14]
      , (TextView) bindings[15]
      , (ProgressBar) bindings[2]
      , (CardView) bindings[3]
      , (TextView) bindings[4]
      , (TextView) bindings[6]
      , (ImageView) bindings[5]
      );
    // The root is cast to LinearLayout, so a different root type in the layout makes this throw
    // ClassCastException.
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);

    // Called last, after every field is assigned, since invalidateAll goes on to call requestRebind().
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // With nothing to bind, a binding pass only resets the flag.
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
        dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) { return false; }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
