/*
 * Guice binds this to AppPulseHolder unless a module binds it otherwise.
 */
package unnamed;

import com.google.inject.ImplementedBy;

@ImplementedBy(AppPulseHolder.class)
public interface AppPulseProvider {
}
