/*
 * Holds six views of a splash screen as public final fields: two texts, a restart button, two
 * images and a Lottie animation. Each is set once from a constructor argument in parameter order.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract  class SplashBaseBinding extends ViewDataBinding {



    public final TextView subtitleText;

    public final TextView titleText;

    public final Button restartButton;

    /**
     * logoImage and bottomImage are both ImageViews, so only argument position tells them apart.
     */
    public final ImageView logoImage;

    public final ImageView bottomImage;

    public final LottieAnimationView splashLottie;

protected SplashBaseBinding(Object bindingComponent, View root, int localFieldCount
        , TextView subtitleText
        , TextView titleText
        , Button restartButton
        , ImageView logoImage
        , ImageView bottomImage
        , LottieAnimationView splashLottie
        ) {

        super(bindingComponent, root, localFieldCount);

        this.subtitleText = subtitleText;

        this.titleText = titleText;

        this.restartButton = restartButton;

        this.logoImage = logoImage;

        this.bottomImage = bottomImage;

        this.splashLottie = splashLottie;

    }


}
