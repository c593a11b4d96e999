/*
 * Holds the four views of a two-button confirmation dialog as public final fields, each set once
 * from a subclass's constructor arguments, after the component, root and field count are handed to
 * ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract  class DeleteDialogBaseBinding extends ViewDataBinding {



    public final Button cancelButton;

    public final TextView subtitleText;

    public final TextView titleText;

    public final Button confirmButton;

protected DeleteDialogBaseBinding(Object bindingComponent, View root, int localFieldCount
        , Button cancelButton
        , TextView subtitleText
        , TextView titleText
        , Button confirmButton
        ) {

        super(bindingComponent, root, localFieldCount);

        this.cancelButton = cancelButton;

        this.subtitleText = subtitleText;

        this.titleText = titleText;

        this.confirmButton = confirmButton;

    }


}
