/*
 * Holds the privacy policy screen's back button, scroll container and three text views as public
 * final fields. A concrete subclass fills them once through the protected constructor.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

public abstract class PrivacyPolicyLayoutBinding extends ViewDataBinding {
  public final Button backButton;

  public final NestedScrollView rootScroll;

  public final TextView policyText;

  public final TextView subtitleTv;

  public final TextView privacyPolicyTv;

  /**
   * The three TextView parameters share one type, so only their order decides which field each
   * view lands in.
   */
  protected PrivacyPolicyLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button backButton, NestedScrollView rootScroll, TextView policyText, TextView subtitleTv,
      TextView privacyPolicyTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.rootScroll = rootScroll;
    this.policyText = policyText;
    this.subtitleTv = subtitleTv;
    this.privacyPolicyTv = privacyPolicyTv;
  }
}
