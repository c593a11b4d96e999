/*
 * Gives the audit fragment typed access to the nine id-carrying views of its layout: the list and
 * its container, the progress bar, the empty view, the sign-in section, the help and unlock icons,
 * and the add button. mapBindings fills a ten-slot array (the root plus nine views) from
 * sViewsWithIds. The private constructor casts each slot to its field, tags the root with this
 * binding and schedules a rebind. With no variables, executeBindings only clears the pending flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.SignInButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sydetia.sydetia.R;

/**
 * Binding for fragment_audit (AuditFragment). Slot 0 is the root RelativeLayout.
 */
public class AuditFragmentBinding extends ViewDataBinding {

    /**
     * The slot numbers here are the indices the private constructor reads. The size 10 in the
     * public constructor is the highest slot plus one.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.audit_content, 1);
        sViewsWithIds.put(R.id.audit_recycler, 2);
        sViewsWithIds.put(R.id.progressBar, 3);
        sViewsWithIds.put(R.id.help_btn, 4);
        sViewsWithIds.put(R.id.unlock_img, 5);
        sViewsWithIds.put(R.id.empty_view, 6);
        sViewsWithIds.put(R.id.sign_in_layout, 7);
        sViewsWithIds.put(R.id.signInButton, 8);
        sViewsWithIds.put(R.id.fab_audit_add, 9);
    }

    public final LinearLayout auditContent;
    public final RecyclerView auditRecycler;
    public final ProgressBar progressBar;
    public final ImageView helpButton;
    public final ImageView upgradeImage;
    public final LinearLayout emptyView;
    public final LinearLayout signInLayout;
    public final SignInButton signInButton;
    public final FloatingActionButton addButton;

    private long mDirtyFlags = -1L;

    public AuditFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private AuditFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.auditContent = (LinearLayout) bindings[1];
        this.auditRecycler = (RecyclerView) bindings[2];
        this.progressBar = (ProgressBar) bindings[3];
        this.helpButton = (ImageView) bindings[4];
        this.upgradeImage = (ImageView) bindings[5];
        this.emptyView = (LinearLayout) bindings[6];
        this.signInLayout = (LinearLayout) bindings[7];
        // The cast throws ClassCastException if the view at the signInButton id is of another
        // type.
        this.signInButton = (SignInButton) bindings[8];
        this.addButton = (FloatingActionButton) bindings[9];
        ((RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until the first executeBindings, and true again after each
        // invalidateAll.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) { return false; }

    /**
     * No observable fields are bound, so a change notification never triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
