/*
 * Holds final references to a site form's eleven views: three EditTexts, three Buttons, a progress
 * bar, a status label, two images and a RelativeLayout. The protected constructor receives them
 * once from a subclass. It forwards the binding component, root and observed-field count to
 * ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SiteFormBinding extends ViewDataBinding {

    // views
    public final ImageView iconImage;
    public final EditText urlEdit;
    public final Button saveButton;
    public final Button cancelButton;
    public final ImageView phoneHelp;
    public final Button deleteButton;
    public final EditText keywordEdit;
    public final ProgressBar loadingProgress;
    public final RelativeLayout phoneSiteView;
    public final TextView statusText;
    public final EditText nameEdit;

    /**
     * Parameter order is neither alphabetical nor grouped by type. The three EditTexts sit at view
     * positions 2, 7 and 11, and the three Buttons at 3, 4 and 6, so a caller must match positions
     * exactly.
     */
    protected SiteFormBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconImage, EditText urlEdit, Button saveButton, Button cancelButton, ImageView phoneHelp, Button deleteButton, EditText keywordEdit, ProgressBar loadingProgress, RelativeLayout phoneSiteView, TextView statusText, EditText nameEdit) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.urlEdit = urlEdit;
        this.saveButton = saveButton;
        this.cancelButton = cancelButton;
        this.phoneHelp = phoneHelp;
        this.deleteButton = deleteButton;
        this.keywordEdit = keywordEdit;
        this.loadingProgress = loadingProgress;
        this.phoneSiteView = phoneSiteView;
        this.statusText = statusText;
        this.nameEdit = nameEdit;
    }
}
