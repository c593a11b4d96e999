/*
 * Holds final references to a dialog's icon, OK button and text view so callers reach them
 * directly. A subclass constructor supplies the views and the ViewDataBinding arguments once, and
 * the fields never change afterward.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

public abstract class ActionDialogBinding extends ViewDataBinding {

    // views
    public final ImageView dialogIcon;
    public final AppCompatButton dialogOkButton;
    public final TextView dialogText;

    protected ActionDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView dialogIcon, AppCompatButton dialogOkButton, TextView dialogText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dialogIcon = dialogIcon;
        this.dialogOkButton = dialogOkButton;
        this.dialogText = dialogText;
    }
}
