/*
 * Abstract ContactGroupDao subclass that passes the context and database helper straight through.
 */
package unnamed;

import android.content.Context;

public abstract class DebtorRepository extends ContactGroupDao {
    public DebtorRepository(Context context, DbHelper helper) {
        super(context, helper);
    }
}
