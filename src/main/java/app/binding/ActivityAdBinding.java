/*
 * Holds the ten views of an ad screen as public final fields that a concrete subclass fills once
 * through the protected constructor. It keeps no other state and has no logic of its own.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityAdBinding extends ViewDataBinding {
  public final ImageView adImage;

  public final TextView adTitle;

  public final ImageView backButton;

  public final TableLayout resultsTable;

  public final TextView scoreTv;

  public final TextView priceText;

  public final TextView closeButton;

  public final TextView hintTv;

  public final TextView noteTv;

  public final RecyclerView productsList;

  /**
   * A subclass must pass the views in exactly this parameter order, because each one is stored in
   * the field of the same position and no type beyond the declared one is checked.
   */
  protected ActivityAdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView adImage, TextView adTitle, ImageView backButton,
      TableLayout resultsTable, TextView scoreTv, TextView priceText, TextView closeButton,
      TextView hintTv, TextView noteTv, RecyclerView productsList) {
    // _localFieldCount tells ViewDataBinding how many observable fields this binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.adImage = adImage;
    this.adTitle = adTitle;
    this.backButton = backButton;
    this.resultsTable = resultsTable;
    this.scoreTv = scoreTv;
    this.priceText = priceText;
    this.closeButton = closeButton;
    this.hintTv = hintTv;
    this.noteTv = noteTv;
    this.productsList = productsList;
  }
}
