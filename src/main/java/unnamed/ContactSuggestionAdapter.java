/*
 * Cursor adapter that is also its own filter query provider. Each change of the typed text runs
 * runQuery, which asks the contact DAO for the current instance's contacts matching the text. The
 * cName column is shown in the dropdown and is the text written into the field when a row is
 * picked.
 */
package unnamed;

import android.database.Cursor;
import android.widget.FilterQueryProvider;
import android.widget.SimpleCursorAdapter;

/**
 * Payee names of the current instance that match the typed text.
 */
public class ContactSuggestionAdapter extends SimpleCursorAdapter implements FilterQueryProvider {

    public final BaseActivity activity;

    public ContactSuggestionAdapter(BaseActivity activity, Cursor cursor) {
        super(activity, android.R.layout.simple_dropdown_item_1line, cursor, new String[]{"cName"},
                new int[]{android.R.id.text1}, 0);
        this.activity = activity;
        // Registering itself makes the adapter's filter call runQuery for every new constraint.
        // Android runs that filtering off the main thread.
        setFilterQueryProvider(this);
    }

    @Override
    public Cursor runQuery(CharSequence constraint) {
        AppComponent2 component = (AppComponent2) activity.getComponent();
        // A null constraint, for example a cleared field, is passed on as null and not as an empty
        // string.
        return component.getContactDao().queryContactsByName(component.getInstanceId(),
                constraint == null ? null : constraint.toString());
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        // Throws if a cursor from runQuery lacks the cName column.
        return cursor.getString(cursor.getColumnIndexOrThrow("cName"));
    }
}
