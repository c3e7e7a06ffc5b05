/*
 * Shows the access-denied screen and, when the launching intent carries a "message" extra, puts
 * that text in the message view in place of the layout's default.
 */
package com.vj.cats.ui;

import android.os.Bundle;
import android.widget.TextView;

import unnamed.EventActivity;
import unnamed.IdRes;
import unnamed.LayoutRes;

public class AccessDenied extends EventActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_denied);
    }

    @Override
    public void onResume() {
        super.onResume();

        String nullabeMsg = null;
        // A failed read of the extra is swallowed, so the screen still opens with its default
        // text.
        try {
            nullabeMsg = getIntent().getStringExtra("message");
        } catch (Exception ignored) {

        }
        // Without a message, the text set by the layout stays unchanged.
        if (nullabeMsg != null) {
            TextView denied = findViewById(IdRes.denied_message);
            denied.setText(nullabeMsg);
        }
    }
}
