package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Holds the overview views. Subclasses pass them in already cast, and this class only stores them.
 */
public abstract class OverviewBinding extends ViewDataBinding {
  public final BottomNavigationView bottomNav;

  public final FrameLayout frame;

  public final ImageView profileImage;

  public final LottieAnimationView notifAnimation;

  protected OverviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomNavigationView bottomNav, FrameLayout frame, ImageView profileImage,
      LottieAnimationView notifAnimation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomNav = bottomNav;
    this.frame = frame;
    this.profileImage = profileImage;
    this.notifAnimation = notifAnimation;
  }
}
