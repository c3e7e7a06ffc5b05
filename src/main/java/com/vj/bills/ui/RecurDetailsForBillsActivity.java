/*
 * Recurrence editor activity whose form is built in code. onCreate takes the RecurringBill from
 * the intent, fills a repeat spinner and five numeric fields from it, and attaches validators to
 * the every, day-of-month and due-days fields. The spinner writes item.repeat as soon as it
 * changes, while the other fields reach item only when OK passes the validators. OK then parses
 * the fields, moves the start date to the chosen day of month in day-of-month mode, marks the item
 * active and returns it.
 */
package com.vj.bills.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.vj.bills.db.data.Repeat;

import org.joda.time.LocalDateTime;

import unnamed.ArrayRes;
import unnamed.DateUtils;
import unnamed.DayOfMonthValidator;
import unnamed.EditItemActivity;
import unnamed.FieldValidator;
import unnamed.IntegerFieldValidator;
import unnamed.RepeatingItem;

/**
 * Edits a recurrence (extra "recurrEntity"): repeat, every, next date (yyyyMMdd), day of month
 * (for the day-of-month repeat), days from bill to due date, and the end (a count below 99999, a
 * yyyyMMdd date, or empty for none). OK returns the edited recurrence in the same extra.
 */
public class RecurDetailsForBillsActivity extends EditItemActivity
        implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    public Spinner repeatSpinner;
    public EditText frequencyText, startText, dayText, dueDaysText, endText;
    public FieldValidator[] validators;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item = (unnamed.RecurringBill) getIntent().getSerializableExtra("recurrEntity");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        repeatSpinner = new Spinner(this);
        repeatSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(ArrayRes.repeat_array)));
        // Selecting by ordinal relies on Repeat's order matching the entries of repeat_array.
        repeatSpinner.setSelection(item.repeat.ordinal());
        repeatSpinner.setOnItemSelectedListener(this);
        layout.addView(repeatSpinner);
        frequencyText = addField(layout, String.valueOf(item.frequency));
        startText = addField(layout, String.valueOf(item.startDateKey));
        dayText = addField(layout, String.valueOf(RepeatingItem.toDateTime(item.startDateKey).getDayOfMonth()));
        dueDaysText = addField(layout, String.valueOf(item.dueDays));
        // An end of zero or less shows as an empty field, which onClick writes back as -1.
        endText = addField(layout, item.dueDate > 0 ? String.valueOf(item.dueDate) : "");
        saveButton = new Button(this);
        saveButton.setText(android.R.string.ok);
        saveButton.setOnClickListener(this);
        layout.addView(saveButton);
        setContentView(layout);
        validators = new FieldValidator[]{new IntegerFieldValidator(frequencyText, this),
                new DayOfMonthValidator(this, dayText, this), new IntegerFieldValidator(dueDaysText, this)};
    }

    public EditText addField(LinearLayout layout, String value) {
        EditText field = new EditText(this);
        // TYPE_CLASS_NUMBER keeps the keyboard numeric, but empty text can still reach the parsing
        // in onClick.
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        field.setText(value);
        layout.addView(field);
        return field;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Maps the position back through Repeat.values(), the reverse of the ordinal used for the
        // initial selection.
        item.repeat = Repeat.values()[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        for (FieldValidator validator : validators) {
            // The first field with valid false stops the save before any field is parsed into
            // item.
            if (!validator.valid) {
                return;
            }
        }
        try {
            item.frequency = Integer.parseInt(frequencyText.getText().toString());
            item.startDateKey = Integer.parseInt(startText.getText().toString());
            item.dueDays = Integer.parseInt(dueDaysText.getText().toString());
            String end = endText.getText().toString().trim();
            item.dueDate = end.isEmpty() ? -1 : Integer.parseInt(end);
        } catch (NumberFormatException e) {
            frequencyText.setError(getString(unnamed.R.string.warn_invalid_no));
            return;
        }
        if (isDayOfMonthMode(this) && item.dayOfMonth != null) {
            LocalDateTime start = RepeatingItem.toDateTime(item.startDateKey);
            // Clamps the day to the month's length: a dayOfMonth of 31 with a start in a 30-day
            // month gives day 30.
            int day = Math.min(item.dayOfMonth, start.dayOfMonth().getMaximumValue());
            // Only the day changes; the start's year and month are kept.
            item.startDateKey = DateUtils.toDateKey(start.withDayOfMonth(day));
        }
        item.active = true;
        // The recurrence goes back under the same extra it arrived in, so the caller reads it with
        // the key it sent.
        setResult(RESULT_OK, new Intent().putExtra("recurrEntity", item));
        finish();
    }
}
