package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.vj.cats.common.exception.NoDataException;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the default account of an instance, and looks up the contact and currency code that
 * a bill reminder shows.
 */
public class AccountFactory extends BaseDao<DbHelper> {

    public AccountFactory(Context context, DbHelper helper) {
        super(context, helper, -1L);
    }

    /**
     * One account; a multi-currency instance leaves the account currency open (0), otherwise it
     * takes the first currency.
     */
    public static List<Account> createAccounts(long isMultiCurr, Context context) {
        List<Account> accounts = new ArrayList<>();
        accounts.add(new Account(context.getString(R.string.default_account_name), isMultiCurr > 0 ? 0 : 1, 0));
        return accounts;
    }

    public BillRecord findContact(long contactId) {
        BillRecord contact = getBillRecord(contactId);
        return contact != null ? contact : new BillRecord(contactId, "");
    }

    public String getCurrencyCode(long currencyId) throws NoDataException {
        Cursor c = database.query("currency", new String[]{"currCode"}, "_id = ?",
                new String[]{String.valueOf(currencyId)}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                throw new NoDataException("No currency " + currencyId);
            }
            return c.getString(0);
        } finally {
            c.close();
        }
    }
}
