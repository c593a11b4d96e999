/*
 * Holds final references to the seventeen views of a site overview screen. These are text values,
 * icons, four cards, a GraphView for impressions, two LinearLayouts named for more data and no
 * data, and two RecyclerViews. A subclass finds the views and passes them in the constructor's
 * parameter order. The constructor stores them one to one after setting up ViewDataBinding. The
 * fields are public and final, so callers read the views directly and the set cannot change after
 * construction.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jjoe64.graphview.GraphView;

/**
 * Abstract base class for SiteOverviewBinding
 */
public abstract class SiteOverviewBinding extends ViewDataBinding {

    // Views
    public final TextView primaryValue;
    public final TextView secondaryValue;
    public final ImageView allViewsIcon;
    public final TextView bottomLabel;
    public final CardView cardTotalViews;
    public final CardView cardSiteOverview;
    public final GraphView impressionsGraph;
    public final ImageView mainImage;
    public final LinearLayout moreDataLayout;
    public final LinearLayout noDataLayout;
    public final CardView popularContentCard;
    public final CardView popularPagesCard;
    public final TextView siteNameText;
    public final TextView titleText;
    public final TextView totalViewsText;
    public final RecyclerView trendKeywordsList;
    public final RecyclerView trendPagesList;

    /**
     * Constructor for SiteOverviewBinding
     */
    protected SiteOverviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                TextView primaryValue, TextView secondaryValue, ImageView allViewsIcon,
                                TextView bottomLabel, CardView cardTotalViews, CardView cardSiteOverview,
                                GraphView impressionsGraph, ImageView mainImage, LinearLayout moreDataLayout,
                                LinearLayout noDataLayout, CardView popularContentCard,
                                CardView popularPagesCard, TextView siteNameText, TextView titleText,
                                TextView totalViewsText, RecyclerView trendKeywordsList,
                                RecyclerView trendPagesList) {
        // The parameter order is the contract with SiteOverviewBindingImpl, which passes slots 8,
        // 9, 5 and onward in this order. Reordering parameters of the same type, such as the six
        // TextViews or four CardViews, still compiles but silently swaps which view each field
        // points to.
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
        this.allViewsIcon = allViewsIcon;
        this.bottomLabel = bottomLabel;
        this.cardTotalViews = cardTotalViews;
        this.cardSiteOverview = cardSiteOverview;
        this.impressionsGraph = impressionsGraph;
        this.mainImage = mainImage;
        this.moreDataLayout = moreDataLayout;
        this.noDataLayout = noDataLayout;
        this.popularContentCard = popularContentCard;
        this.popularPagesCard = popularPagesCard;
        this.siteNameText = siteNameText;
        this.titleText = titleText;
        this.totalViewsText = totalViewsText;
        this.trendKeywordsList = trendKeywordsList;
        this.trendPagesList = trendPagesList;
    }
}
