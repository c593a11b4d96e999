/*
 * Holds final references to the views of a layout: a Lottie animation, a card, a ConstraintLayout,
 * several text views, a ProgressBar, a RecyclerView and an image. A concrete subclass resolves the
 * views and passes them to the constructor, which only stores them; the class adds no binding
 * logic.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

public abstract class ResultsBaseBinding extends ViewDataBinding {
    @NonNull
    public final LottieAnimationView lottieView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final CardView cardContainer;
    @NonNull
    public final ConstraintLayout constraintRoot;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView captionText;
    /**
     * Several parameters are TextViews, so swapping two of them, such as labelText and valueText,
     * compiles but wires each field to the other view. The argument order must match the field
     * list.
     */
    protected ResultsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LottieAnimationView lottieView, TextView titleText, CardView cardContainer
        , ConstraintLayout constraintRoot, TextView labelText, TextView valueText, TextView subtitleText
        , TextView footerText, ProgressBar progressBar, RecyclerView recyclerView, ImageView iconImage
        , TextView captionText) {
        // The local field count goes to ViewDataBinding, which uses it to size its tracking of
        // observable fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.lottieView = lottieView;
        this.titleText = titleText;
        this.cardContainer = cardContainer;
        this.constraintRoot = constraintRoot;
        this.labelText = labelText;
        this.valueText = valueText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.iconImage = iconImage;
        this.captionText = captionText;
    }
}
