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

/**
 * Holds the twenty-two views of the audit summary layout. They include the score gauge, the tab
 * layout and the view pager.
 */
public abstract class AuditSummaryBinding extends ViewDataBinding {

    // views
    public final TabLayout auditTabLayout;
    public final TextView auditUpdate;
    public final ViewPager2 auditViewpager;
    public final ImageView ctrImg;
    public final TextView ctrText;
    public final TextView loadTimeTv;
    public final LottieAnimationView loadingAnimation;
    public final ImageView relativeAudit;
    public final ConstraintLayout scoreLayout;
    public final ConstraintLayout screenshotLayout;
    public final CustomGauge summaryGauge;
    public final LinearLayout summaryLayout;
    public final TextView summaryScore;
    public final LinearLayout tabLl;
    public final TextView textView3;
    public final TextView textView4;
    public final LinearLayout unlockMobile;
    public final TextView vmText;
    public final CardView websiteLoadCard;
    public final CardView websiteScoreCard;
    public final ImageView websiteScreenshotImg;
    public final TextView websiteText;

    /**
     * There are twenty-two view parameters, in alphabetical field order. Many of them share a
     * type, such as TextView, ImageView, LinearLayout and CardView. A misordered argument from a
     * subclass still compiles, so check the index mapping in the Impl whenever a parameter is
     * added.
     */
    protected AuditSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount, TabLayout auditTabLayout, TextView auditUpdate, ViewPager2 auditViewpager, ImageView ctrImg, TextView ctrText, TextView loadTimeTv, LottieAnimationView loadingAnimation, ImageView relativeAudit, ConstraintLayout scoreLayout, ConstraintLayout screenshotLayout, CustomGauge summaryGauge, LinearLayout summaryLayout, TextView summaryScore, LinearLayout tabLl, TextView textView3, TextView textView4, LinearLayout unlockMobile, TextView vmText, CardView websiteLoadCard, CardView websiteScoreCard, ImageView websiteScreenshotImg, TextView websiteText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.auditTabLayout = auditTabLayout;
        this.auditUpdate = auditUpdate;
        this.auditViewpager = auditViewpager;
        this.ctrImg = ctrImg;
        this.ctrText = ctrText;
        this.loadTimeTv = loadTimeTv;
        this.loadingAnimation = loadingAnimation;
        // relativeAudit is typed as an ImageView here. The subclass casts slot 1 to ImageView to
        // match.
        this.relativeAudit = relativeAudit;
        this.scoreLayout = scoreLayout;
        this.screenshotLayout = screenshotLayout;
        this.summaryGauge = summaryGauge;
        this.summaryLayout = summaryLayout;
        this.summaryScore = summaryScore;
        this.tabLl = tabLl;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.unlockMobile = unlockMobile;
        this.vmText = vmText;
        this.websiteLoadCard = websiteLoadCard;
        this.websiteScoreCard = websiteScoreCard;
        this.websiteScreenshotImg = websiteScreenshotImg;
        this.websiteText = websiteText;
    }
}
