/*
 * Binds a confirmation dialog, rooted at a CardView, to the four views DeleteDialogBaseBinding
 * holds. The public constructor maps the view tree into a five-slot array using the static id
 * table. The private constructor casts each slot into the matching base field and tags the root.
 * There are no variables or observed fields, so the dirty flag is the only state and
 * executeBindings just clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.sydetia.sydetia.R;

public class DialogRefreshConfirmationBinding extends DeleteDialogBaseBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialog_delete_title, 1);
        sViewsWithIds.put(R.id.dialog_delete_subtitle, 2);
        sViewsWithIds.put(R.id.dialog_delete_yes_btn, 3);
        sViewsWithIds.put(R.id.dialog_delete_cancel_btn, 4);
    }

    private long mDirtyFlags;
    private final CardView mRootView;

    public DialogRefreshConfirmationBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, sViewsWithIds));
    }

    private DialogRefreshConfirmationBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slots are reordered to fit the base parameters: slot 4 (the cancel id) becomes
        // cancelButton first, and slot 3 (the yes id) becomes confirmButton last.
        super(bindingComponent, view, 0
                , (Button) bindings[4]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
                , (Button) bindings[3]
        );
        // Nonzero means bindings are pending; invalidateAll below then overwrites it with 1.
        this.mDirtyFlags = -1L;
        this.mRootView = (CardView) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Lock only guards the flag write; requestRebind() runs unlocked.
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
