/*
 * Profile editor activity. onCreate reads the instance id from the intent and fills the currency
 * spinner from a currency cursor. For an existing id it also loads the stored name, currency and
 * photo. The photo is handled by a ProfilePhotoTask whose file id follows instanceId and which
 * reports a removal back through this activity as its FileTarget. Saving checks the name, stores
 * the profile, deletes or writes the photo file, refreshes the component's data and finishes with
 * RESULT_OK.
 */
package com.vj.bills.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.vj.bills.ui.helper.PhotoSource;

import java.io.File;
import java.io.IOException;

import unnamed.AppComponent2;
import unnamed.BaseActivity;
import unnamed.FileTarget;
import unnamed.InstanceDao;
import unnamed.PhotoLoadTask;
import unnamed.ProfilePhotoTask;
import unnamed.R;
import unnamed.StringUtils;

/**
 * Adds (extra sdlfknl = -1) or edits a profile: its name, default currency and picture.
 */
public class InstEditActivity extends BaseActivity implements View.OnClickListener, FileTarget {

    public long instanceId;
    public EditText nameText;
    public Spinner currencySpinner;
    public ProfilePhotoTask photoPicker;
    public boolean photoRemoved;

    @Override
    public int getLayoutResId() {
        return R.layout.inst_edit;
    }

    @Override
    public int getTitleResId() {
        return R.string.inst_edit_title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extra the id is -1, which skips the loading below and makes the save create a
        // profile.
        instanceId = getIntent().getLongExtra("sdlfknl", -1L);
        nameText = findViewById(R.id.inst_name);
        currencySpinner = findViewById(R.id.inst_currency);
        findViewById(R.id.inst_save).setOnClickListener(this);
        AppComponent2 app = (AppComponent2) getComponent();
        Cursor cursor = app.getCurrencyDao().queryCursor();
        // The spinner's item ids are the cursor's row ids, which are later compared with the
        // stored currency id and saved as the selected currency.
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, cursor,
                new String[]{"currSpinnerItem"}, new int[]{android.R.id.text1}, 0);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        currencySpinner.setAdapter(adapter);
        final ImageView photo = findViewById(R.id.inst_photo);
        // getFileId reads instanceId each time it is called, so after a new profile is saved the
        // photo is handled under the returned id rather than -1.
        photoPicker = new ProfilePhotoTask(this, photo, getContentResolver()) {
            @Override
            public long getFileId() {
                return instanceId;
            }
        };
        photoPicker.target = this;
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(InstEditActivity.this).setItems(R.array.profile_photo_options,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The index of the tapped option from profile_photo_options is
                                // handed to the task unchanged.
                                photoPicker.onAction(which);
                            }
                        }).show();
            }
        });
        if (instanceId > 0) {
            new PhotoLoadTask(this, photo, instanceId).execute();
            nameText.setText(app.getInstanceDao().getInstanceName(instanceId));
            long currencyId = app.getInstanceDao().getCurrencyId(instanceId);
            // The loop does not stop at a match, so the last matching row is selected. If no row
            // matches, the spinner stays on its first item.
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItemId(i) == currencyId) {
                    currencySpinner.setSelection(i);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        String name = nameText.getText().toString().trim();
        // The name is trimmed first, so text made only of spaces is rejected as empty and nothing
        // is saved.
        if (StringUtils.isEmpty(name)) {
            nameText.setError(getString(R.string.err_empty_text));
            return;
        }
        InstanceDao dao = ((AppComponent2) getComponent()).getInstanceDao();
        // The id is reassigned before the photo steps so that they use the saved profile's id.
        instanceId = dao.saveInstance(instanceId, name, currencySpinner.getSelectedItemId());
        try {
            // The removal is only carried out here: reset merely raised the flag, so cancelling
            // the editor leaves the old file in place.
            if (photoRemoved) {
                new File(photoPicker.buildPhotoPath()).delete();
            }
            if (photoPicker.photoSource != PhotoSource.NONE) {
                photoPicker.writeToStorage();
            }
        } catch (IOException e) {
            analytics.logError("Error saving profile photo: " + e.getMessage(), e);
        }
        ((AppComponent2) getComponent()).refreshData();
        finishWithResult(RESULT_OK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are forwarded, so a cancelled photo pick leaves the task
        // unchanged.
        if (resultCode == RESULT_OK) {
            photoPicker.onActivityResult(requestCode, data);
        }
    }

    @Override
    public long getId() {
        return instanceId;
    }

    @Override
    public String customFileName() {
        // Returning null means no custom file name is supplied for the photo.
        return null;
    }

    @Override
    public void reset(File photo) {
        // Only records the removal; the file is deleted when the profile is saved.
        photoRemoved = true;
    }
}
