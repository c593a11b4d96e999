package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of the edit-site screen: a back image, the site text field and two buttons.
 */
public abstract class EditSiteBinding extends ViewDataBinding {

    // views
    public final ImageView backBtn;
    public final EditText editSite;
    public final Button submitSite;
    public final Button verifySite;

    /**
     * submitSite and verifySite are both Buttons, so swapping them still compiles.
     */
    protected EditSiteBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView backBtn, EditText editSite, Button submitSite, Button verifySite) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backBtn = backBtn;
        this.editSite = editSite;
        this.submitSite = submitSite;
        this.verifySite = verifySite;
    }
}
