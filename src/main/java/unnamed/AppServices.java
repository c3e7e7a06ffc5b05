package unnamed;

import com.google.inject.ImplementedBy;

/**
 * The app's component, as the photo picker asks for it.
 */
@ImplementedBy(AppContext.class)
public interface AppServices {
}
