/*
 * Holds nine views of a login screen as public final fields, set once from constructor arguments
 * that a subclass casts from its mapped view array, in the order the parameters list them.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract  class LoginBaseBinding extends ViewDataBinding {



    public final TextView subtitleText;

    public final TextView titleText;

    public final TextView dataText;

    public final TextView introText;

    public final ImageView loginSelectorImage;

    public final Button signUpEmailButton;

    public final TextView privacyPolicyText;

    public final LottieAnimationView profileNotifLottie;

    /**
     * signInButton is an ImageButton, unlike signUpEmailButton, so the subclass cast for it must
     * match.
     */
    public final ImageButton signInButton;

/**
 * Five of the nine parameters are TextViews, so a subclass that swaps two of them still compiles
 * but shows text in the wrong view.
 */
protected LoginBaseBinding(Object bindingComponent, View root, int localFieldCount
        , TextView subtitleText
        , TextView titleText
        , TextView dataText
        , TextView introText
        , ImageView loginSelectorImage
        , Button signUpEmailButton
        , TextView privacyPolicyText
        , LottieAnimationView profileNotifLottie
        , ImageButton signInButton
        ) {

        super(bindingComponent, root, localFieldCount);

        this.subtitleText = subtitleText;

        this.titleText = titleText;

        this.dataText = dataText;

        this.introText = introText;

        this.loginSelectorImage = loginSelectorImage;

        this.signUpEmailButton = signUpEmailButton;

        this.privacyPolicyText = privacyPolicyText;

        this.profileNotifLottie = profileNotifLottie;

        this.signInButton = signInButton;

    }


}
