/*
 * Marker for DataChangeObserver.Listener in this package, adding no members.
 */
package unnamed;

import com.vj.app.contract.DataChangeObserver;

public interface DataChangeListener extends DataChangeObserver.Listener {
}
