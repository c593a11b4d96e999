/*
 * Exposes a final, typed reference for each of 22 views in an audit summary screen. These include
 * tabs and a pager, a score gauge and texts, load-time and score cards, a screenshot image, a
 * loading animation and a back button view. A subclass locates the views and passes them in once
 * through the protected constructor. The ViewDataBinding superclass receives the binding
 * component, root and observed-field count. Fields are public and final, so callers read them
 * directly and cannot reassign them.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;

import pl.pawelkleczkowski.customgauge.CustomGauge;

public abstract class AuditSummaryBinding extends ViewDataBinding {

    // views
    public final TabLayout auditTabLayout;
    public final TextView statusText;
    /**
     * Nothing here links auditViewPager to auditTabLayout; they are two independent references.
     */
    public final ViewPager2 auditViewPager;
    public final ImageView ctrImg;
    public final TextView mobileAuditText;
    public final TextView loadTimeText;
    public final LottieAnimationView loadingLayout;
    public final ImageView backButton;
    public final ConstraintLayout scoreLayout;
    public final ConstraintLayout screenshotLayout;
    public final CustomGauge scoreGauge;
    public final LinearLayout categoryLayout;
    public final TextView scoreText;
    public final LinearLayout auditLayout;
    public final TextView scoreLabelText;
    public final TextView scoreTitleText;
    /**
     * mobileAuditButton is a LinearLayout, so click handling attaches to that container rather
     * than to a Button.
     */
    public final LinearLayout mobileAuditButton;
    public final TextView loadTimeLabelText;
    public final CardView loadTimeCard;
    public final CardView scoreCard;
    public final ImageView screenshotImage;
    public final TextView webpageText;

    /**
     * Takes 22 views by position: eight TextViews, three ImageViews, three LinearLayouts, and two
     * each of ConstraintLayout and CardView. Because of this, the compiler cannot catch two
     * arguments of the same type being swapped, and only the subclass's cast list fixes which view
     * each field gets.
     */
    protected AuditSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount, TabLayout auditTabLayout, TextView statusText, ViewPager2 auditViewPager, ImageView ctrImg, TextView mobileAuditText, TextView loadTimeText, LottieAnimationView loadingLayout, ImageView backButton, ConstraintLayout scoreLayout, ConstraintLayout screenshotLayout, CustomGauge scoreGauge, LinearLayout categoryLayout, TextView scoreText, LinearLayout auditLayout, TextView scoreLabelText, TextView scoreTitleText, LinearLayout mobileAuditButton, TextView loadTimeLabelText, CardView loadTimeCard, CardView scoreCard, ImageView screenshotImage, TextView webpageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.auditTabLayout = auditTabLayout;
        this.statusText = statusText;
        this.auditViewPager = auditViewPager;
        this.ctrImg = ctrImg;
        this.mobileAuditText = mobileAuditText;
        this.loadTimeText = loadTimeText;
        this.loadingLayout = loadingLayout;
        // backButton is typed as an ImageView here. The subclass casts slot 1 to ImageView to
        // match.
        this.backButton = backButton;
        this.scoreLayout = scoreLayout;
        this.screenshotLayout = screenshotLayout;
        this.scoreGauge = scoreGauge;
        this.categoryLayout = categoryLayout;
        this.scoreText = scoreText;
        this.auditLayout = auditLayout;
        this.scoreLabelText = scoreLabelText;
        this.scoreTitleText = scoreTitleText;
        this.mobileAuditButton = mobileAuditButton;
        this.loadTimeLabelText = loadTimeLabelText;
        this.loadTimeCard = loadTimeCard;
        this.scoreCard = scoreCard;
        this.screenshotImage = screenshotImage;
        this.webpageText = webpageText;
    }
}
