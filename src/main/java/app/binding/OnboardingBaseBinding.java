/*
 * Declares typed, final references to two buttons, the layoutDots container and a ViewPager,
 * filled once by the constructor of a concrete subclass.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class OnboardingBaseBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton btnNext;
    @NonNull
    public final Button btnSkip;
    @NonNull
    public final LinearLayout layoutDots;
    @NonNull
    public final ViewPager viewPager;
    /**
     * No view is checked for null or configured here. A subclass must supply the views in this
     * order: btnNext, btnSkip, layoutDots, viewPager.
     */
    protected OnboardingBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatButton btnNext, Button btnSkip, LinearLayout layoutDots, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnNext = btnNext;
        this.btnSkip = btnSkip;
        this.layoutDots = layoutDots;
        this.viewPager = viewPager;
    }
}
