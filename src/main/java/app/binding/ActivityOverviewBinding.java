/*
 * Binds the overview layout, whose root is a ConstraintLayout, to the four overview fields. A
 * static table maps four view ids to slots 1 to 4, mapBindings fills a 5-slot array with the root
 * in slot 0, and the private constructor casts the slots into the superclass fields. No variables
 * or observable fields exist, so executeBindings only clears the dirty flag that invalidateAll
 * sets.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.airbnb.lottie.LottieAnimationView;
import com.sydetia.sydetia.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class ActivityOverviewBinding extends OverviewBinding {
  /**
   * The slot numbers must agree with the indexes read in the private constructor.
   */
  private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

  private final ConstraintLayout rootLayout;

  /**
   * -1 sets every bit, so hasPendingBindings() reports pending changes until executeBindings() clears it.
   */
  private long dirtyFlags = -1;

  static {
    VIEW_ID_MAP.put(R.id.overview_frame, 1);
    VIEW_ID_MAP.put(R.id.profile_notif_lottie, 2);
    VIEW_ID_MAP.put(R.id.profile_img, 3);
    VIEW_ID_MAP.put(R.id.overview_bottomnav, 4);
  }

  public ActivityOverviewBinding(DataBindingComponent bindingComponent, View root) {
      // 5 covers slot 0 for the root plus the four mapped ids.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, VIEW_ID_MAP));
  }

  private ActivityOverviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Argument order is the superclass parameter order: bindings[4] is the bottom navigation,
      // bindings[1] is the frame, bindings[3] (profile_img) becomes accountButton, and bindings[2]
      // (profile_notif_lottie) becomes privacyButton.
      super(bindingComponent, root, 0
      , (BottomNavigationView) bindings[4]
      , (FrameLayout) bindings[1]
      , (ImageView) bindings[3]
      , (LottieAnimationView) bindings[2]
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
        // Any nonzero value makes hasPendingBindings return true.
        dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) { return false; }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
