/*
 * Wires a layout rooted in a NestedScrollView to the views held by PropertiesBaseBinding: a Lottie
 * progress view, a RecyclerView with its title, an ImageView, a text view and an ImageCarousel.
 * The id table assigns slots 1 to 6, and mapBindings fills a seven-slot array with the root at 0.
 * The private constructor then forwards the cast slots and marks the binding dirty.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.sydetia.sydetia.R;

public class PropertiesBinding extends PropertiesBaseBinding  {

    // view id -> index in the mapped bindings array
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These slot numbers decide which array index each id lands in. The constructor below
        // depends on them, so renumbering one means updating its cast.
        sViewsWithIds.put(R.id.properties_text, 1);
        sViewsWithIds.put(R.id.whyNotCarousel, 2);
        sViewsWithIds.put(R.id.lottieProgressBar, 3);
        sViewsWithIds.put(R.id.marketingPromoBanner, 4);
        sViewsWithIds.put(R.id.mainRvTitle, 5);
        sViewsWithIds.put(R.id.main_rv, 6);
    }
    private final androidx.core.widget.NestedScrollView mRoot;
    public PropertiesBinding(final androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings
                (bindingComponent, root, 7, null, sViewsWithIds));
    }
    private PropertiesBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow PropertiesBaseBinding's order: lottieProgressBar comes from slot 3,
        // main_rv from 6, mainRvTitle from 5, marketingPromoBanner from 4, properties_text from 1
        // and whyNotCarousel from 2.
        super(bindingComponent, root, 0
                , (com.airbnb.lottie.LottieAnimationView) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.TextView) bindings[1]
                , (org.imaginativeworld.whynotimagecarousel.ImageCarousel) bindings[2]
        );
        this.mRoot = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        // Leaves the flag at 1 and requests the first rebind.
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Reports true from construction until the first executeBindings, because invalidateAll leaves
     * the flag at 1.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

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
     * Always returns false, because this binding observes no fields; the superclass was given a
     * local field count of 0.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
