/*
 * Binds the login layout, rooted at a ConstraintLayout, to the nine views of LoginBaseBinding.
 * Nine ids in the static table take slots 1 to 9, and mapBindings fills a ten-slot array from the
 * view tree. The private constructor casts each slot into the base parameter order, tags the root
 * and marks the binding pending. There are no variables or observed fields, so executeBindings
 * only clears the flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.sydetia.sydetia.R;

public class LoginBinding extends LoginBaseBinding {

    /**
     * Slot 0 is kept for the root, so ids start at 1; the array size of 10 below is one past slot
     * 9.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.login_selector_img, 1);
        sViewsWithIds.put(R.id.privacy_policy, 2);
        sViewsWithIds.put(R.id.app_title, 3);
        sViewsWithIds.put(R.id.intro_tv, 4);
        sViewsWithIds.put(R.id.app_subtitle, 5);
        sViewsWithIds.put(R.id.profile_notif_lottie, 6);
        sViewsWithIds.put(R.id.dataTv, 7);
        sViewsWithIds.put(R.id.login_selector_signup_email, 8);
        sViewsWithIds.put(R.id.signInButton, 9);
    }

    private long mDirtyFlags;
    private final ConstraintLayout mRootView;

    public LoginBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, null, sViewsWithIds));
    }

    private LoginBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Casts follow the base order: slot 5 (app_subtitle) becomes subtitleText first, and slot
        // 9 (signInButton) becomes the ImageButton last.
        super(bindingComponent, view, 0
                , (TextView) bindings[5]
                , (TextView) bindings[3]
                , (TextView) bindings[7]
                , (TextView) bindings[4]
                , (ImageView) bindings[1]
                , (Button) bindings[8]
                , (TextView) bindings[2]
                , (LottieAnimationView) bindings[6]
                , (ImageButton) bindings[9]
        );
        // All bits set means pending until executeBindings() clears it.
        this.mDirtyFlags = -1L;
        // The root comes from slot 0; its tag is cleared, and setRootTag then links this binding
        // to the view.
        this.mRootView = (ConstraintLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Sets the flag inside the lock and then calls requestRebind() outside it.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        // No bound expressions; only the pending flag is cleared.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) { return false; }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
