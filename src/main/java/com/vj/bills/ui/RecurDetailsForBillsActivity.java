package com.vj.bills.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.vj.bills.db.data.Repeat;

import unnamed.ArrayRes;
import unnamed.RecurringBill;

/**
 * Edits a recurrence (extra "recurrEntity"): repeat, every, next date (yyyyMMdd), days from bill
 * to due date, and the end (a count below 99999, a yyyyMMdd date, or empty for none). OK returns
 * the edited recurrence in the same extra.
 */
public class RecurDetailsForBillsActivity extends AppCompatActivity implements View.OnClickListener {

    public RecurringBill item;
    public Spinner repeatSpinner;
    public EditText frequencyText, startText, dueDaysText, endText;
    public Button okButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item = (RecurringBill) getIntent().getSerializableExtra("recurrEntity");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        repeatSpinner = new Spinner(this);
        repeatSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(ArrayRes.repeat_array)));
        repeatSpinner.setSelection(item.repeat.ordinal());
        layout.addView(repeatSpinner);
        frequencyText = addField(layout, String.valueOf(item.frequency));
        startText = addField(layout, String.valueOf(item.startDateKey));
        dueDaysText = addField(layout, String.valueOf(item.dueDays));
        endText = addField(layout, item.dueDate > 0 ? String.valueOf(item.dueDate) : "");
        okButton = new Button(this);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(this);
        layout.addView(okButton);
        setContentView(layout);
    }

    public EditText addField(LinearLayout layout, String value) {
        EditText field = new EditText(this);
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        field.setText(value);
        layout.addView(field);
        return field;
    }

    @Override
    public void onClick(View v) {
        try {
            item.repeat = Repeat.values()[repeatSpinner.getSelectedItemPosition()];
            item.frequency = Integer.parseInt(frequencyText.getText().toString());
            item.startDateKey = Integer.parseInt(startText.getText().toString());
            item.dueDays = Integer.parseInt(dueDaysText.getText().toString());
            String end = endText.getText().toString().trim();
            item.dueDate = end.isEmpty() ? -1 : Integer.parseInt(end);
        } catch (NumberFormatException e) {
            frequencyText.setError(getString(unnamed.R.string.warn_invalid_no));
            return;
        }
        item.active = true;
        setResult(RESULT_OK, new Intent().putExtra("recurrEntity", item));
        finish();
    }
}
