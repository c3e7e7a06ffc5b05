package com.vj.app.contract;

import com.google.inject.ImplementedBy;

import unnamed.DataChangeNotifier;

/**
 * Change bus of the data layer: the DAOs report every insert, update and delete, and the
 * registered listeners hear of it.
 */
@ImplementedBy(DataChangeNotifier.class)
public interface DataChangeObserver {

    /**
     * The ordinal travels in the widget update intent: keep the order.
     */
    enum EventType {
        ACCOUNT, ATTACHMENT, BILL, CATEGORY, CONTACT, LABEL, REPORT_FILE, TRANSACTION
    }

    enum Operation {
        Insert, Update, Delete
    }

    interface Listener {
        void onDataChanged(EventType type, Operation operation, Object oldValue, Object newValue);
    }

    void notifyChange(EventType type, Operation operation, Object oldValue, Object newValue);

    void onDataChanged(EventType type, Operation operation, Object oldValue, Object newValue);
}
