/*
 * Holds fifteen views of a keywords screen as public final fields, each assigned once in the
 * constructor. The arguments come from a subclass that casts them out of its mapped view array.
 * They reach the fields in declaration order, so a subclass must pass them in exactly that order.
 * The base keeps no other state and leaves binding to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.common.SignInButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract  class KeywordsBaseBinding extends ViewDataBinding {



    /**
     * Fields are final and unchecked, so each holds exactly the argument given, null included.
     */
    public final TextView headerText;

    public final CardView dashboardCard;

    public final TextView dashboardCreditText;

    public final ConstraintLayout dashboardLayout;

    public final TextView dashboardTitleText;

    public final FloatingActionButton addWebsiteKeywordFab;

    public final Button emailSignButton;

    /**
     * googleSignInButton is the Google Play services SignInButton type, not a plain Button, so the
     * subclass cast for it must match that class.
     */
    public final SignInButton googleSignInButton;

    public final ProgressBar keywordProgress;

    public final CardView keywordSignupCard;

    public final LottieAnimationView keywordsLoadingLottie;

    public final NestedScrollView keywordsScroll;

    public final LinearLayout noDataLayout;

    public final RecyclerView keywordsRecycler;

    public final ImageView unlockImage;

/**
 * Types repeat (three TextViews, two CardViews), so swapping two same-typed arguments compiles but
 * wires the wrong view; localFieldCount goes to the base unchanged.
 */
protected KeywordsBaseBinding(Object bindingComponent, View root, int localFieldCount
        , TextView headerText
        , CardView dashboardCard
        , TextView dashboardCreditText
        , ConstraintLayout dashboardLayout
        , TextView dashboardTitleText
        , FloatingActionButton addWebsiteKeywordFab
        , Button emailSignButton
        , SignInButton googleSignInButton
        , ProgressBar keywordProgress
        , CardView keywordSignupCard
        , LottieAnimationView keywordsLoadingLottie
        , NestedScrollView keywordsScroll
        , LinearLayout noDataLayout
        , RecyclerView keywordsRecycler
        , ImageView unlockImage
        ) {

        super(bindingComponent, root, localFieldCount);

        this.headerText = headerText;

        this.dashboardCard = dashboardCard;

        this.dashboardCreditText = dashboardCreditText;

        this.dashboardLayout = dashboardLayout;

        this.dashboardTitleText = dashboardTitleText;

        this.addWebsiteKeywordFab = addWebsiteKeywordFab;

        this.emailSignButton = emailSignButton;

        this.googleSignInButton = googleSignInButton;

        this.keywordProgress = keywordProgress;

        this.keywordSignupCard = keywordSignupCard;

        this.keywordsLoadingLottie = keywordsLoadingLottie;

        this.keywordsScroll = keywordsScroll;

        this.noDataLayout = noDataLayout;

        this.keywordsRecycler = keywordsRecycler;

        this.unlockImage = unlockImage;

    }


}
