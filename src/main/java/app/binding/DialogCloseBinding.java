/*
 * Binds a dialog layout to three of its views. A static table maps each view id to a slot,
 * mapBindings fills an array from the view tree, and the private constructor casts the slots into
 * the superclass's parameters and keeps slot 0 as the root. With no variables or observed fields,
 * the dirty flag is the only state: it is set on creation, cleared by executeBindings and read by
 * hasPendingBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sydetia.sydetia.R;

public class DialogCloseBinding extends ActionDialogBinding {

    /**
     * Id-to-slot table shared by all instances; slot 0 is left for the root, so the three ids take
     * slots 1 to 3.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialog_delete_title, 1);
        sViewsWithIds.put(R.id.dialog_delete_cancel_btn, 2);
        sViewsWithIds.put(R.id.close_btn, 3);
    }

    private long mDirtyFlags;
    private final ConstraintLayout mRootView;

    public DialogCloseBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // Array size 4 is one past the highest slot, 3.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, sViewsWithIds));
    }

    private DialogCloseBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
                , (ImageView) bindings[3]
                , (AppCompatButton) bindings[2]
                , (TextView) bindings[1]
        );
        this.mDirtyFlags = -1L;
        this.mRootView = (ConstraintLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Sets the pending flag under the lock, then calls requestRebind() outside it.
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
