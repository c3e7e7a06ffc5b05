/*
 * Payee input fragment: an autocomplete name field plus an edit icon for the chosen contact.
 * Typing goes through an input handler and a lazily created suggestion adapter. resolveContact
 * turns the typed name into a contact: the already selected one, one found in the contact store
 * for the current user, or an unsaved one with id -1. The edit icon is shown, and opens the
 * contact detail screen, only for a contact with a positive id. showContact keeps the selection
 * and the icon in step.
 */
package com.vj.bills.ui.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import javax.inject.Inject;

import unnamed.ActivityComponent;
import unnamed.ActivityClasses;
import unnamed.ActivityProvider;
import unnamed.AppComponent2;
import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.BillRecord;
import unnamed.ContactInputHandler;
import unnamed.ContactSuggestionAdapter;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.PayeeAutoComplete;
import unnamed.StringRes;
import unnamed.StringUtils;

public class ContactFragment extends BaseFragment implements View.OnClickListener {
  
  @Inject
  public ActivityProvider activityProvider;
  
  @Inject
  public ActivityComponent dbProvider;
  
  
  
  
  /**
   * Marker types with no members; the listener field is typed by them.
   */
  public interface ContactCallback {
  }

  public interface ContactListener extends ContactCallback {
  }
  
  public AutoCompleteTextView nameInput;
  public ImageView editImage;
  public BillRecord selectedContact;
  public ContactCallback listener;
  public View rootView;
  public ContactSuggestionAdapter suggestionAdapter;
  
  /**
   * Static accessors for the edit icon and listener, which read the fields of the fragment passed
   * in.
   */
  public static ImageView getEditImage(ContactFragment fragment) {
    return fragment.editImage;
  }
  
  public static ContactCallback getListener(ContactFragment fragment) {
    return fragment.listener;
  }
  
  public final BaseActivity getHostActivity() {
    return (BaseActivity) getActivity();
  }
  
  
  /**
   * The input is trimmed first, so "  Rent " is matched as "Rent". The cached contact is reused
   * only on an exact, case-sensitive name match; otherwise the store is searched by user id and
   * name.
   */
  public BillRecord resolveContact() {
    String name = nameInput.getText().toString().trim();
    if (StringUtils.isBlank(name)) {
      return null;
    }
    if (selectedContact != null && selectedContact.name.equals(name)) {
      return selectedContact;
    } else {
      BillRecord c = ((AppComponent2) dbProvider).getContactStore().findContact(((AppComponent2) dbProvider).getUserId(),
          name);
      if (c == null) {
        // return temp contact. This will be saved to db.
        c = new BillRecord(-1l, name);
      }
      return c;
    }
  }
  
  
  /**
   * Created once, on first use, with a null second argument, and then reused; onCreateView relies
   * on this.
   */
  public ContactSuggestionAdapter getSuggestionAdapter() {
    if (suggestionAdapter == null) {
      suggestionAdapter = new ContactSuggestionAdapter(getHostActivity(), null);
    }
    return suggestionAdapter;
  }
  
  
  /**
   * On a blank name, the field shows the error and takes focus. On a valid name, any earlier error
   * is cleared.
   */
  public boolean validateName() {
    boolean isValid = StringUtils.isNotBlank(nameInput.getText().toString());
    if (!isValid) {
      nameInput.setError(getString(StringRes.contact_payee_empty));
      nameInput.requestFocus();
    } else {
      nameInput.setError(null);
    }
    return isValid;
  }
  
  @Override
  public void onClick(View view) {
    if (selectedContact != null && selectedContact.id >= 1) {
      // we have a contact already, load for editing
      Intent intent = new Intent(getHostActivity(), ((ActivityClasses) activityProvider).getContactDetailActivity());
      intent.putExtra("item_id", selectedContact.id);
      startActivity(intent);
    }
  }
  
  
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(LayoutRes.contact_frag, container, false);
    nameInput = (AutoCompleteTextView) rootView.findViewById(IdRes.contact_frag_name);
    // The name field must be found before the handler and autocomplete are wired to it.
    ContactInputHandler handler = new ContactInputHandler(this, getHostActivity(), nameInput);
    new PayeeAutoComplete(nameInput, getSuggestionAdapter(), handler);
    
    editImage = (ImageView) rootView.findViewById(IdRes.contact_frag_image_edit);
    editImage.setOnClickListener(this);
    return rootView;
  }
  
  @Override
  public void onResume() {
    super.onResume();
    if (selectedContact != null && selectedContact.id >= 1) {
      showContact(selectedContact);
    }
  }
  
  
  
  
  /**
   * Must run after onCreateView, because it writes to the name field and edit icon. A null contact
   * only hides the icon and leaves the typed text in place. A contact with id -1 fills the name
   * but keeps the icon hidden.
   */
  public void showContact(BillRecord contact) {
    selectedContact = contact;
    if (contact == null) {
      editImage.setVisibility(View.GONE);
    } else {
      nameInput.setText(contact.name);
      if (contact.id > 0) {
        editImage.setVisibility(View.VISIBLE);
      } else {
        editImage.setVisibility(View.GONE);
      }
    }
    nameInput.setError(null);
  }
  
  
  public void setListener(ContactCallback listener) {
    this.listener = listener;
  }
  
  
}
