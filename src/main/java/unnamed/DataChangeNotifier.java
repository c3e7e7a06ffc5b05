/*
 * Singleton change bus. notifyChange calls every registered listener in registration order, then
 * starts WidgetUpdaterService with the event type's ordinal. onDataChanged and publish both
 * forward to notifyChange, so the notifier can also sit in another observer's listener list and
 * pass events on. Listeners are kept until they are removed from the public list.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.vj.app.contract.DataChangeObserver;
import com.vj.cats.ui.widget.WidgetUpdaterService;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The one change bus: tells every registered listener, then asks the widgets to refresh.
 */
@Singleton
public class DataChangeNotifier implements DataChangeObserver {

    public final List<DataChangeObserver.Listener> listeners = new ArrayList<>();

    @Inject
    public Context context;

    @Override
    public void notifyChange(EventType type, Operation operation, Object oldValue, Object newValue) {
        // The loop walks a copy, so a listener that adds or removes listeners during its callback
        // does not break the iteration.
        for (DataChangeObserver.Listener listener : new ArrayList<>(listeners)) {
            listener.onDataChanged(type, operation, oldValue, newValue);
        }
        // context is filled by injection. While it is null, only the listeners are told.
        if (context != null) {
            // Any exception from starting the service is swallowed. The listeners have already
            // been notified by then.
            try {
                Intent intent = new Intent(context, WidgetUpdaterService.class);
                // The ordinal follows EventType's declaration order, so reordering that enum
                // changes the number the service receives.
                intent.putExtra("SDFDSFWEsdf", type.ordinal());
                context.startService(intent);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onDataChanged(EventType type, Operation operation, Object oldValue, Object newValue) {
        notifyChange(type, operation, oldValue, newValue);
    }

    public void publish(EventType type, Operation operation, Object oldValue, Object newValue) {
        notifyChange(type, operation, oldValue, newValue);
    }
}
