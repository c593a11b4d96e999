/*
 * Holds direct, final references to the four views of the onboarding screen (a ViewPager, a dots
 * LinearLayout and two buttons), so callers can use them without looking them up. A subclass finds
 * the views and passes them to the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

/**
 * Abstract base class for ActivityWelcomeBinding
 */
public abstract class ActivityWelcomeBinding extends ViewDataBinding {

    // Views
    public final Button nextButton;
    public final Button skipButton;
    public final LinearLayout dotsLayout;
    public final ViewPager pager;

    /**
     * Constructor for ActivityWelcomeBinding
     */
    protected ActivityWelcomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                Button nextButton, Button skipButton, LinearLayout dotsLayout, ViewPager pager) {
        // The base class receives the binding component, root view and local field count before
        // any view field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.nextButton = nextButton;
        this.skipButton = skipButton;
        this.dotsLayout = dotsLayout;
        this.pager = pager;
    }
}
