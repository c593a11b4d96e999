/*
 * Binds the stats detail layout, a FrameLayout root with fifty-seven id'd views, to
 * DashboardBaseBinding; it defines no variables and watches no fields. The public constructor maps
 * the view tree into fifty-eight slots. The private constructor casts each slot into the base
 * constructor's order, tags the root and calls invalidateAll. Most views form four groups (clicks,
 * impressions, ctr, position) that start at slots 15, 27, 37 and 47. Each group holds a card, name
 * text, layout, value text, image, previous-value text, graph, label row and two images in that
 * order.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.sydetia.sydetia.R;

/**
 * DataBinding implementation for the stats detail layout
 */
public class StatsDetailBindingImpl extends DashboardBaseBinding {

    /**
     * Slots 1 to 14 are the print view, header texts, time period controls, info and error cards
     * and the data card. Slot 16 is the export button, slot 18 a blank label inside the clicks
     * group, and slot 57 the progress animation.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.print_view, 1);
        VIEW_IDS.put(R.id.textView, 2);
        VIEW_IDS.put(R.id.site_name, 3);
        VIEW_IDS.put(R.id.relative_time, 4);
        VIEW_IDS.put(R.id.time_period_text, 5);
        VIEW_IDS.put(R.id.date_field, 6);
        VIEW_IDS.put(R.id.previous_dur_iv, 7);
        VIEW_IDS.put(R.id.next_dur_iv, 8);
        VIEW_IDS.put(R.id.duration_iv, 9);
        VIEW_IDS.put(R.id.info_card, 10);
        VIEW_IDS.put(R.id.info_text, 11);
        VIEW_IDS.put(R.id.error_card, 12);
        VIEW_IDS.put(R.id.error_text, 13);
        VIEW_IDS.put(R.id.data_card, 14);
        VIEW_IDS.put(R.id.card1, 15);
        VIEW_IDS.put(R.id.export_btn, 16);
        VIEW_IDS.put(R.id.clicks, 17);
        VIEW_IDS.put(R.id.blank_label, 18);
        VIEW_IDS.put(R.id.LinearClicksYes, 19);
        VIEW_IDS.put(R.id.click_vb, 20);
        VIEW_IDS.put(R.id.prev_result_image, 21);
        VIEW_IDS.put(R.id.prev_result, 22);
        VIEW_IDS.put(R.id.clicks_graph, 23);
        VIEW_IDS.put(R.id.clicks_label_ll, 24);
        VIEW_IDS.put(R.id.clicks_pos_img, 25);
        VIEW_IDS.put(R.id.clicks_neg_img, 26);
        VIEW_IDS.put(R.id.card2, 27);
        VIEW_IDS.put(R.id.impressions, 28);
        VIEW_IDS.put(R.id.LinearImpYes, 29);
        VIEW_IDS.put(R.id.imp_vb, 30);
        VIEW_IDS.put(R.id.imp_image, 31);
        VIEW_IDS.put(R.id.prev_imp, 32);
        VIEW_IDS.put(R.id.impressions_graph, 33);
        VIEW_IDS.put(R.id.impression_label_ll, 34);
        VIEW_IDS.put(R.id.imp_pos_img, 35);
        VIEW_IDS.put(R.id.imp_neg_img, 36);
        VIEW_IDS.put(R.id.card3, 37);
        VIEW_IDS.put(R.id.ctr, 38);
        VIEW_IDS.put(R.id.LinearCtrYes, 39);
        VIEW_IDS.put(R.id.ctr_vb, 40);
        VIEW_IDS.put(R.id.ctr_image, 41);
        VIEW_IDS.put(R.id.prev_ctr, 42);
        VIEW_IDS.put(R.id.ctr_graph, 43);
        VIEW_IDS.put(R.id.ctr_label_ll, 44);
        VIEW_IDS.put(R.id.ctr_pos_img, 45);
        VIEW_IDS.put(R.id.ctr_neg_img, 46);
        VIEW_IDS.put(R.id.card4, 47);
        VIEW_IDS.put(R.id.position, 48);
        VIEW_IDS.put(R.id.LinearPosYes, 49);
        VIEW_IDS.put(R.id.pos_vb, 50);
        VIEW_IDS.put(R.id.pos_image, 51);
        VIEW_IDS.put(R.id.prev_pos, 52);
        VIEW_IDS.put(R.id.position_graph, 53);
        VIEW_IDS.put(R.id.position_label_ll, 54);
        VIEW_IDS.put(R.id.pos_pos_img, 55);
        VIEW_IDS.put(R.id.pos_neg_img, 56);
        VIEW_IDS.put(R.id.FragProgressBar, 57);
    }

    // pending binding flags, all set until the first invalidateAll()
    private long dirtyFlags = -1L;

    // views
    private final android.widget.FrameLayout rootLayout;

    /**
     * Constructor for StatsDetailBindingImpl
     */
    public StatsDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Fifty-eight slots hold 57 ids plus the root at 0. The highest index read below is 57, so
        // a smaller count would fail with an ArrayIndexOutOfBoundsException.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 58,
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
        synchronized (this) {
            // 0x1L is the same single bit as the 1L used in the other bindings; any non-zero value
            // keeps hasPendingBindings true until executeBindings runs.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Private constructor for StatsDetailBindingImpl
     */
    private StatsDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        // The base constructor fixes the order, so slots are read out of sequence. The animation
        // in slot 57 comes first, then the metric layouts from slots 19, 39, 29 and 49, in clicks,
        // ctr, impressions, position order. Many arguments share a type, so a swapped pair of
        // same-typed slots would compile and run while binding the wrong view. A wrong cast type
        // throws ClassCastException as the binding is built.
        super(bindingComponent, root, 0
              , (com.airbnb.lottie.LottieAnimationView) bindings[57]
              , (android.widget.LinearLayout) bindings[19], (android.widget.LinearLayout) bindings[39], (android.widget.LinearLayout) bindings[29]
              , (android.widget.LinearLayout) bindings[49], (android.widget.TextView) bindings[18], (androidx.cardview.widget.CardView) bindings[15]
              , (androidx.cardview.widget.CardView) bindings[27], (androidx.cardview.widget.CardView) bindings[37], (androidx.cardview.widget.CardView) bindings[47]
              , (android.widget.TextView) bindings[20], (android.widget.TextView) bindings[17], (com.jjoe64.graphview.GraphView) bindings[23]
              , (android.widget.LinearLayout) bindings[24], (android.widget.ImageView) bindings[26], (android.widget.ImageView) bindings[25]
              , (android.widget.TextView) bindings[38], (com.jjoe64.graphview.GraphView) bindings[43], (android.widget.ImageView) bindings[41]
              , (android.widget.LinearLayout) bindings[44], (android.widget.ImageView) bindings[46], (android.widget.ImageView) bindings[45]
              , (android.widget.TextView) bindings[40], (android.widget.LinearLayout) bindings[14], (android.widget.TextView) bindings[6]
              , (android.widget.ImageView) bindings[9], (androidx.cardview.widget.CardView) bindings[12], (android.widget.TextView) bindings[13]
              , (android.widget.Button) bindings[16], (android.widget.ImageView) bindings[31], (android.widget.ImageView) bindings[36]
              , (android.widget.ImageView) bindings[35], (android.widget.TextView) bindings[30], (android.widget.LinearLayout) bindings[34]
              , (android.widget.TextView) bindings[28], (com.jjoe64.graphview.GraphView) bindings[33], (androidx.cardview.widget.CardView) bindings[10]
              , (android.widget.TextView) bindings[11], (android.widget.ImageView) bindings[8], (android.widget.ImageView) bindings[51]
              , (android.widget.ImageView) bindings[56], (android.widget.ImageView) bindings[55], (android.widget.TextView) bindings[50]
              , (android.widget.TextView) bindings[48], (com.jjoe64.graphview.GraphView) bindings[53], (android.widget.LinearLayout) bindings[54]
              , (android.widget.TextView) bindings[42], (android.widget.TextView) bindings[32], (android.widget.TextView) bindings[52]
              , (android.widget.TextView) bindings[22], (android.widget.ImageView) bindings[21], (android.widget.ImageView) bindings[7]
              , (android.widget.LinearLayout) bindings[1], (androidx.cardview.widget.CardView) bindings[4], (android.widget.TextView) bindings[3]
              , (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[5]);

        // The FrameLayout root in slot 0 is the only view kept privately instead of being passed
        // to the base.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    /**
     * No layout variables exist, so every variable id is refused with false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) { return false; }

    /**
     * Nothing is observed, matching the zero local field count given to the base, so a field
     * change never requests a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
