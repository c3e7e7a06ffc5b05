package com.vj.bills.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import roboguice.RoboGuice;
import unnamed.ActivityComponent;
import unnamed.AppComponent2;
import unnamed.AppSettings;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class InstEditActivityTest {

    @Test
    public void addedProfileIsSavedAndCanBeSelected() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstEditActivity.class)
                .putExtra("sdlfknl", -1L);
        InstEditActivity edit = Robolectric.buildActivity(InstEditActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.inst_name)).setText("Work");
        edit.findViewById(R.id.inst_save).performClick();
        AppComponent2 component = (AppComponent2) RoboGuice.getInjector(edit).getInstance(ActivityComponent.class);
        assertEquals(2, component.getInstanceDao().getCount());

        InstListActivity list = Robolectric.buildActivity(InstListActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.inst_list);
        long workId = listView.getAdapter().getItemId(1);
        listView.performItemClick(null, 1, workId);
        assertEquals("Work", component.getInstanceDao().getInstanceName(
                RoboGuice.getInjector(edit).getInstance(AppSettings.class).getSelectedInstanceId()));
    }
}
