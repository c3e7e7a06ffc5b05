/*
 * Passes each spinner selection position to the helper's provider as its selected index; the
 * spinner itself is handed to DrawerAdapter.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

public class SpinnerItemSelectedListener extends DrawerAdapter
{
    public final DrawerHelper helper;

    public SpinnerItemSelectedListener(DrawerHelper helper, Spinner spinner)
    {
        super(spinner);
        this.helper = helper;
    }

    @Override
    public void onSpinnerItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        helper.provider.setSelectedIndex(position);
    }
}
