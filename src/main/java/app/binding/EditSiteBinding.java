/*
 * Holds final references to a site-editing form's back image, text field and two buttons. They are
 * assigned once by a subclass constructor, which also passes the binding component and root to
 * ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class EditSiteBinding extends ViewDataBinding {

    // views
    public final ImageView backButton;
    /**
     * editSiteText is an EditText, so callers read and write the entered text through this field.
     */
    public final EditText editSiteText;
    public final Button submitButton;
    public final Button verifySite;

    /**
     * submitButton and verifySite are both Buttons, so swapping them still compiles.
     */
    protected EditSiteBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView backButton, EditText editSiteText, Button submitButton, Button verifySite) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.editSiteText = editSiteText;
        this.submitButton = submitButton;
        this.verifySite = verifySite;
    }
}
