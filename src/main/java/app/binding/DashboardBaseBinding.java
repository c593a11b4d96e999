/*
 * Holds typed references to each view of a dashboard layout so callers can reach them without
 * looking up ids: a Lottie animation, rows and cards as containers, text and image views, a button
 * and four GraphView charts. It keeps no state beyond these references and adds no binding logic.
 * A concrete subclass resolves the views and passes them to the single constructor, which stores
 * each one in its matching final field. Because the fields are public and final, each reference
 * stays fixed for the binding's lifetime and can be read directly by any holder of the binding.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.jjoe64.graphview.GraphView;

public abstract class DashboardBaseBinding extends ViewDataBinding {
    @NonNull
    public final LottieAnimationView lottieView;
    @NonNull
    public final LinearLayout rowOne;
    @NonNull
    public final LinearLayout rowTwo;
    @NonNull
    public final LinearLayout rowThree;
    @NonNull
    public final LinearLayout rowFour;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final CardView cardOne;
    @NonNull
    public final CardView cardTwo;
    @NonNull
    public final CardView cardThree;
    @NonNull
    public final CardView cardFour;
    @NonNull
    public final TextView valueOne;
    @NonNull
    public final TextView valueTwo;
    /**
     * The graph fields only hold the GraphView instances. Nothing in this class adds series or
     * sets axes, so any chart data is set on these references by other code.
     */
    @NonNull
    public final GraphView clicksGraph;
    @NonNull
    public final LinearLayout rowFive;
    @NonNull
    public final ImageView iconOne;
    @NonNull
    public final ImageView iconTwo;
    @NonNull
    public final TextView labelOne;
    @NonNull
    public final GraphView ctrGraph;
    @NonNull
    public final ImageView iconThree;
    @NonNull
    public final LinearLayout rowSix;
    @NonNull
    public final ImageView iconFour;
    @NonNull
    public final ImageView iconFive;
    @NonNull
    public final TextView labelTwo;
    @NonNull
    public final LinearLayout rowSeven;
    @NonNull
    public final TextView labelThree;
    @NonNull
    public final ImageView iconSix;
    @NonNull
    public final CardView cardFive;
    @NonNull
    public final TextView labelFour;
    /**
     * actionButton is declared as a plain Button, so any Button subclass in the layout fits this
     * field.
     */
    @NonNull
    public final Button actionButton;
    @NonNull
    public final ImageView iconSeven;
    @NonNull
    public final ImageView iconEight;
    @NonNull
    public final ImageView iconNine;
    @NonNull
    public final TextView labelFive;
    @NonNull
    public final LinearLayout rowEight;
    @NonNull
    public final TextView labelSix;
    @NonNull
    public final GraphView impressionsGraph;
    @NonNull
    public final CardView cardSix;
    @NonNull
    public final TextView labelSeven;
    @NonNull
    public final ImageView iconTen;
    @NonNull
    public final ImageView iconEleven;
    @NonNull
    public final ImageView iconTwelve;
    @NonNull
    public final ImageView iconThirteen;
    @NonNull
    public final TextView valueThree;
    @NonNull
    public final TextView valueFour;
    @NonNull
    public final GraphView positionGraph;
    @NonNull
    public final LinearLayout rowNine;
    @NonNull
    public final TextView valueFive;
    @NonNull
    public final TextView valueSix;
    @NonNull
    public final TextView valueSeven;
    @NonNull
    public final TextView valueEight;
    @NonNull
    public final ImageView iconFourteen;
    @NonNull
    public final ImageView iconFifteen;
    @NonNull
    public final LinearLayout printView;
    @NonNull
    public final CardView cardSeven;
    @NonNull
    public final TextView valueNine;
    @NonNull
    public final TextView valueTen;
    @NonNull
    public final TextView footerText;
    /**
     * Parameters follow the field declaration order exactly and are matched by position only. Many
     * neighbours share a type, such as valueOne and valueTwo or iconSeven through iconNine.
     * Swapping two of them still compiles but wires each field to the other view, so a subclass
     * must pass arguments in this order.
     */
    protected DashboardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LottieAnimationView lottieView, LinearLayout rowOne, LinearLayout rowTwo, LinearLayout rowThree
        , LinearLayout rowFour, TextView titleText, CardView cardOne, CardView cardTwo, CardView cardThree
        , CardView cardFour, TextView valueOne, TextView valueTwo, GraphView clicksGraph, LinearLayout rowFive
        , ImageView iconOne, ImageView iconTwo, TextView labelOne, GraphView ctrGraph, ImageView iconThree
        , LinearLayout rowSix, ImageView iconFour, ImageView iconFive, TextView labelTwo, LinearLayout rowSeven
        , TextView labelThree, ImageView iconSix, CardView cardFive, TextView labelFour, Button actionButton
        , ImageView iconSeven, ImageView iconEight, ImageView iconNine, TextView labelFive, LinearLayout rowEight
        , TextView labelSix, GraphView impressionsGraph, CardView cardSix, TextView labelSeven, ImageView iconTen
        , ImageView iconEleven, ImageView iconTwelve, ImageView iconThirteen, TextView valueThree
        , TextView valueFour, GraphView positionGraph, LinearLayout rowNine, TextView valueFive, TextView valueSix
        , TextView valueSeven, TextView valueEight, ImageView iconFourteen, ImageView iconFifteen
        , LinearLayout printView, CardView cardSeven, TextView valueNine, TextView valueTen, TextView footerText) {
        // _bindingComponent and _root go straight to ViewDataBinding; _localFieldCount sets how
        // many observable local fields the base class tracks for this binding.
        super(_bindingComponent, _root, _localFieldCount);
        // Assignments mirror the parameter list one to one. Adding a view therefore means adding a
        // field, a parameter in the same position and an assignment here.
        this.lottieView = lottieView;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.titleText = titleText;
        this.cardOne = cardOne;
        this.cardTwo = cardTwo;
        this.cardThree = cardThree;
        this.cardFour = cardFour;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.clicksGraph = clicksGraph;
        this.rowFive = rowFive;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.labelOne = labelOne;
        this.ctrGraph = ctrGraph;
        this.iconThree = iconThree;
        this.rowSix = rowSix;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.labelTwo = labelTwo;
        this.rowSeven = rowSeven;
        this.labelThree = labelThree;
        this.iconSix = iconSix;
        this.cardFive = cardFive;
        this.labelFour = labelFour;
        this.actionButton = actionButton;
        this.iconSeven = iconSeven;
        this.iconEight = iconEight;
        this.iconNine = iconNine;
        this.labelFive = labelFive;
        this.rowEight = rowEight;
        this.labelSix = labelSix;
        // Each graph reference is stored as received; no series, viewport or styling is applied
        // during construction.
        this.impressionsGraph = impressionsGraph;
        this.cardSix = cardSix;
        this.labelSeven = labelSeven;
        this.iconTen = iconTen;
        this.iconEleven = iconEleven;
        this.iconTwelve = iconTwelve;
        this.iconThirteen = iconThirteen;
        this.valueThree = valueThree;
        this.valueFour = valueFour;
        this.positionGraph = positionGraph;
        this.rowNine = rowNine;
        this.valueFive = valueFive;
        this.valueSix = valueSix;
        this.valueSeven = valueSeven;
        this.valueEight = valueEight;
        this.iconFourteen = iconFourteen;
        this.iconFifteen = iconFifteen;
        this.printView = printView;
        this.cardSeven = cardSeven;
        this.valueNine = valueNine;
        this.valueTen = valueTen;
        // footerText is the last parameter and the last assignment. The constructor does no
        // further setup, such as listeners or text, after storing the views.
        this.footerText = footerText;
    }
}
