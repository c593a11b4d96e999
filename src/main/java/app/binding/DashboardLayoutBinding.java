package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the account dashboard views, passed in already cast and only stored here.
 */
public abstract class DashboardLayoutBinding extends ViewDataBinding {
  public final TextView titleTv;

  public final TextView subtitleTv;

  public final ImageView backImage;

  public final CardView dashboardCard;

  public final LinearLayout dashboardLayout;

  public final TableRow userDetailsRow;

  public final TableRow appVersionRow;

  public final TableRow subscriptionRow;

  public final TableRow smsRequestRow;

  public final TableRow featureRequestRow;

  public final TableRow logoutRow;

  public final TextView appSubTv;

  public final TextView userDetailsTv;

  public final TableLayout table;

  public final TextView deleteAccountTv;

  /**
   * Subclasses pass views by position. Several parameters share a type, so a swap compiles but
   * binds the wrong views.
   */
  protected DashboardLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleTv, TextView subtitleTv, ImageView backImage, CardView dashboardCard,
      LinearLayout dashboardLayout, TableRow userDetailsRow, TableRow appVersionRow,
      TableRow subscriptionRow, TableRow smsRequestRow, TableRow featureRequestRow,
      TableRow logoutRow, TextView appSubTv, TextView userDetailsTv, TableLayout table,
      TextView deleteAccountTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleTv = titleTv;
    this.subtitleTv = subtitleTv;
    this.backImage = backImage;
    this.dashboardCard = dashboardCard;
    this.dashboardLayout = dashboardLayout;
    this.userDetailsRow = userDetailsRow;
    this.appVersionRow = appVersionRow;
    this.subscriptionRow = subscriptionRow;
    this.smsRequestRow = smsRequestRow;
    this.featureRequestRow = featureRequestRow;
    this.logoutRow = logoutRow;
    this.appSubTv = appSubTv;
    this.userDetailsTv = userDetailsTv;
    this.table = table;
    this.deleteAccountTv = deleteAccountTv;
  }
}
