/*
 * Holds five views of a main screen as public final fields: a title, an icon, bottom navigation, a
 * fragment container and a LinearLayout. Each is assigned once from a constructor argument in
 * parameter order, and the class adds no binding state of its own.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract  class MainBaseBinding extends ViewDataBinding {



    public final TextView titleText;

    public final ImageView iconImage;

    public final BottomNavigationView bottomNavigation;

    public final FrameLayout fragmentContainer;

    /**
     * rootLayout is only a field set from an argument; which view it is depends on what the
     * subclass passes.
     */
    public final LinearLayout rootLayout;

protected MainBaseBinding(Object bindingComponent, View root, int localFieldCount
        , TextView titleText
        , ImageView iconImage
        , BottomNavigationView bottomNavigation
        , FrameLayout fragmentContainer
        , LinearLayout rootLayout
        ) {

        super(bindingComponent, root, localFieldCount);

        this.titleText = titleText;

        this.iconImage = iconImage;

        this.bottomNavigation = bottomNavigation;

        this.fragmentContainer = fragmentContainer;

        this.rootLayout = rootLayout;

    }


}
