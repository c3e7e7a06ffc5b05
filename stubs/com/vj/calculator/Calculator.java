// Stands in for the com.vj.calculator library's Calculator screen: a small calculator (+ - * /,
// usual precedence) that starts from the caller's value (EXTRA_VALUE) and, on OK, returns the
// result as text in the "RESULT" extra with RESULT_OK; "SDFDSFSDF" asks for the absolute value.
package com.vj.calculator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.math.BigDecimal;

import unnamed.R;

public class Calculator extends Activity implements View.OnClickListener {

    public static final String EXTRA_VALUE = "VALUE";

    public TextView display;
    public final StringBuilder expression = new StringBuilder();
    public boolean absolute;
    public int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calculator);
        display = findViewById(R.id.calculator_display);
        absolute = getIntent().getBooleanExtra("SDFDSFSDF", false);
        String value = getIntent().getStringExtra(EXTRA_VALUE);
        if (value != null) {
            expression.append(value.trim());
        }
        bindKeys(findViewById(R.id.calculator_pad));
        show();
    }

    public void bindKeys(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindKeys(group.getChildAt(i));
            }
        } else if (view.getTag() != null) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View key) {
        String tag = (String) key.getTag();
        if (tag.equals("clear")) {
            expression.setLength(0);
        } else if (tag.equals("delete")) {
            if (expression.length() > 0) {
                expression.setLength(expression.length() - 1);
            }
        } else if (tag.equals("=") || tag.equals("ok")) {
            Double result = evaluate();
            if (result == null) {
                return;
            }
            expression.setLength(0);
            expression.append(format(result));
            if (tag.equals("ok")) {
                setResult(RESULT_OK, new Intent().putExtra("RESULT", format(absolute ? Math.abs(result) : result)));
                finish();
                return;
            }
        } else {
            expression.append(tag);
        }
        show();
    }

    public void show() {
        display.setText(expression.toString()
                .replace("/", getString(R.string.op_div))
                .replace("*", getString(R.string.op_mul))
                .replace("-", getString(R.string.op_sub)));
    }

    /**
     * Shows why and returns null when the expression is not a number or has no finite value.
     */
    public Double evaluate() {
        if (expression.length() == 0) {
            return 0d;
        }
        try {
            position = 0;
            double value = sum();
            if (position != expression.length()) {
                throw new NumberFormatException();
            }
            if (Double.isInfinite(value) || Double.isNaN(value)) {
                display.setText(R.string.inf);
                return null;
            }
            return value;
        } catch (NumberFormatException e) {
            display.setText(R.string.warn_invalid_no);
            return null;
        }
    }

    public double sum() {
        double value = product();
        while (position < expression.length() && "+-".indexOf(expression.charAt(position)) >= 0) {
            char op = expression.charAt(position++);
            value = op == '+' ? value + product() : value - product();
        }
        return value;
    }

    public double product() {
        double value = signed();
        while (position < expression.length() && "*/".indexOf(expression.charAt(position)) >= 0) {
            char op = expression.charAt(position++);
            value = op == '*' ? value * signed() : value / signed();
        }
        return value;
    }

    public double signed() {
        if (position < expression.length() && expression.charAt(position) == '-') {
            position++;
            return -signed();
        }
        int start = position;
        while (position < expression.length()
                && (Character.isDigit(expression.charAt(position)) || expression.charAt(position) == '.')) {
            position++;
        }
        return Double.parseDouble(expression.substring(start, position));
    }

    public static String format(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
