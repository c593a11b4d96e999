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

/**
 * Holds the views of the trend fragment layout. There are eleven final fields, assigned once in
 * the constructor.
 */
public abstract class TrendFragmentBinding extends ViewDataBinding {

    // views
    public final CoordinatorLayout bottomSheet;
    public final ImageView keywordNextButton;
    public final NestedScrollView nestedScrollView2;
    public final LottieAnimationView progressBar;
    public final RecyclerView recycleTrend;
    public final RelativeLayout relativeTrend;
    public final TextView selectParameterText;
    public final TextView selectTimeText;
    public final TextView siteName;
    public final TextView timePeriodText;
    public final ImageView trendImg;

    /**
     * Subclasses pass the views in the exact order of these parameters. Because several parameters
     * share a type, a swapped argument still compiles and silently binds the wrong view.
     */
    protected TrendFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, CoordinatorLayout bottomSheet, ImageView keywordNextButton, NestedScrollView nestedScrollView2, LottieAnimationView progressBar, RecyclerView recycleTrend, RelativeLayout relativeTrend, TextView selectParameterText, TextView selectTimeText, TextView siteName, TextView timePeriodText, ImageView trendImg) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomSheet = bottomSheet;
        this.keywordNextButton = keywordNextButton;
        this.nestedScrollView2 = nestedScrollView2;
        this.progressBar = progressBar;
        this.recycleTrend = recycleTrend;
        this.relativeTrend = relativeTrend;
        this.selectParameterText = selectParameterText;
        this.selectTimeText = selectTimeText;
        this.siteName = siteName;
        this.timePeriodText = timePeriodText;
        this.trendImg = trendImg;
    }
}
