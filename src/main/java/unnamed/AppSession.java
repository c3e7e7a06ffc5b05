/*
 * A DataManager that also hands out the bill repository through getStore.
 */
package unnamed;

public interface AppSession extends DataManager {

    BillRepository getStore();
}
