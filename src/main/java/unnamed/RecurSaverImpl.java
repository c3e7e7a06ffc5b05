/*
 * Injectable DefaultRecurSaver whose constructor the injector supplies with a Context.
 */
package unnamed;

import android.content.Context;

import javax.inject.Inject;

public class RecurSaverImpl extends DefaultRecurSaver {

    @Inject
    public RecurSaverImpl(Context context) {
        super(context);
    }
}
