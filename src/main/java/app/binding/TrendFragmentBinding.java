/*
 * Exposes final references to eleven views of a trend screen. These are a CoordinatorLayout bottom
 * sheet, a nested scroll view, a recycler list, a RelativeLayout, four text labels, two images and
 * a loading animation. A subclass supplies them once through the protected constructor. The
 * constructor forwards the binding component, root and observed-field count to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

public abstract class TrendFragmentBinding extends ViewDataBinding {

    // views
    public final CoordinatorLayout bottomSheet;
    public final ImageView keywordNextButton;
    public final NestedScrollView nestedScrollView2;
    public final LottieAnimationView progressAnimation;
    public final RecyclerView trendRecycler;
    public final RelativeLayout trendLayout;
    public final TextView selectParameterText;
    public final TextView selectTimeText;
    public final TextView siteUrlText;
    public final TextView timePeriodText;
    public final ImageView trendImage;

    /**
     * The four TextViews are consecutive parameters, so only the subclass's slot order keeps them
     * apart; swapping two of them still compiles.
     */
    protected TrendFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, CoordinatorLayout bottomSheet, ImageView keywordNextButton, NestedScrollView nestedScrollView2, LottieAnimationView progressAnimation, RecyclerView trendRecycler, RelativeLayout trendLayout, TextView selectParameterText, TextView selectTimeText, TextView siteUrlText, TextView timePeriodText, ImageView trendImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomSheet = bottomSheet;
        this.keywordNextButton = keywordNextButton;
        this.nestedScrollView2 = nestedScrollView2;
        this.progressAnimation = progressAnimation;
        this.trendRecycler = trendRecycler;
        this.trendLayout = trendLayout;
        this.selectParameterText = selectParameterText;
        this.selectTimeText = selectTimeText;
        this.siteUrlText = siteUrlText;
        this.timePeriodText = timePeriodText;
        this.trendImage = trendImage;
    }
}
