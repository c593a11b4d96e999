/*
 * Binds a sign-up layout, rooted at a ConstraintLayout, to eleven views passed to SiteFormBinding.
 * Eleven ids take slots 1 to 11 in the static table, and mapBindings fills a twelve-slot array
 * from the view tree. The private constructor casts each slot in the superclass's parameter order,
 * then tags the root and marks the binding pending. No variables or observed fields are declared,
 * so setVariable and onFieldChange reject everything and executeBindings only clears the flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sydetia.sydetia.R;

public class SignUpBinding extends SiteFormBinding {

    /**
     * The three EditText ids (email, password, confirm) sit in slots 5, 6 and 7; any change here
     * needs the matching cast below changed.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_btn, 1);
        sViewsWithIds.put(R.id.imageView3, 2);
        sViewsWithIds.put(R.id.relativeLayout, 3);
        sViewsWithIds.put(R.id.title_tv, 4);
        sViewsWithIds.put(R.id.user_email_et, 5);
        sViewsWithIds.put(R.id.password_et, 6);
        sViewsWithIds.put(R.id.confirm_password_et, 7);
        sViewsWithIds.put(R.id.new_acc_btn, 8);
        sViewsWithIds.put(R.id.forgot_password_btn, 9);
        sViewsWithIds.put(R.id.existing_user_btn, 10);
        sViewsWithIds.put(R.id.progressBar, 11);
    }

    private long mDirtyFlags;
    private final ConstraintLayout mRootView;

    public SignUpBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // Size 12 is one past the highest slot, 11, the progress bar.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 12, null, sViewsWithIds));
    }

    private SignUpBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Casts do not follow slot order: slot 7 (confirm password) is the second argument, slot 6
        // the seventh and slot 5 the last. These three EditTexts share one type, so they rely on
        // position alone.
        super(bindingComponent, view, 0
                , (ImageView) bindings[1]
                , (EditText) bindings[7]
                , (Button) bindings[10]
                , (Button) bindings[9]
                , (ImageView) bindings[2]
                , (Button) bindings[8]
                , (EditText) bindings[6]
                , (ProgressBar) bindings[11]
                , (RelativeLayout) bindings[3]
                , (TextView) bindings[4]
                , (EditText) bindings[5]
        );
        // All bits set marks everything pending until executeBindings() runs.
        this.mDirtyFlags = -1L;
        this.mRootView = (ConstraintLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * The flag is written under the lock; requestRebind() is called afterwards, outside it.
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
