/*
 * Keeps final references to a confirmation dialog's image, title, subtitle, and yes and cancel
 * buttons. A subclass constructor supplies these views once.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class DialogDeleteConfirmationBinding extends ViewDataBinding {

    // views
    public final ImageView deleteImage;
    public final Button dialogDeleteCancelBtn;
    public final TextView dialogDeleteSubtitle;
    public final TextView dialogDeleteTitle;
    public final Button dialogDeleteYesBtn;

    /**
     * Parameters follow alphabetical field-name order, so cancel comes second and yes comes last.
     * Both are Buttons, and subtitle and title are both TextViews, so a swap within either pair
     * compiles unnoticed.
     */
    protected DialogDeleteConfirmationBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView deleteImage, Button dialogDeleteCancelBtn, TextView dialogDeleteSubtitle, TextView dialogDeleteTitle, Button dialogDeleteYesBtn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deleteImage = deleteImage;
        this.dialogDeleteCancelBtn = dialogDeleteCancelBtn;
        this.dialogDeleteSubtitle = dialogDeleteSubtitle;
        this.dialogDeleteTitle = dialogDeleteTitle;
        this.dialogDeleteYesBtn = dialogDeleteYesBtn;
    }
}
