package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the ad screen views, passed in already cast and only stored here.
 */
public abstract class ActivityAdBinding extends ViewDataBinding {
  public final ImageView headerImage;

  public final TextView headerTitle;

  public final ImageView footerImage;

  public final TableLayout resultsTable;

  public final TextView scoreTv;

  public final TextView summaryTv;

  public final TextView detailTv;

  public final TextView hintTv;

  public final TextView noteTv;

  public final RecyclerView resultsRecycler;

  /**
   * Subclasses pass views by position. Several parameters share a type, so a swap compiles but
   * binds the wrong views.
   */
  protected ActivityAdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView headerImage, TextView headerTitle, ImageView footerImage,
      TableLayout resultsTable, TextView scoreTv, TextView summaryTv, TextView detailTv,
      TextView hintTv, TextView noteTv, RecyclerView resultsRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerImage = headerImage;
    this.headerTitle = headerTitle;
    this.footerImage = footerImage;
    this.resultsTable = resultsTable;
    this.scoreTv = scoreTv;
    this.summaryTv = summaryTv;
    this.detailTv = detailTv;
    this.hintTv = hintTv;
    this.noteTv = noteTv;
    this.resultsRecycler = resultsRecycler;
  }
}
