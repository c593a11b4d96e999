/*
 * Holds final references to five views of the history screen: a RecyclerView, a Lottie animation,
 * a RelativeLayout, an ImageView and a website TextView. A subclass supplies all five views. The
 * constructor passes the component, root and local field count up to ViewDataBinding before
 * storing the views in the order of its parameters.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Abstract base class for EmptyHistoryBinding
 */
public abstract class EmptyHistoryBinding extends ViewDataBinding {

    // Views
    public final RecyclerView historyRecycler;
    public final LottieAnimationView emptyAnimation;
    public final RelativeLayout auditLayout;
    public final ImageView nextButtonImage;
    public final TextView websiteText;

    /**
     * Constructor for EmptyHistoryBinding
     */
    protected EmptyHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                RecyclerView historyRecycler, LottieAnimationView emptyAnimation,
                                RelativeLayout auditLayout, ImageView nextButtonImage, TextView websiteText) {
        // Base setup must run first; after it, each view reference is assigned exactly once.
        super(_bindingComponent, _root, _localFieldCount);
        this.historyRecycler = historyRecycler;
        this.emptyAnimation = emptyAnimation;
        this.auditLayout = auditLayout;
        this.nextButtonImage = nextButtonImage;
        this.websiteText = websiteText;
    }
}
