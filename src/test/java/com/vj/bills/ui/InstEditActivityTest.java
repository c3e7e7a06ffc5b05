package com.vj.bills.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import androidx.appcompat.app.AlertDialog;
import com.vj.app.contract.NavigationDrawer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import roboguice.RoboGuice;
import unnamed.ActivityComponent;
import unnamed.AppComponent2;
import unnamed.AppSettings;
import unnamed.DrawerState;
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

    private static InstEditActivity choosePhotoOption(int option) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstEditActivity.class).putExtra("sdlfknl", 1L);
        InstEditActivity edit = Robolectric.buildActivity(InstEditActivity.class, intent).setup().get();
        edit.findViewById(R.id.inst_photo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, option, option);
        return edit;
    }

    @Test
    public void galleryPhotoIsStoredAsProfilePictureAndRemoved() throws Exception {
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Uri uri = Uri.parse("content://media/external/images/1");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new FileInputStream(picked));
        InstEditActivity edit = choosePhotoOption(2);
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        edit.findViewById(R.id.inst_save).performClick();
        File stored = ((DrawerState) RoboGuice.getInjector(edit).getInstance(NavigationDrawer.class)).getPhotoFile(1);
        assertEquals(picked.length(), stored.length());

        choosePhotoOption(3).findViewById(R.id.inst_save).performClick();
        assertFalse(stored.exists());
    }
}
