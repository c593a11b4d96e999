/*
 * Keeps final references to the eight views of the sitemap screen on top of ViewDataBinding. These
 * include a NestedScrollView, a RelativeLayout, site name and parameter texts, two ImageViews, a
 * Lottie progress animation and a RecyclerView. The subclass supplies the views in this
 * constructor's parameter order. The constructor stores each view after handing the component,
 * root and field count to the base.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Abstract base class for SitemapBinding
 */
public abstract class SitemapBinding extends ViewDataBinding {

    // Views
    public final ImageView nextImage;
    public final NestedScrollView scrollView;
    public final RelativeLayout sitemapLayout;
    public final TextView parameterText;
    public final TextView siteNameText;
    public final ImageView nullImage;
    public final LottieAnimationView progressAnimation;
    public final RecyclerView sitemapRecycler;

    /**
     * Constructor for SitemapBinding
     */
    protected SitemapBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                ImageView nextImage, NestedScrollView scrollView, RelativeLayout sitemapLayout,
                                TextView parameterText, TextView siteNameText, ImageView nullImage,
                                LottieAnimationView progressAnimation, RecyclerView sitemapRecycler) {
        // Two ImageViews and two TextViews sit among the parameters, so a swapped pair of those
        // arguments would compile without complaint.
        super(_bindingComponent, _root, _localFieldCount);
        this.nextImage = nextImage;
        this.scrollView = scrollView;
        this.sitemapLayout = sitemapLayout;
        this.parameterText = parameterText;
        this.siteNameText = siteNameText;
        this.nullImage = nullImage;
        this.progressAnimation = progressAnimation;
        this.sitemapRecycler = sitemapRecycler;
    }
}
