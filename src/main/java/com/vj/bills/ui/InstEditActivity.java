package com.vj.bills.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

import unnamed.AppComponent2;
import unnamed.BaseActivity;
import unnamed.InstanceDao;
import unnamed.R;
import unnamed.StringUtils;

/**
 * Adds (extra sdlfknl = -1) or edits a profile: its name and default currency.
 */
public class InstEditActivity extends BaseActivity implements View.OnClickListener {

    public long instanceId;
    public EditText nameText;
    public Spinner currencySpinner;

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
        instanceId = getIntent().getLongExtra("sdlfknl", -1L);
        nameText = findViewById(R.id.inst_name);
        currencySpinner = findViewById(R.id.inst_currency);
        findViewById(R.id.inst_save).setOnClickListener(this);
        AppComponent2 app = (AppComponent2) getComponent();
        Cursor cursor = app.getCurrencyDao().queryCursor();
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, cursor,
                new String[]{"currSpinnerItem"}, new int[]{android.R.id.text1}, 0);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        currencySpinner.setAdapter(adapter);
        if (instanceId > 0) {
            nameText.setText(app.getInstanceDao().getInstanceName(instanceId));
            long currencyId = app.getInstanceDao().getCurrencyId(instanceId);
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
        if (StringUtils.isEmpty(name)) {
            nameText.setError(getString(R.string.err_empty_text));
            return;
        }
        InstanceDao dao = ((AppComponent2) getComponent()).getInstanceDao();
        dao.saveInstance(instanceId, name, currencySpinner.getSelectedItemId());
        ((AppComponent2) getComponent()).refreshData();
        finishWithResult(RESULT_OK);
    }
}
