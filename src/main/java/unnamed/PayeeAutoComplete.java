package unnamed;

import android.widget.AutoCompleteTextView;

/**
 * Ties the payee field to its suggestions and to the handler of a picked suggestion.
 */
public class PayeeAutoComplete {

    public PayeeAutoComplete(AutoCompleteTextView input, ContactSuggestionAdapter adapter, ContactInputHandler handler) {
        input.setThreshold(1);
        input.setAdapter(adapter);
        input.setOnItemClickListener(handler);
    }
}
