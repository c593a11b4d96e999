/*
 * Binds the delete confirmation layout, which has no variables. mapBindings fills a six-element
 * array from the id table, the slots are cast to the superclass's view types, and slot 0, the
 * CardView root, is kept privately. A lock-guarded dirty flag is set by invalidateAll() and
 * cleared by executeBindings(), which updates no views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sydetia.sydetia.R;

public class DialogDeleteConfirmationBindingImpl extends DialogDeleteConfirmationBinding {

    /**
     * Slots follow the order of ids in this table, not the superclass parameter order.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.delete_img, 1);
        sViewsWithIds.put(R.id.dialog_delete_title, 2);
        sViewsWithIds.put(R.id.dialog_delete_subtitle, 3);
        sViewsWithIds.put(R.id.dialog_delete_yes_btn, 4);
        sViewsWithIds.put(R.id.dialog_delete_cancel_btn, 5);
    }

    // views
    private final CardView rootLayout;

    private long dirtyFlags;

    public DialogDeleteConfirmationBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 6 is root slot 0 plus five id slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private DialogDeleteConfirmationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // dialog_delete_cancel_btn is slot 5 but is the second view argument.
        // dialog_delete_yes_btn, slot 4, is the last.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (Button) bindings[5], (TextView) bindings[3], (TextView) bindings[2], (Button) bindings[4]);
        // All bits are set so the view is seen as needing a bind until executeBindings() runs.
        this.dirtyFlags = -1;

        this.rootLayout = (CardView) bindings[0];
        // Clears the root's tag once it has been found. setRootTag then records this binding on
        // the root.
        this.rootLayout.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) { return false; }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
