/*
 * Binds the delete dialog layout, a CardView root with four id'd views, to DeleteDialogBinding
 * without any variables or observed fields. mapBindings fills a five-slot array. The private
 * constructor hands slots 4, 2, 1 and 3 to the base as cancel, subtitle, title and confirm, then
 * tags the root and requests the first rebind. executeBindings only clears the dirty flag, so a
 * rebind changes no view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import com.sydetia.sydetia.R;

/**
 * DataBinding implementation for the delete dialog layout
 */
public class DeleteDialogBindingImpl extends DeleteDialogBinding {

    /**
     * Slots 1 to 4 hold the dialog's title, subtitle, yes and cancel ids; slot 0 is the card root.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.dialog_delete_title, 1);
        VIEW_IDS.put(R.id.dialog_delete_subtitle, 2);
        VIEW_IDS.put(R.id.dialog_delete_yes_btn, 3);
        VIEW_IDS.put(R.id.dialog_delete_cancel_btn, 4);
    }

    // pending binding flags, all set until the first invalidateAll()
    private long dirtyFlags = -1L;

    // views
    private final CardView rootCard;

    /**
     * Constructor for DeleteDialogBindingImpl
     */
    public DeleteDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5,
                null, VIEW_IDS));
    }

    /** {@inheritDoc} */
    @Override
	protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    /** {@inheritDoc} */
    @Override
	public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /** {@inheritDoc} */
    @Override
	public void invalidateAll() {
        // Writing 1 counts as pending because hasPendingBindings only tests for non-zero.
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Private constructor for DeleteDialogBindingImpl
     */
    private DeleteDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        // The base order is cancel, subtitle, title, confirm, so the yes button from slot 3 goes
        // last as the confirm button.
        super(bindingComponent, root, 0
              , (android.widget.Button) bindings[4]
              , (android.widget.TextView) bindings[2]
              , (android.widget.TextView) bindings[1]
              , (android.widget.Button) bindings[3]);

        this.rootCard = (androidx.cardview.widget.CardView) bindings[0];
        this.rootCard.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) { return false; }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
