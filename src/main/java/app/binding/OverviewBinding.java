/*
 * Holds the overview screen's bottom navigation, content frame, account image and animated privacy
 * view as public final fields. A concrete subclass fills them once through the protected
 * constructor.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class OverviewBinding extends ViewDataBinding {
  public final BottomNavigationView bottomNavigation;

  public final FrameLayout frame;

  public final ImageView accountButton;

  public final LottieAnimationView privacyButton;

  /**
   * Arguments are stored in the same order as the fields.
   */
  protected OverviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomNavigationView bottomNavigation, FrameLayout frame, ImageView accountButton,
      LottieAnimationView privacyButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomNavigation = bottomNavigation;
    this.frame = frame;
    this.accountButton = accountButton;
    this.privacyButton = privacyButton;
  }
}
