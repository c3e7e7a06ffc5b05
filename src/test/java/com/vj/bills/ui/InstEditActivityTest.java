/*
 * Robolectric tests that drive the profile screens end to end: creating a profile in
 * InstEditActivity and selecting it in InstListActivity, setting a profile photo from the gallery
 * or the camera and then viewing or removing it, and reaching the editor from the settings screen.
 * Each test builds real activities, clicks their views and checks the outcome through the instance
 * DAO and settings fetched from the RoboGuice injector or the app component. The photo tests share
 * choosePhotoOption, which opens the editor for profile 1 and taps one row of the photo dialog. As
 * the tests use them, rows 0 to 3 view, take with the camera, pick from the gallery and remove the
 * photo.
 */
package com.vj.bills.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import androidx.appcompat.app.AlertDialog;
import com.vj.app.contract.NavigationDrawer;
import com.vj.bills.ui.preferences.Preferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import roboguice.RoboGuice;
import unnamed.ActivityComponent;
import unnamed.AppComponent2;
import unnamed.AppSettings;
import unnamed.DrawerState;
import unnamed.GeneralSettingsFragment;
import unnamed.PaidFlags;
import unnamed.R;
import unnamed.SharedFiles;

@RunWith(RobolectricTestRunner.class)
public class InstEditActivityTest {

    @Before
    public void setUp() {
        // Runs before every test so SharedFiles starts each test without provider folders left
        // over from an earlier one.
        SharedFiles.forgetProviderFolders();
    }

    @Test
    public void addedProfileIsSavedAndCanBeSelected() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstEditActivity.class)
                .putExtra("sdlfknl", -1L);
        // setup() carries the activity through create, start and resume, so its views exist before
        // they are filled in and clicked.
        InstEditActivity edit = Robolectric.buildActivity(InstEditActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.inst_name)).setText("Work");
        edit.findViewById(R.id.inst_save).performClick();
        AppComponent2 component = (AppComponent2) RoboGuice.getInjector(edit).getInstance(ActivityComponent.class);
        // Two rows means the profile that was already there plus the one just saved, so a -1 id
        // makes the editor insert a new profile.
        assertEquals(2, component.getInstanceDao().getCount());

        InstListActivity list = Robolectric.buildActivity(InstListActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.inst_list);
        // Row 0 is the existing profile and row 1 the new one; the id comes from the adapter so
        // the click passes the real database id.
        long workId = listView.getAdapter().getItemId(1);
        listView.performItemClick(null, 1, workId);
        // The list click must store the tapped profile as the selected one in AppSettings, so its
        // name reads back as "Work".
        assertEquals("Work", component.getInstanceDao().getInstanceName(
                RoboGuice.getInjector(edit).getInstance(AppSettings.class).getSelectedInstanceId()));
    }

    /**
     * Opens the editor for the existing profile 1, taps the photo view and clicks row option of
     * the dialog that tap shows; the caller inspects or saves the returned editor.
     */
    private static InstEditActivity choosePhotoOption(int option) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstEditActivity.class).putExtra("sdlfknl", 1L);
        InstEditActivity edit = Robolectric.buildActivity(InstEditActivity.class, intent).setup().get();
        edit.findViewById(R.id.inst_photo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, option, option);
        return edit;
    }

    @Test
    public void galleryPhotoIsStoredAsProfilePictureAndRemoved() throws Exception {
        // Writes a 20x20 JPEG into the cache directory to stand in for the image chosen in the
        // gallery.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Uri uri = Uri.parse("content://media/external/images/1");
        // Registers that file's bytes as the content behind the media URI, so the activity reads
        // the test image when it opens the URI.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new FileInputStream(picked));
        InstEditActivity edit = choosePhotoOption(2);
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Returns the URI as the picker's result, the way a gallery app would.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        edit.findViewById(R.id.inst_save).performClick();
        File stored = ((DrawerState) RoboGuice.getInjector(edit).getInstance(NavigationDrawer.class)).getPhotoFile(1);
        // Equal sizes show that the picked bytes were copied unchanged into profile 1's photo
        // file.
        assertEquals(picked.length(), stored.length());

        // A fresh editor with option 3 (remove) followed by a save must delete the stored photo.
        choosePhotoOption(3).findViewById(R.id.inst_save).performClick();
        assertFalse(stored.exists());
    }

    @Test
    public void cameraPhotoIsStoredAsProfilePictureAndViewed() throws Exception {
        // Uses the camera setup from BillDetailActivityTest before option 1 starts a capture.
        BillDetailActivityTest.installCamera(RuntimeEnvironment.getApplication());
        InstEditActivity edit = choosePhotoOption(1);
        Intent capture = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the camera app writes the photo where it was asked to
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes the image itself, since no camera app runs.
        File shot = edit.photoPicker.getOutputFile();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The EXTRA_OUTPUT URI must resolve to the same file the picker reads, checked by
        // comparing sizes.
        assertEquals(shot.length(), SharedFiles.sizeOf(output));
        // Null data: a capture result carries no URI, so the editor has to read the file it asked
        // the camera to fill.
        shadowOf(edit).receiveResult(capture, Activity.RESULT_OK, null);
        edit.findViewById(R.id.inst_save).performClick();
        File stored = ((DrawerState) RoboGuice.getInjector(edit).getInstance(NavigationDrawer.class)).getPhotoFile(1);
        assertTrue(stored.length() > 0);

        // the capture intent stays in the started list; the view is started later, off the main thread
        shadowOf(edit).clearNextStartedActivities();
        edit = choosePhotoOption(0);
        Intent view = null;
        // Polls up to 50 times, about a second, idling the main looper each round until the view
        // intent shows up; if it never does, view stays null and the next line fails.
        for (int i = 0; i < 50 && view == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            view = shadowOf(edit).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // the viewer app reads the stored photo through the uri it was given; a file uri would not leave the app
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("content", view.getScheme());
        // The content URI must resolve to the stored photo, checked by size.
        assertEquals(stored.length(), SharedFiles.sizeOf(view.getData()));
    }

    @Test
    public void manageProfilesFromSettingsEditsAProfile() {
        PaidFlags.install(RuntimeEnvironment.getApplication());
        Preferences settings = Robolectric.buildActivity(Preferences.class).setup().get();
        AppComponent2 component = (AppComponent2) settings.getComponent();
        // Inserts a second profile directly and keeps its new id, so the list built below has two
        // rows.
        long work = component.getInstanceDao().saveInstance(-1, "Work", 1);
        GeneralSettingsFragment page = settings.findPagerFragment(GeneralSettingsFragment.class, 0, true);
        // The manage-profiles preference starts InstListActivity; its intent is taken from the
        // settings shadow to build the list.
        page.findPreference(settings.getString(R.string.prefKeyManageInstance)).performClick();

        InstListActivity list = Robolectric.buildActivity(InstListActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ListView listView = list.findViewById(R.id.inst_list);
        assertEquals(2, listView.getAdapter().getCount());
        assertEquals(work, listView.getAdapter().getItemId(1));
        // A long click on row 1 must start the editor for that profile.
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, 1, work);

        InstEditActivity edit = Robolectric.buildActivity(InstEditActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The editor must load the saved name before it is changed.
        assertEquals("Work", edit.nameText.getText().toString());
        edit.nameText.setText("Office");
        edit.findViewById(R.id.inst_save).performClick();
        assertEquals("Office", component.getInstanceDao().getInstanceName(work));
        // The rename updates the existing row rather than inserting one, so the count stays at
        // two.
        assertEquals(2, component.getInstanceDao().getCount());
    }
}
