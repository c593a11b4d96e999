package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the eleven views of the site form: input fields, action buttons, progress and status.
 */
public abstract class SiteFormBinding extends ViewDataBinding {

    // views
    public final ImageView iconImg;
    public final EditText inputUrl;
    public final Button phoneButton;
    public final Button phoneCancelButton;
    public final ImageView phoneHelp;
    public final Button phoneKeywordButton;
    public final EditText phoneKeywords;
    public final ProgressBar phoneProgress;
    public final RelativeLayout phoneSiteView;
    public final TextView phoneStatus;
    public final EditText phoneWebname;

    /**
     * There are three EditTexts and three Buttons among the parameters. Callers must keep this
     * exact order, since swapped arguments of the same type compile without error.
     */
    protected SiteFormBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconImg, EditText inputUrl, Button phoneButton, Button phoneCancelButton, ImageView phoneHelp, Button phoneKeywordButton, EditText phoneKeywords, ProgressBar phoneProgress, RelativeLayout phoneSiteView, TextView phoneStatus, EditText phoneWebname) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImg = iconImg;
        this.inputUrl = inputUrl;
        this.phoneButton = phoneButton;
        this.phoneCancelButton = phoneCancelButton;
        this.phoneHelp = phoneHelp;
        this.phoneKeywordButton = phoneKeywordButton;
        this.phoneKeywords = phoneKeywords;
        this.phoneProgress = phoneProgress;
        this.phoneSiteView = phoneSiteView;
        this.phoneStatus = phoneStatus;
        this.phoneWebname = phoneWebname;
    }
}
