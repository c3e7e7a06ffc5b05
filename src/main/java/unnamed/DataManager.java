/*
 * Declares accessors for a BillDao, CurrencyDao, BillRepository, FeatureFlags and the instance id.
 */
package unnamed;

public interface DataManager {

    BillDao getBillDao();

    long getInstanceId();

    FeatureFlags getLockStore();

    CurrencyDao getCurrencyDao();

    BillRepository getRecurringDao();
}
