package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import org.imaginativeworld.whynotimagecarousel.ImageCarousel;

/**
 * Base binding for the properties screen with six views. The parameter order is alphabetical,
 * which does not match the id index order in the subclass.
 */
public abstract class PropertiesBaseBinding extends ViewDataBinding {
    @NonNull
    public final LottieAnimationView lottieProgressBar;
    @NonNull
    public final RecyclerView mainRv;
    @NonNull
    public final TextView mainRvTitle;
    @NonNull
    public final ImageView marketingPromoBanner;
    @NonNull
    public final TextView propertiesText;
    @NonNull
    public final ImageCarousel whyNotCarousel;
    /**
     * Every argument is cast by the subclass from its bindings array. A wrong index only fails
     * there with a ClassCastException.
     */
    protected PropertiesBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LottieAnimationView lottieProgressBar, RecyclerView mainRv, TextView mainRvTitle, ImageView marketingPromoBanner
        , TextView propertiesText, ImageCarousel whyNotCarousel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lottieProgressBar = lottieProgressBar;
        this.mainRv = mainRv;
        this.mainRvTitle = mainRvTitle;
        this.marketingPromoBanner = marketingPromoBanner;
        this.propertiesText = propertiesText;
        this.whyNotCarousel = whyNotCarousel;
    }
}
