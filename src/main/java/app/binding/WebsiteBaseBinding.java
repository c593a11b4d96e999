/*
 * Holds four final TextView references, clickLabel, duration, label and websiteName, that a
 * subclass passes in once.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class WebsiteBaseBinding extends ViewDataBinding {
    @NonNull
    public final TextView clickLabel;
    @NonNull
    public final TextView duration;
    @NonNull
    public final TextView label;
    @NonNull
    public final TextView websiteName;
    /**
     * All four parameters are TextViews, so only their position decides which field gets which
     * view.
     */
    protected WebsiteBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView clickLabel, TextView duration, TextView label, TextView websiteName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clickLabel = clickLabel;
        this.duration = duration;
        this.label = label;
        this.websiteName = websiteName;
    }
}
