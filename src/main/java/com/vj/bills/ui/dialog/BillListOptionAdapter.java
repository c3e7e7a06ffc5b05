/*
 * List adapter for the bill options dialog. Each row shows an option's icon and label, taken from
 * the option enum. The base ArrayAdapter inflates the row layout and binds the text view, then
 * getView overwrites that text with the label resource and sets the icon.
 */
package com.vj.bills.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import unnamed.DrawableRes;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.StringRes;

public class BillListOptionAdapter extends ArrayAdapter<BillListOptionAdapter.ListOption> {
  
  /**
   * Each option pairs a drawable for the row icon with a string resource for its label. AddPayment
   * and MarkPaid share the same icon.
   */
  public enum ListOption {
    ViewEdit(DrawableRes.ic_action_edit, StringRes.bill_list_options_view),
    AddPayment(DrawableRes.ic_action_done, StringRes.bill_make_payment), MarkPaid(DrawableRes.ic_action_done, StringRes.bill_list_options_paid),
    MarkUnpaid(DrawableRes.ic_action_untick, StringRes.bill_list_options_unpaid);
    
    public int iconResId;
    public int labelResid;
    
    private ListOption(int iconResId, int labelResid) {
      this.iconResId = iconResId;
      this.labelResid = labelResid;
    }
    
  }
  
  
  public BillListOptionAdapter(Context context, List<ListOption> items) {
    // The text view id lets the base adapter bind its default text into the row. getView then
    // replaces that text.
    super(context, LayoutRes.bill_list_options, IdRes.coffee_row_text, items);
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // The base adapter has already set the row text from the item's toString(), the enum constant
    // name. The label set below replaces it.
    View view = super.getView(position, convertView, parent);
    TextView tvName = (TextView) view.findViewById(IdRes.coffee_row_text);
    ImageView imageView = (ImageView) view.findViewById(IdRes.coffee_row_image);
    ListOption item = getItem(position);
    imageView.setImageResource(item.iconResId);
    tvName.setText(item.labelResid);
    return view;
  }
  
}
