package unnamed;

import com.vj.bills.db.data.AbstractItem;

/**
 * A host told when the user switches an amount between pay and receive.
 */
public interface TypeChangeListener {

    default void onTypeChanged(AbstractItem.Type type) {
        onItemTypeSelected(type);
    }

    default void onItemTypeSelected(AbstractItem.Type type) {
    }
}
