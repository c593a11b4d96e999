/*
 * Exposes final references to 16 views of a keywords screen. These include a dashboard card with
 * its title and credit text, an add button, a sort spinner, a recycler list inside a nested scroll
 * view, two progress bars, and several images and labels. A subclass locates these views and
 * passes them once to the protected constructor. That constructor also hands the binding
 * component, root and observed-field count to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class KeywordsBinding extends ViewDataBinding {

    // views
    public final CardView dashMainCard;
    public final ConstraintLayout dashboardLayout;
    public final TextView dashboardTitle;
    public final ImageView deleteJarIv;
    public final FloatingActionButton keyAddBtn;
    public final TextView keyDashCreditLeft;
    public final TextView keywordConfigTv;
    public final ProgressBar keywordsProgress;
    /**
     * The subclass fills keywordsRecyclerView from the keyz_test_recycler id.
     */
    public final RecyclerView keywordsRecyclerView;
    public final NestedScrollView nestedScrollView;
    public final ProgressBar progressbarCircular;
    public final ImageView relativeKeyz;
    public final Spinner sortBySpinner;
    public final LinearLayout spinnerLl;
    public final ImageView unlockImg;
    public final TextView websiteText;

    /**
     * Parameters are in alphabetical order of field name, not layout order. Among them are four
     * TextViews, three ImageViews and two ProgressBars, so a misplaced argument of the same type
     * compiles and binds the wrong view.
     */
    protected KeywordsBinding(Object _bindingComponent, View _root, int _localFieldCount, CardView dashMainCard, ConstraintLayout dashboardLayout, TextView dashboardTitle, ImageView deleteJarIv, FloatingActionButton keyAddBtn, TextView keyDashCreditLeft, TextView keywordConfigTv, ProgressBar keywordsProgress, RecyclerView keywordsRecyclerView, NestedScrollView nestedScrollView, ProgressBar progressbarCircular, ImageView relativeKeyz, Spinner sortBySpinner, LinearLayout spinnerLl, ImageView unlockImg, TextView websiteText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dashMainCard = dashMainCard;
        this.dashboardLayout = dashboardLayout;
        this.dashboardTitle = dashboardTitle;
        this.deleteJarIv = deleteJarIv;
        this.keyAddBtn = keyAddBtn;
        this.keyDashCreditLeft = keyDashCreditLeft;
        this.keywordConfigTv = keywordConfigTv;
        this.keywordsProgress = keywordsProgress;
        this.keywordsRecyclerView = keywordsRecyclerView;
        this.nestedScrollView = nestedScrollView;
        this.progressbarCircular = progressbarCircular;
        this.relativeKeyz = relativeKeyz;
        this.sortBySpinner = sortBySpinner;
        this.spinnerLl = spinnerLl;
        this.unlockImg = unlockImg;
        this.websiteText = websiteText;
    }
}
