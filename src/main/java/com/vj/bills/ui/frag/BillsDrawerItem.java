/*
 * Entries of the bills navigation drawer. Each constant carries an icon, a label, a separator flag
 * and an optional bill screen. The drawer position is the ordinal, and an entry has a counter
 * exactly when it has a bill screen. getMetadata and getScreen both return that screen.
 */
package com.vj.bills.ui.frag;

import com.vj.bills.ui.helper.BillScreen;

import unnamed.DrawableRes;
import unnamed.IconLabel;
import unnamed.StringRes;

public enum BillsDrawerItem implements IconLabel {
  Dashboard(DrawableRes.ic_vector_dashboard, StringRes.dashboard_title, false, null),
  
  Calendar(DrawableRes.ic_vector_calendar, StringRes.title_activity_calendar, false, null),
  
  /**
   * Entries built with a BillScreen (upcoming, overdue, unpaid, paid and recurring) are the five
   * for which hasCounter is true.
   */
  BillsUpcome(DrawableRes.ic_vector_clock, StringRes.title_bill_upcoming, false, BillScreen.Upcoming),
  
  BillsOver(DrawableRes.ic_vector_attention, StringRes.title_bill_overdue, false, BillScreen.Overdue),
  BillsUnpaid(DrawableRes.ic_vector_box_untick, StringRes.title_bill_unpaid, false, BillScreen.Unpaid),
  BillsPaid(DrawableRes.ic_vector_box_tick, StringRes.title_bill_paid, false, BillScreen.Paid),
  BillsReportChart(DrawableRes.ic_vector_barchart, StringRes.title_bills_report, false, null),
  BillsReportList(DrawableRes.ic_vector_list, StringRes.title_bills_list, false, null),
  /**
   * The single separator entry; it has no icon resource (0) and no screen.
   */
  Setting(0, StringRes.drawer_settings_sep, true, null),
  BillsRecur(DrawableRes.ic_vector_recur, StringRes.recurring, false, BillScreen.Recurr),
  Categories(DrawableRes.ic_vector_cats, StringRes.manage_categories, false, null),
  Contacts(DrawableRes.ic_vector_contacts, StringRes.contacts_and_groups_label, false, null),
  Settings(DrawableRes.ic_vector_settings, StringRes.drawer_settings, false, null),
  
  EmailSupport(DrawableRes.ic_vector_contact, StringRes.email_dev, false, null)
  
  ;
  
  @Override
  public int iconResid() {
    return iconResid;
  }
  
  @Override
  public int lableResid() {
    return labelResid;
  }
  
  /**
   * The position is the declaration order, so reordering or inserting constants shifts every later
   * drawer position.
   */
  public int position() {
    return ordinal();
  }
  
  public Object getMetadata() {
    return getScreen();
  }
  
  /**
   * Returns true only for the five entries built with a BillScreen.
   */
  public Boolean hasCounter() {
    return this.metadata != null;
  }
  
  public int iconResid;
  public int labelResid;
  public BillScreen metadata;
  public Boolean seprator;
  
  private BillsDrawerItem(int iconResid, int labelResid, Boolean seprator, BillScreen metadata) {
    this.iconResid = iconResid;
    this.labelResid = labelResid;
    this.metadata = metadata;
    this.seprator = seprator;
  }
  
  public Boolean isSeprator() {
    return seprator;
  }
  
  public BillScreen getScreen() {
    return metadata;
  }
  
  
}
