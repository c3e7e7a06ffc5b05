package unnamed;

import com.google.inject.Binder;
import com.google.inject.Module;

/**
 * Base of the app's Guice modules. Not an AbstractModule, whose configure(Binder) is final.
 */
public abstract class BaseModule implements Module {

    @Override
    public abstract void configure(Binder binder);
}
