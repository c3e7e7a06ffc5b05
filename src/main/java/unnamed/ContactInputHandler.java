/*
 * Item click listener for the contact auto-complete field. A picked suggestion's row id is loaded
 * through the component's contact DAO, and the loaded record is handed to the fragment.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.vj.bills.ui.frag.ContactFragment;

/**
 * A picked suggestion becomes the fragment's selected contact.
 */
public class ContactInputHandler implements AdapterView.OnItemClickListener {

    public final ContactFragment fragment;
    public final BaseActivity activity;
    public final AutoCompleteTextView input;

    public ContactInputHandler(ContactFragment fragment, BaseActivity activity, AutoCompleteTextView input) {
        this.fragment = fragment;
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With a cursor adapter such as ContactSuggestionAdapter, id is the row's _id. The cast
        // requires the activity's component to be an AppComponent2.
        fragment.showContact(((AppComponent2) activity.getComponent()).getContactDao().loadContact(id));
    }
}
