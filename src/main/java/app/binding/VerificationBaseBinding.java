/*
 * Stores final references to a layout's ImageView, two TextViews and a Button, supplied once by a
 * subclass constructor.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class VerificationBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backBtn;
    @NonNull
    public final TextView textView;
    @NonNull
    public final Button verificationButton;
    @NonNull
    public final TextView verificationText;
    /**
     * textView and verificationText share a type, so passing them in swapped order compiles but
     * binds each field to the wrong view.
     */
    protected VerificationBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView backBtn, TextView textView, Button verificationButton, TextView verificationText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backBtn = backBtn;
        this.textView = textView;
        this.verificationButton = verificationButton;
        this.verificationText = verificationText;
    }
}
