/*
 * Edits one phone number and offers call, SMS and WhatsApp buttons, each of which hands the number
 * to another app through an intent. setContent fills the field. A text watcher then re-runs
 * updateButtons after each edit, so the three buttons show or hide together. If starting an
 * activity fails, the exception is logged and a short error toast appears. getPhone returns the
 * text, or null when the field is empty.
 */
package com.vj.bills.ui.contacts;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import unnamed.AppUtils;
import unnamed.LayoutFragment;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.StringRes;
import unnamed.StringUtils;

public class ContactPhoneFragment extends LayoutFragment implements View.OnClickListener, TextWatcher {
    public EditText phoneField;
    public ImageButton callButton;
    public ImageButton smsButton;
    /**
     * An ImageView rather than an ImageButton, but its clicks go to the same onClick.
     */
    public ImageView whatsAppButton;

    @Override public int getLayoutId() {
        return LayoutRes.contact_phone_frag;
    }

    @Override public void findViews() {
        phoneField = (EditText) findView(IdRes.contactPhoneFragText);
        callButton = (ImageButton) findView(IdRes.contactPhoneFragImageCall);
        smsButton = (ImageButton) findView(IdRes.contactPhoneFragImageSms);
        whatsAppButton = (ImageView) findView(IdRes.contactPhoneFragImageWhatsApp);
        // Listeners are attached here, so findViews must run before setContent or any edit.
        phoneField.addTextChangedListener(this);
        callButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        whatsAppButton.setOnClickListener(this);
    }

    public void setContent(String phone, int hint) {
        phoneField.setHint(hint);
        phoneField.setText(phone);
        updateButtons();
    }

    @Override public void onClick(View view) {
        // The raw text is placed into each URI unchanged, for example after "tel:" or "sms:".
        String phone = phoneField.getText().toString();
        try {
            if (view == callButton) {
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call itself.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + phone));
                startActivity(callIntent);
            } else if (view == smsButton) {
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                // ACTION_VIEW with the sms: scheme opens a messaging app addressed to the number.
                smsIntent.setData(Uri.parse("sms:" + phone));
                startActivity(smsIntent);
            } else if (view == whatsAppButton) {
                Intent whatsAppIntent = new Intent(Intent.ACTION_VIEW);
                // Opens the WhatsApp send web address with the number as the phone query
                // parameter; the system decides which app handles it.
                whatsAppIntent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + phone));
                startActivity(whatsAppIntent);
            }
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Throwable ignore) {}
            AppUtils.showToast(getBaseActivity(), getString(StringRes.error_unknown), Toast.LENGTH_SHORT);
        }
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override public void afterTextChanged(Editable editable) {
        updateButtons();
    }

    public final void updateButtons() {
        String phone = phoneField.getText().toString();
        // Only the length is checked: "12345" (5 characters) shows all three buttons, while "1234"
        // or an empty field hides them.
        boolean isPhone = StringUtils.isNotEmpty(phone) && phone.length() > 4;
        if (isPhone) {
            callButton.setVisibility(View.VISIBLE);
            smsButton.setVisibility(View.VISIBLE);
            whatsAppButton.setVisibility(View.VISIBLE);
        } else {
            callButton.setVisibility(View.GONE);
            smsButton.setVisibility(View.GONE);
            whatsAppButton.setVisibility(View.GONE);
        }
    }

    public String getPhone() {
        String phone = phoneField.getText().toString();
        return StringUtils.isEmpty(phone) ? null : phone;
    }
}
