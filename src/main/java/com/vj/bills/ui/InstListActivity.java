/*
 * Profile list activity. The list is requeried from InstanceDao on each onResume, so names added
 * or changed in InstEditActivity appear on return. The adapter's item ids are the cursor's row
 * ids, which the click handlers pass on as instance ids.
 */
package com.vj.bills.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.vj.app.contract.NavigationDrawer;

import javax.inject.Inject;

import unnamed.AppComponent2;
import unnamed.BaseActivity;
import unnamed.DrawerState;
import unnamed.R;

/**
 * The profiles: tapping one makes it the selected profile and opens the startup screen; a long
 * tap edits it; the button adds one.
 */
public class InstListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, View.OnClickListener {

    @Inject
    public NavigationDrawer drawer;

    public ListView listView;

    @Override
    public int getLayoutResId() {
        return R.layout.inst_list;
    }

    @Override
    public int getTitleResId() {
        return R.string.prefTitleManageInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = findViewById(R.id.inst_list);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        findViewById(R.id.inst_add).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Cursor cursor = ((AppComponent2) getComponent()).getInstanceDao().queryInstances();
        listView.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, cursor,
                new String[]{"instName"}, new int[]{android.R.id.text1}, 0));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection is stored and the data refreshed before the startup screen opens, so that
        // screen sees the newly selected profile.
        prefs.selectInstance(id);
        ((AppComponent2) getComponent()).refreshData();
        ((DrawerState) drawer).openScreen(prefs.getStartupScreen());
        // Finishing removes the list from the back stack once a profile is chosen.
        finish();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(this, InstEditActivity.class).putExtra("sdlfknl", id));
        // Returning true consumes the long press, so the normal click handler does not also run.
        return true;
    }

    @Override
    public void onClick(View v) {
        // An id of -1 makes InstEditActivity create a profile instead of editing one.
        startActivity(new Intent(this, InstEditActivity.class).putExtra("sdlfknl", -1L));
    }
}
