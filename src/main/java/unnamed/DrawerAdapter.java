package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * Listener of a toolbar drop-down that passes on only a change of the chosen entry, not the
 * selection the spinner reports again when it is laid out.
 */
public abstract class DrawerAdapter implements AdapterView.OnItemSelectedListener {

    public final Spinner spinner;
    public int lastPosition;

    public DrawerAdapter(Spinner spinner) {
        this.spinner = spinner;
        lastPosition = spinner.getSelectedItemPosition();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == lastPosition) {
            return;
        }
        lastPosition = position;
        onSpinnerItemSelected(parent, view, position, id);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    public abstract void onSpinnerItemSelected(AdapterView<?> parent, View view, int position, long id);
}
