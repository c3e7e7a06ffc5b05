/*
 * Holds the RecurringBill being edited, the save button and the populating flag shared with the
 * field validators. onItemChanged enables saving, and hideKeyboard closes the soft keyboard.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.vj.bills.db.data.Repeat;

/**
 * Screen editing one recurrence; its field validators write accepted values into the item.
 */
public abstract class EditItemActivity extends AppCompatActivity {

    public RecurringBill item;
    public Button saveButton;
    public boolean populating;

    /**
     * Static and reads owner.item, so item must be set before this is called.
     */
    public static boolean isDayOfMonthMode(EditItemActivity owner) {
        return owner.item.repeat == Repeat.DAYOFMONTH;
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        // With no focused view there is no window token to use, so the keyboard is left as it is.
        if (focus != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    focus.getWindowToken(), 0);
        }
    }

    public void onItemChanged() {
        saveButton.setEnabled(true);
    }
}
