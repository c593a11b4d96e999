/*
 * Holds final references to six views of a stats history layout: two RecyclerViews, a
 * RelativeLayout, an ImageView and two TextViews. A subclass finds these views and passes them to
 * the constructor in its parameter order. The constructor hands the binding component, root and
 * local field count to ViewDataBinding, then stores each view once.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Abstract base class for StatsHistoryBinding
 */
public abstract class StatsHistoryBinding extends ViewDataBinding {

    // Views
    public final RecyclerView primaryList;
    public final RecyclerView secondaryList;
    public final RelativeLayout rootLayout;
    public final ImageView iconView;
    public final TextView titleText;
    public final TextView subtitleText1;

    /**
     * Constructor for StatsHistoryBinding
     */
    protected StatsHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                RecyclerView primaryList, RecyclerView secondaryList, RelativeLayout rootLayout,
                                ImageView iconView, TextView titleText, TextView subtitleText1) {
        // Base setup runs before any view field is assigned; each field is then set exactly once.
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryList = primaryList;
        this.secondaryList = secondaryList;
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.titleText = titleText;
        this.subtitleText1 = subtitleText1;
    }
}
