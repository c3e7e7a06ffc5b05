package unnamed;

import com.google.inject.ImplementedBy;

/**
 * Creates the bills of the recurring-bill templates.
 */
@ImplementedBy(RecurSaverImpl.class)
public interface RecurSaver {

    void save();
}
