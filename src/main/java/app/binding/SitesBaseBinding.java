/*
 * Holds the views of a sites screen as public final fields, each assigned once from the
 * constructor argument of the same name, after the superclass receives the component, root and
 * field count. The base adds no state or logic beyond these references. Which view fills which
 * field is decided entirely by the subclass's casts.
 */
package app.binding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Base for the sites screen holding twenty-one final views, one of which is the layout root.
 */
public abstract  class SitesBaseBinding extends ViewDataBinding {



    /**
     * Fields are final and unchecked, so each holds exactly the argument given, null included.
     */
    public final TextView headerText;

    public final TextView titleText;

    public final LinearLayout allSitesLayout;

    public final CardView allWebsitesCard;

    public final TextView siteHintText;

    public final LinearLayout buttonLayout;

    public final FloatingActionButton addSiteFab;

    /**
     * feedbackImage and mainImage share the ImageView type and sit two places apart in the
     * parameter list, so swapping them would still compile.
     */
    public final ImageView feedbackImage;

    public final LottieAnimationView loadingLottie;

    public final ImageView mainImage;

    public final LinearLayout noDataLayout;

    public final TextView privacyPolicyText;

    public final TextView propertiesText;

    public final RecyclerView siteListRecycler;

    /**
     * grantAccessButton and tutorialButton are the two Buttons; their order in the constructor
     * decides which view each name gets.
     */
    public final Button grantAccessButton;

    public final CardView seoPermissionCard;

    public final LinearLayout seoPermissionScrollLayout;

    public final Button tutorialButton;

    /**
     * swipeRefreshLayout can also be the layout root; SitesBinding passes its slot 0 here.
     */
    public final SwipeRefreshLayout swipeRefreshLayout;

    /**
     * websiteAutoCompleteText is the only AutoCompleteTextView, so its cast cannot be confused
     * with another argument.
     */
    public final AutoCompleteTextView websiteAutoCompleteText;

    public final LinearLayout hiddenLayout;

/**
 * Order must match subclass arguments exactly. Many repeated types (TextView five times,
 * LinearLayout five times, CardView and Button twice each) let a misordered argument compile.
 */
protected SitesBaseBinding(Object bindingComponent, View root, int localFieldCount
        , TextView headerText
        , TextView titleText
        , LinearLayout allSitesLayout
        , CardView allWebsitesCard
        , TextView siteHintText
        , LinearLayout buttonLayout
        , FloatingActionButton addSiteFab
        , ImageView feedbackImage
        , LottieAnimationView loadingLottie
        , ImageView mainImage
        , LinearLayout noDataLayout
        , TextView privacyPolicyText
        , TextView propertiesText
        , RecyclerView siteListRecycler
        , Button grantAccessButton
        , CardView seoPermissionCard
        , LinearLayout seoPermissionScrollLayout
        , Button tutorialButton
        , SwipeRefreshLayout swipeRefreshLayout
        , AutoCompleteTextView websiteAutoCompleteText
        , LinearLayout hiddenLayout
        ) {

        // localFieldCount is passed through unchanged; SitesBinding passes 0.
        super(bindingComponent, root, localFieldCount);

        this.headerText = headerText;

        this.titleText = titleText;

        this.allSitesLayout = allSitesLayout;

        this.allWebsitesCard = allWebsitesCard;

        this.siteHintText = siteHintText;

        this.buttonLayout = buttonLayout;

        this.addSiteFab = addSiteFab;

        this.feedbackImage = feedbackImage;

        this.loadingLottie = loadingLottie;

        this.mainImage = mainImage;

        this.noDataLayout = noDataLayout;

        this.privacyPolicyText = privacyPolicyText;

        this.propertiesText = propertiesText;

        this.siteListRecycler = siteListRecycler;

        this.grantAccessButton = grantAccessButton;

        this.seoPermissionCard = seoPermissionCard;

        this.seoPermissionScrollLayout = seoPermissionScrollLayout;

        this.tutorialButton = tutorialButton;

        this.swipeRefreshLayout = swipeRefreshLayout;

        this.websiteAutoCompleteText = websiteAutoCompleteText;

        this.hiddenLayout = hiddenLayout;

    }


}
