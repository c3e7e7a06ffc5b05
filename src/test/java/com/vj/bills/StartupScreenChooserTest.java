/*
 * Robolectric test that opens StartupScreenChooser and checks it lists every drawer item but one.
 * It then clicks the BillsPaid row and expects an OK result with BillsPaid stored as the startup
 * screen in AppSettings.
 */
package com.vj.bills;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.vj.bills.ui.frag.BillsDrawerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import roboguice.RoboGuice;
import unnamed.AppSettings;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class StartupScreenChooserTest {

    @Test
    public void pickedScreenIsStoredAndReturned() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartupScreenChooser.class)
                .putExtra("SHOW_NOTE", false);
        StartupScreenChooser chooser = Robolectric.buildActivity(StartupScreenChooser.class, intent).setup().get();
        ListView list = chooser.findViewById(R.id.startup_list);
        // Exactly one enum entry must be left out, as getScreens does with separators.
        assertEquals(BillsDrawerItem.values().length - 1, list.getAdapter().getCount());
        // Clicking at BillsPaid's ordinal hits BillsPaid only if no skipped entry comes before it
        // in the enum, since the rows have no separators.
        list.performItemClick(null, BillsDrawerItem.BillsPaid.ordinal(), 0);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        AppSettings settings = RoboGuice.getInjector(chooser).getInstance(AppSettings.class);
        assertEquals(BillsDrawerItem.BillsPaid, settings.getStartupScreen());
    }
}
