/*
 * Holds final references to a dialog's close image, picture, title, subtitle and yes button. A
 * subclass constructor assigns them once.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class MarketingDialogBinding extends ViewDataBinding {

    // views
    public final ImageView closeImg;
    public final TextView dialogMarketingSubtitle;
    public final TextView dialogMarketingTitle;
    public final Button dialogMarketingYesBtn;
    public final ImageView marketingImg;

    /**
     * Subtitle comes before title and both are TextViews. The two ImageViews sit at either end.
     * Swapped arguments within either pair still compile.
     */
    protected MarketingDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView closeImg, TextView dialogMarketingSubtitle, TextView dialogMarketingTitle, Button dialogMarketingYesBtn, ImageView marketingImg) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeImg = closeImg;
        this.dialogMarketingSubtitle = dialogMarketingSubtitle;
        this.dialogMarketingTitle = dialogMarketingTitle;
        this.dialogMarketingYesBtn = dialogMarketingYesBtn;
        this.marketingImg = marketingImg;
    }
}
