/*
 * Contract for the selected instance id, its data access, reload and refresh.
 */
package unnamed;

public interface ActivityComponentImpl {

    long getSelectedId();

    InstanceDao getInstanceStore();

    void reloadInstance();

    void refreshData();

    BillDao getSummary();

    long getDefaultCategoryId();

    long getSecondaryCategoryId();
}
