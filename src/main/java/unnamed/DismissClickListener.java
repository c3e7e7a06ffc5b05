/*
 * Dialog click handler that dismisses the dialog for whichever button is pressed; the Calculator
 * given to the constructor is not kept.
 */
package unnamed;

import android.content.DialogInterface;

import com.vj.calculator.Calculator;

/**
 * Covenience on click listener
 */
public class DismissClickListener implements DialogInterface.OnClickListener {

    public DismissClickListener(Calculator calculator) {
    }
    @Override
    public void onClick(DialogInterface dialog, int option) {
        dialog.dismiss();
    }
}
