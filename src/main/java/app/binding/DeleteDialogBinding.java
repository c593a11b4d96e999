/*
 * Keeps final references to a delete dialog's title and subtitle texts and its confirm and cancel
 * buttons on top of ViewDataBinding. The implementation subclass finds these views and passes them
 * to the constructor, which stores each one once.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Abstract base class for DeleteDialogBinding
 */
public abstract class DeleteDialogBinding extends ViewDataBinding {

    // Views
    public final Button cancelButton;
    public final TextView subtitleText;
    public final TextView titleText;
    public final Button confirmButton;

    /**
     * Constructor for DeleteDialogBinding
     */
    protected DeleteDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                Button cancelButton, TextView subtitleText, TextView titleText, Button confirmButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.confirmButton = confirmButton;
    }
}
