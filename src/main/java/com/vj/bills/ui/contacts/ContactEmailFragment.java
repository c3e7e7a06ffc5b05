/*
 * Edits one email address and offers a send button that opens a chooser for a plain-text message
 * addressed to it. setContent fills the field. A text watcher then re-runs updateSendButton after
 * each edit, so the button shows only for a plausible address. getEmail returns the typed text, or
 * null when the field is empty.
 */
package com.vj.bills.ui.contacts;

import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import unnamed.LayoutFragment;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.StringRes;
import unnamed.StringUtils;

public class ContactEmailFragment extends LayoutFragment implements View.OnClickListener, TextWatcher {
    public EditText emailField;
    public ImageButton sendButton;

    @Override public int getLayoutId() {
        return LayoutRes.contact_email_frag;
    }

    @Override public void findViews() {
        emailField = (EditText) findView(IdRes.contactEmailFragText);
        sendButton = (ImageButton) findView(IdRes.contactEmailFragButton);
        // Listeners are attached here, so findViews must run before setContent or any edit, since
        // both use these views.
        emailField.addTextChangedListener(this);
        sendButton.setOnClickListener(this);
    }

    public void setContent(String address, int hint) {
        emailField.setHint(hint);
        emailField.setText(address);
        updateSendButton();
    }

    @Override public void onClick(View view) {
        String email = emailField.getText().toString();
        // Only the send button is handled; clicks on any other view do nothing.
        if (view == sendButton) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // EXTRA_EMAIL takes an array of recipients, here just the typed address. The subject
            // is the app name, and the body is the export_body string rendered from HTML.
            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(StringRes.app_name));
            sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getString(StringRes.export_body)));
            startActivity(Intent.createChooser(sendIntent, getString(StringRes.email_send_title)));
        }
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override public void afterTextChanged(Editable editable) {
        updateSendButton();
    }

    public final void updateSendButton() {
        String email = emailField.getText().toString();
        boolean isEmail = StringUtils.isNotEmpty(email) && email.length() > 4 && email.contains("@");
        if (isEmail) sendButton.setVisibility(View.VISIBLE);
        else sendButton.setVisibility(View.GONE);
    }

    public String getEmail() {
        String email = emailField.getText().toString();
        // Returns null rather than an empty string when nothing is typed.
        return StringUtils.isEmpty(email) ? null : email;
    }
}
