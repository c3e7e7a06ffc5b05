/*
 * Activity that lists the startup screens offered by StartupScreenDialogs and saves the one tapped
 * as the startup screen. onCreate fills the screens field and builds the adapter labels from that
 * same list, so a list position indexes both.
 */
package com.vj.bills;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vj.bills.ui.frag.BillsDrawerItem;

import java.util.List;

import unnamed.BaseActivity;
import unnamed.R;
import unnamed.StartupScreenDialogs;

/**
 * Lists the screens the app can start with; picking one stores it and returns RESULT_OK.
 * Extra SHOW_NOTE shows the explanation above the list.
 */
public class StartupScreenChooser extends BaseActivity implements AdapterView.OnItemClickListener {

    public List<BillsDrawerItem> screens;

    @Override
    public int getLayoutResId() {
        return R.layout.startup_screen_chooser;
    }

    @Override
    public int getTitleResId() {
        return R.string.startup_screen_title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SHOW_NOTE defaults to false, so without the extra the note is GONE and takes no space in
        // the layout.
        findViewById(R.id.startup_note).setVisibility(getIntent().getBooleanExtra("SHOW_NOTE", false) ? View.VISIBLE : View.GONE);
        screens = StartupScreenDialogs.getScreens();
        ListView list = findViewById(R.id.startup_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, StartupScreenDialogs.getLabels(this, screens)));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes screens directly because getLabels was given that list in the same
        // order.
        prefs.setStartupScreen(screens.get(position));
        finishWithResult(RESULT_OK);
    }
}
