package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the audit test views, passed in already cast and only stored here.
 */
public abstract class AuditTestLayoutBinding extends ViewDataBinding {
  public final RecyclerView recycler;

  public final TextView titleTv;

  public final TextView titleCommentTv;

  public final ImageView titleImg;

  public final TextView descriptionTv;

  public final TextView descriptionCommentTv;

  public final TextView headingOneTv;

  public final TextView headingTwoTv;

  public final TextView headingThreeTv;

  public final TextView headingFourTv;

  public final ProgressBar progressBar;

  public final CardView seoCard;

  public final TextView headingFiveTv;

  public final TextView headingSixTv;

  public final ImageView descriptionImg;

  /**
   * Subclasses pass views by position. Swapping two TextView parameters would still compile but
   * bind the wrong views.
   */
  protected AuditTestLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recycler, TextView titleTv, TextView titleCommentTv, ImageView titleImg,
      TextView descriptionTv, TextView descriptionCommentTv, TextView headingOneTv,
      TextView headingTwoTv, TextView headingThreeTv, TextView headingFourTv,
      ProgressBar progressBar, CardView seoCard, TextView headingFiveTv, TextView headingSixTv,
      ImageView descriptionImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
    this.titleTv = titleTv;
    this.titleCommentTv = titleCommentTv;
    this.titleImg = titleImg;
    this.descriptionTv = descriptionTv;
    this.descriptionCommentTv = descriptionCommentTv;
    this.headingOneTv = headingOneTv;
    this.headingTwoTv = headingTwoTv;
    this.headingThreeTv = headingThreeTv;
    this.headingFourTv = headingFourTv;
    this.progressBar = progressBar;
    this.seoCard = seoCard;
    this.headingFiveTv = headingFiveTv;
    this.headingSixTv = headingSixTv;
    this.descriptionImg = descriptionImg;
  }
}
