/*
 * Holds the account dashboard's views as public final fields: a back image, a card and its layout,
 * a table with six clickable rows, and several text views. A concrete subclass fills them once
 * through the protected constructor. The class has no behaviour of its own.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class DashboardLayoutBinding extends ViewDataBinding {
  public final TextView titleTv;

  public final TextView appUpdateInfoText;

  public final ImageView backButton;

  public final CardView dashboardCard;

  public final LinearLayout dashboardLayout;

  public final TableRow deleteAccountButton;

  public final TableRow contactSupportButton;

  public final TableRow logoutButton;

  public final TableRow hiddenButton;

  public final TableRow checkUpdateButton;

  public final TableRow subscriptionButton;

  public final TextView appSubTv;

  public final TextView userDetailsTv;

  public final TableLayout table;

  public final TextView accountInfoText;

  /**
   * Each of the fifteen arguments goes into the field of the same name, in order. A subclass
   * passing views in another order would put, for example, a logout row in deleteAccountButton
   * without any error, because all six rows share the TableRow type.
   */
  protected DashboardLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleTv, TextView appUpdateInfoText, ImageView backButton, CardView dashboardCard,
      LinearLayout dashboardLayout, TableRow deleteAccountButton, TableRow contactSupportButton,
      TableRow logoutButton, TableRow hiddenButton, TableRow checkUpdateButton,
      TableRow subscriptionButton, TextView appSubTv, TextView userDetailsTv, TableLayout table,
      TextView accountInfoText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleTv = titleTv;
    this.appUpdateInfoText = appUpdateInfoText;
    this.backButton = backButton;
    this.dashboardCard = dashboardCard;
    this.dashboardLayout = dashboardLayout;
    this.deleteAccountButton = deleteAccountButton;
    this.contactSupportButton = contactSupportButton;
    this.logoutButton = logoutButton;
    this.hiddenButton = hiddenButton;
    this.checkUpdateButton = checkUpdateButton;
    this.subscriptionButton = subscriptionButton;
    this.appSubTv = appSubTv;
    this.userDetailsTv = userDetailsTv;
    this.table = table;
    this.accountInfoText = accountInfoText;
  }
}
