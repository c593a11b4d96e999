/*
 * Holds the fifteen views of the audit test layout as public final fields: a list, a progress bar,
 * a details card, the title and description text with their image and comment views, and six
 * heading text views. A concrete subclass fills them once through the protected constructor. The
 * class has no logic or state beyond these references.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AuditTestLayoutBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;

  public final TextView description;

  public final TextView descriptionComment;

  public final ImageView descriptionImg;

  public final TextView h1;

  public final TextView h2;

  public final TextView h3;

  public final TextView h4;

  public final TextView h5;

  public final TextView h6;

  public final ProgressBar progressBar;

  public final CardView detailsLayout;

  public final TextView title;

  public final TextView titleComment;

  public final ImageView titleImg;

  /**
   * Each argument is stored in the field of the same name, so a subclass must pass the views in
   * this exact order, for example the six heading views go to h1 through h6 in sequence.
   */
  protected AuditTestLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, TextView description, TextView descriptionComment, ImageView descriptionImg,
      TextView h1, TextView h2, TextView h3,
      TextView h4, TextView h5, TextView h6,
      ProgressBar progressBar, CardView detailsLayout, TextView title, TextView titleComment,
      ImageView titleImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.description = description;
    this.descriptionComment = descriptionComment;
    this.descriptionImg = descriptionImg;
    this.h1 = h1;
    this.h2 = h2;
    this.h3 = h3;
    this.h4 = h4;
    this.h5 = h5;
    this.h6 = h6;
    this.progressBar = progressBar;
    this.detailsLayout = detailsLayout;
    this.title = title;
    this.titleComment = titleComment;
    this.titleImg = titleImg;
  }
}
