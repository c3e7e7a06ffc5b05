/*
 * Notes editor with a barcode scan button and an open-URL button. Each text change shows the URL
 * button only while the whole text parses as a URL. The scan button starts the scanner's SCAN
 * intent with request code 7, through the parent fragment when there is one; if starting it
 * throws, a confirm dialog offers the scanner's store page. A scan result replaces the text and
 * sets skipNextUpdate, so the host's next setNotesText call leaves it in place.
 */
package com.vj.bills.ui.frag;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import java.net.MalformedURLException;
import java.net.URL;

import unnamed.BaseHostFragment;
import unnamed.FileUtils;
import unnamed.LayoutIds;
import unnamed.SqlUtils;
import unnamed.StringIds;
import unnamed.ViewIds;

public class NotesFragment extends BaseHostFragment implements TextWatcher, View.OnClickListener,
		DialogInterface.OnClickListener {
	public EditText notesEditText;
	public ImageView scanButton;
	public ImageView openUrlButton;
	public View rootView;
	/**
	 * Set after a scan result and cleared by the first setNotesText call that it blocks.
	 */
	public Boolean skipNextUpdate = false;

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs on every edit, including programmatic setText calls.
		updateUrlButton(notesEditText.getText().toString());
	}

	/**
	 * Sets the notes text; the first call after a scan result was set is skipped.
	 */
	public void setNotesText(String s) {
		if (skipNextUpdate) {
			skipNextUpdate = false;
			return;
		}

		notesEditText.setText(s);
		updateUrlButton(s);
	}

	public final void replaceText(String result) {
		notesEditText.setText(result);
		updateUrlButton(result);
	}

	public final void updateUrlButton(String s) {
		boolean isValidUrl = false;
		if (!SqlUtils.isEmpty(s)) {
			try {
				new URL(s);
				isValidUrl = true;
			} catch (MalformedURLException e) {
				isValidUrl = false;
			}
		} else {
			isValidUrl = false;
		}
		if (isValidUrl) {
			openUrlButton.setVisibility(View.VISIBLE);
		} else {
			openUrlButton.setVisibility(View.GONE);
		}
	}

	public String getNotesText() {
		return notesEditText.getText().toString();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		// 7 is the scan request; other codes, including 8 from the URL button, get no handling
		// here.
		if (requestCode == 7) {

			// The SCAN_RESULT extra holds the scanned text.
			String result = intent.getStringExtra("SCAN_RESULT");
			replaceText(result);
			// Set after replaceText, so the replacement itself is not skipped.
			this.skipNextUpdate = Boolean.TRUE;
		}
	}

	@Override
	public void onClick(View v) {
		if (scanButton == v) {
			Intent intent = new Intent("com.google.zxing.client.android.SCAN");
			try {
				// With a parent fragment the request is started through it, so the result is
				// delivered to the parent.
				if (getParentFragment() != null) {
					getParentFragment().startActivityForResult(intent, 7);
				} else {
					startActivityForResult(intent, 7);
				}
			} catch (Exception e) {
				FileUtils.showConfirmDialog(getActivity(), this, getString(
						StringIds.tx_notes_zing_missing),
						getString(StringIds.goto_play_store),
						getString(StringIds.cancel), getString(
								StringIds.tx_notes_zing_missing_title));
			}
		} else if (openUrlButton == v) {
			startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(notesEditText.getText()
					.toString())), 8);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(LayoutIds.notes_frag, container, false);
		scanButton = (ImageView) rootView.findViewById(ViewIds.notesFragmentScan);
		notesEditText = (EditText) rootView.findViewById(ViewIds.notesFragmentEditText);
		openUrlButton = (ImageView) rootView.findViewById(ViewIds.notesFragmentOpenURL);

		notesEditText.addTextChangedListener(this);
		scanButton.setOnClickListener(this);
		openUrlButton.setOnClickListener(this);

		// The watcher is already attached, so this also runs updateUrlButton; the explicit call
		// repeats it.
		notesEditText.setText("");
		updateUrlButton("");
		return rootView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Opens the store page of the scanner app.
		Uri marketUri = Uri.parse("market://details?id=com.google.zxing.client.android");
		startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
	}
}
