/*
 * Holds an animation view and a list as public final fields that a subclass supplies through the
 * protected constructor.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

public abstract class LottieListLayoutBinding extends ViewDataBinding {
  public final LottieAnimationView animation;

  public final RecyclerView recycler;

  /**
   * The two views are stored as given.
   */
  protected LottieListLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animation, RecyclerView recycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animation = animation;
    this.recycler = recycler;
  }
}
