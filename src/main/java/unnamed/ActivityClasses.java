/*
 * Central registry of the activity, service and receiver classes the app starts, so callers ask
 * for a Class here instead of naming it. Each getter returns a built-in default. A concrete
 * subclass may override any non-final getter to substitute another class within the declared
 * bound. The getters for the startup chooser, the access-denied screen, the notification service
 * and the smart-bills service are final and fixed. Being abstract, the class is used only through
 * a subclass, and it holds no state, so its getters can be called in any order.
 */
package unnamed;

import com.vj.bills.StartupScreenChooser;
import com.vj.bills.service.BackupService;
import com.vj.bills.service.HouseKeeperSetupService;
import com.vj.bills.service.HouseKeepingReceiver;
import com.vj.bills.service.NotificationService;
import com.vj.bills.service.Receiver4Backup;
import com.vj.bills.service.Receiver4Notification;
import com.vj.bills.service.SmartBillsService;
import com.vj.bills.ui.BillDetailActivity;
import com.vj.bills.ui.BillListActivity;
import com.vj.bills.ui.BillReportList;
import com.vj.bills.ui.CalendarBill;
import com.vj.bills.ui.InstListActivity;
import com.vj.bills.ui.RecurBillConfListActivity;
import com.vj.bills.ui.RecurBillsListActivity;
import com.vj.bills.ui.categories.CatListActivity;
import com.vj.bills.ui.contacts.ContactDetailActivity;
import com.vj.bills.ui.contacts.ContactsGroupsListActivity;
import com.vj.bills.ui.contacts.GroupDetailActivity;
import com.vj.bills.ui.dashboard.DashboardActivity;
import com.vj.bills.ui.labels.LabelDetailActivity;
import com.vj.bills.ui.labels.LabelListActivity;
import com.vj.bills.ui.preferences.Preferences;
import com.vj.bills.ui.reports.BillCategoryWiseChartActivity;
import com.vj.bills.ui.reports.BillsReportsAndChartsActivity;
import com.vj.cats.ui.AccessDenied;
import com.vj.cats.ui.CatDetailActivity;
import com.vj.cats.ui.features.FeaturesComparisonActivity;
import com.vj.cats.ui.features.FeaturesSubscriptionActivity;
import com.vj.cats.ui.welcome.WelcomeActivity;
import com.vj.cats.ui.widget.WidgetUpdaterService;

public abstract class ActivityClasses implements ActivityClassSource {
	/**
	 * A bound such as Class<? extends RecurBillsListActivity> lets an override return only that
	 * class or one of its subclasses, so callers can rely on the declared type.
	 */
	public Class<? extends RecurBillsListActivity> getRecurBillsListActivity() {
		return RecurBillsListActivity.class;
	}

	public Class<? extends Preferences> getPreferencesActivity() {
		return Preferences.class;
	}

	/**
	 * Final, so every subclass returns this same startup chooser class.
	 */
	public final Class<? extends StartupScreenChooser> getStartupScreenChooser() {
		return StartupScreenChooser.class;
	}

	/**
	 * The bound is BaseActivity2 rather than WelcomeActivity, so an override may return any
	 * BaseActivity2 subclass as the welcome screen, not just a WelcomeActivity subclass.
	 */
	public Class<? extends BaseActivity2> getWelcomeActivity() {
		return WelcomeActivity.class;
	}

	public Class<? extends WidgetUpdaterService> getWidgetUpdaterService() {
		return WidgetUpdaterService.class;
	}

	/**
	 * Final as well, so the access-denied screen is the same for every subclass.
	 */
	public final Class<? extends AccessDenied> getAccessDeniedActivity() {
		return AccessDenied.class;
	}

	public Class<? extends BillsReportsAndChartsActivity> getBillsReportsAndChartsActivity() {
		return BillsReportsAndChartsActivity.class;
	}

	public Class<? extends BillDetailActivity> getBillDetailActivity() {
		return BillDetailActivity.class;
	}

	public Class<? extends BillListActivity> getBillListActivity() {
		return BillListActivity.class;
	}

	public Class<? extends BillReportList> getBillReportListActivity() {
		return BillReportList.class;
	}

	public Class<? extends BillCategoryWiseChartActivity> getBillCategoryWiseChartActivity() {
		return BillCategoryWiseChartActivity.class;
	}

	public Class<? extends CalendarBill> getCalendarBillActivity() {
		return CalendarBill.class;
	}

	public Class<? extends CatDetailActivity> getCatDetailActivity() {
		return CatDetailActivity.class;
	}

	public Class<? extends CatListActivity> getCatListActivity() {
		return CatListActivity.class;
	}

	public Class<? extends ContactDetailActivity> getContactDetailActivity() {
		return ContactDetailActivity.class;
	}

	public Class<? extends ContactsGroupsListActivity> getContactsGroupsListActivity() {
		return ContactsGroupsListActivity.class;
	}

	/**
	 * The bound is DrawerActivity, not DashboardActivity, so an override may supply any
	 * drawer-based activity as the dashboard.
	 */
	public Class<? extends DrawerActivity> getDashboardActivity() {
		return DashboardActivity.class;
	}

	public Class<? extends FeaturesSubscriptionActivity> getFeaturesSubscriptionActivity() {
		return FeaturesSubscriptionActivity.class;
	}

	public Class<? extends FeaturesComparisonActivity> getFeaturesComparisonActivity() {
		return FeaturesComparisonActivity.class;
	}

	/**
	 * Services and broadcast receivers are looked up through the same kind of getter, so an
	 * override here changes which component class the app refers to for that role.
	 */
	public Class<? extends BackupService> getBackupService() {
		return BackupService.class;
	}

	public Class<? extends HouseKeeperSetupService> getHouseKeeperSetupService() {
		return HouseKeeperSetupService.class;
	}

	public Class<? extends HouseKeepingReceiver> getHouseKeepingReceiver() {
		return HouseKeepingReceiver.class;
	}

	/**
	 * Final, like the smart-bills service getter below, so neither of these two service classes
	 * can be replaced by a subclass.
	 */
	public final Class<? extends NotificationService> getNotificationService() {
		return NotificationService.class;
	}

	public Class<? extends Receiver4Backup> getReceiver4Backup() {
		return Receiver4Backup.class;
	}

	public Class<? extends Receiver4Notification> getReceiver4Notification() {
		return Receiver4Notification.class;
	}

	public final Class<? extends SmartBillsService> getSmartBillsService() {
		return SmartBillsService.class;
	}

	public Class<? extends GroupDetailActivity> getGroupDetailActivity() {
		return GroupDetailActivity.class;
	}

	public Class<? extends InstListActivity> getInstListActivity() {
		return InstListActivity.class;
	}

	public Class<? extends LabelDetailActivity> getLabelDetailActivity() {
		return LabelDetailActivity.class;
	}

	public Class<? extends LabelListActivity> getLabelListActivity() {
		return LabelListActivity.class;
	}

	public Class<? extends RecurBillConfListActivity> getRecurBillConfListActivity() {
		return RecurBillConfListActivity.class;
	}
}
