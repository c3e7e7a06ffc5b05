/*
 * Lists the saved report files as sorted items and shows a message with either an empty notice or
 * the reports folder path. The fragment adds itself to the data change notifier in onCreate and
 * removes itself in onDestroy, so it gets events only in between. Of those events, only deletion
 * of a report file causes a refresh.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.vj.app.contract.DataChangeObserver;
import com.vj.bills.common.Location;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.inject.Inject;

public class ReportListFragment extends ItemListBaseFragment implements DataChangeObserver.Listener {

    public File reportsDir;
    @Inject
    public DataChangeObserver dataChangeObserver;

    @Override
    public void onDataChanged(DataChangeObserver.EventType type, DataChangeObserver.Operation operation, Object source, Object key) {
        // Other event types, and report-file operations other than Delete, are ignored.
        if (type == DataChangeObserver.EventType.REPORT_FILE) {
            if (operation == DataChangeObserver.Operation.Delete) {
                refresh();
            }
        }
    }

    @Override
    public FileItem[] getItems() {
        File files[] = null;
        try {
            // listFiles returns null when the path is not a readable directory; the resulting
            // NullPointerException is caught below and gives an empty list.
            files = getReportsDir().listFiles();
            ReportFileItem reports[] = new ReportFileItem[files.length];
            for (int i = 0; i < reports.length; ++i) {
                reports[i] = new ReportFileItem(files[i].getName(), files[i].lastModified());
            }
            // Sorting relies on ReportFileItem being Comparable; otherwise Arrays.sort throws
            // ClassCastException, which the catch turns into an empty list.
            Arrays.sort(reports);
            return reports;
        } catch (Exception e) {
            return new ReportFileItem[0];
        }
    }

    @Override
    public void refresh() {
        getItems();
        // With no files only the empty message shows and the base refresh is skipped; otherwise
        // the message names the reports folder.
        if (getItems().length == 0) {
            messageView.setText(getString(StringRes.bill_rpt_charts_saved_empty));
        } else {
            messageView.setText(getString(StringRes.bill_rpt_charts_saved_loc, getReportsDir().getAbsolutePath()));
            super.refresh();
        }
        // The message view is made visible in both branches.
        messageView.setVisibility(View.VISIBLE);
    }

    public final File getReportsDir() {
        if (reportsDir == null) {
            try {
                // The directory is cached after the first success; on failure the cache directory
                // is returned but not stored, so later calls retry the storage lookup.
                reportsDir = AppUtils.getStorageDir(getBaseActivity(), Location.REPORTS, -1);
            } catch (IOException e) {
                try {
                    Crashlytics.logException(e);
                } catch (Throwable t) { }
                return getContext().getCacheDir().getAbsoluteFile();
            }
        }
        return reportsDir;
    }

    @Override
    public void onCreate(Bundle savedState) {
        // Registration happens after the base onCreate, so deletion events can refresh the list
        // from then on.
        super.onCreate(savedState);
        ((DataChangeNotifier) dataChangeObserver).listeners.add(this);
    }

    @Override
    public void onDestroy() {
        // Removing the listener here stops the notifier from calling this fragment after it is
        // destroyed.
        super.onDestroy();
        ((DataChangeNotifier) dataChangeObserver).listeners.remove(this);
    }
}
