/*
 * Maps a layout rooted in a NestedScrollView onto the ImageView, two text views and the Button of
 * VerificationBaseBinding. mapBindings builds a five-slot array with the root at slot 0. The
 * private constructor casts slots 1 to 4 into the superclass, then marks the binding dirty so a
 * first rebind runs.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.sydetia.sydetia.R;

public class VerificationBinding extends VerificationBaseBinding  {

    // view id -> index in the mapped bindings array
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 0 is taken by the root, so these four ids use slots 1 to 4 of the five-slot array.
        sViewsWithIds.put(R.id.back_btn, 1);
        sViewsWithIds.put(R.id.textView, 2);
        sViewsWithIds.put(R.id.verification_text, 3);
        sViewsWithIds.put(R.id.verification_button, 4);
    }
    private final androidx.core.widget.NestedScrollView mRoot;
    public VerificationBinding(final androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings
                (bindingComponent, root, 5, null, sViewsWithIds));
    }
    private VerificationBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The Button comes from slot 4 (verification_button) but is the third argument, while slot
        // 3 (verification_text) is passed last.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.Button) bindings[4]
                , (android.widget.TextView) bindings[3]
        );
        this.mRoot = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the flag under the lock before requesting a rebind, so hasPendingBindings already
     * reports true when the request is made.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    // dirty flag
    private  long mDirtyFlags = -1L;

    @Override
    public boolean setVariable(int variableId, Object variable) { return false; }

    /**
     * Returns false for every change because nothing is observed; the superclass was given zero
     * local fields.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
