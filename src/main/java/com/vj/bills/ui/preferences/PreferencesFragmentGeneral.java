/*
 * General settings screen covering the default currency, language, PIN lock, startup screen and
 * instance management. onPreferenceClick routes each click to a picker dialog or another activity.
 * PIN toggles start EnterPinActivity with request code 48 (create) or 49 (disable), and
 * onActivityResult updates the checkbox from the OK result. The currency and language callbacks
 * store the choice, then either refresh the titles or restart for the new locale. bindPreferences
 * fills the preference fields that every other method reads. It hides the PIN and startup entries
 * when the lock is hidden, and hides instance management when that feature is off.
 */
package com.vj.bills.ui.preferences;

import android.app.Activity;
import android.content.Intent;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import android.widget.Toast;

import com.github.orangegangsters.lollipin.lib.managers.AppLock;
import com.github.orangegangsters.lollipin.lib.managers.AppLockImpl;
import com.vj.cats.ui.pin.EnterPinActivity;
import com.vj.cats.ui.pin.PinLock;

import javax.inject.Inject;

import unnamed.BaseActivity;
import unnamed.BasePreferenceFragment;
import unnamed.DataManager;
import unnamed.FeatureFlags;
import unnamed.Formats;
import unnamed.LocaleRestarter;
import unnamed.Messages;
import unnamed.Navigator;
import unnamed.OnCurrencyPickedListener;
import unnamed.OnLanguagePickedListener;
import unnamed.PickerDialogs;
import unnamed.R;
import unnamed.Settings;
import unnamed.StartupScreenDialogs;

public class PreferencesFragmentGeneral extends BasePreferenceFragment implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener, OnCurrencyPickedListener, OnLanguagePickedListener {

    @Inject
    protected Navigator navigator;
    @Inject
    private DataManager dataManager;
    @Inject
    private Settings settings;
    @Inject
    private FeatureFlags lockManager;

    private CheckBoxPreference pinPref;
    private Preference pinChangePref, startupPref, languagePref, currencyPref, manageInstancePref;

    @Override
    protected final int getPreferencesResId() {
        return R.xml.preferences_general;
    }

    /**
     * Each branch returns true only for the preference it matches. Any other preference returns
     * false.
     */
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (currencyPref == preference) {
            Long currencyId = dataManager.getCurrencyDao().getDefaultCurrencyId();
            PickerDialogs.showCurrencyPicker((BaseActivity) getActivity(), currencyId, this);
            return true;
        } else if (manageInstancePref == preference) {
            startActivity(new Intent(getActivity(), navigator.getManageInstanceActivity()));
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.hold);
            return true;
        } else if (pinChangePref == preference) {
            // Request 47 has no branch in onActivityResult, so nothing here reacts to the
            // change-PIN result.
            startActivityForResult(EnterPinActivity.createIntent(getActivity(), PinLock.CHANGE_PIN), 47);
            return true;
        } else if (startupPref == preference) {
            // While the lock store reports locked, the startup screen is chosen in a dialog here.
            // Otherwise Navigator's startup-screen activity opens with SHOW_NOTE set to false, and
            // its OK result (request 46) shows a success message.
            if (dataManager.getLockStore().isLocked()) {
                StartupScreenDialogs.showStartupScreenPicker((BaseActivity) getActivity());
            } else {
                Intent intent = new Intent(getActivity(), navigator.getStartupScreenActivity());
                intent.putExtra("SHOW_NOTE", false);
                startActivityForResult(intent, 46);
            }
            return true;
        } else if (languagePref == preference) {
            String[] labels = getResources().getStringArray(R.array.language_labels);
            PickerDialogs.showLanguagePicker(getActivity(), labels, this);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only pinPref has this listener. The action depends only on whether a passcode exists:
     * disable (49) if one is set, create (48) if not. Returning true accepts the checkbox change
     * right away. The checkbox is then set again from the PIN activity's OK result.
     */
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        if (getAppLock().isPasscodeSet()) {
            startActivityForResult(EnterPinActivity.createIntent(getActivity(), PinLock.DISABLE_PIN), 49);
        } else {
            startActivityForResult(EnterPinActivity.createIntent(getActivity(), PinLock.CREATE_PIN), 48);
        }
        return true;
    }

    @Override
    public final void onCurrencyPicked(long tempCurrencyId) {
        long currentDefaultCurrencyId = settings.getDefaultCurrencyId();
        dataManager.getCurrencyDao().updateDefaultCurrency(currentDefaultCurrencyId, tempCurrencyId);
        refreshSummaries();
    }

    @Override
    public final void onLanguagePicked(int which) {
        // which indexes language_labels, as shown by the picker, so language_values must list the
        // locale codes in the same order. The locale is saved and applied to Formats before
        // LocaleRestarter restarts from this activity.
        String selectedLocale = getResources().getStringArray(R.array.language_values)[which];
        settings.setLanguage(selectedLocale);
        Formats.setLocale(selectedLocale);
        LocaleRestarter.restart(getActivity(), false);
    }

    @Override
    protected final void refreshSummaries() {
        long defaultCurrencyId = settings.getDefaultCurrencyId();
        String code = dataManager.getCurrencyDao().getCode(defaultCurrencyId);
        String title = getString(R.string.prefTitleDefaultCurrency, code);
        currencyPref.setTitle(title);

        updatePinState(getAppLock().isPasscodeSet());

        String language = settings.getLanguage();
        String[] labels = getResources().getStringArray(R.array.language_labels);
        String[] values = getResources().getStringArray(R.array.language_values);
        // Falls back to the first label when the saved language matches no value. A saved language
        // equal to values[2] shows labels[2]. getLanguage must not return null here, because
        // equals is called on it.
        int selected = 0;
        for (int v = 0; v < values.length; v++) {
            if (language.equals(values[v])) {
                selected = v;
                break;
            }
        }
        languagePref.setTitle(getString(R.string.prefTitleChangeLanguage, labels[selected]));
    }

    @Override
    protected final void bindPreferences() {
        pinPref = (CheckBoxPreference) findPreference(getString(R.string.prefKeyAppPIN));
        pinChangePref = findPreference(getString(R.string.prefKeyAppPINChange));
        startupPref = findPreference(getString(R.string.prefKeyStartupScreen));
        currencyPref = findPreference(getString(R.string.prefKeyDefaultCurrency));
        manageInstancePref = findPreference(getString(R.string.prefKeyManageInstance));
        // While the lock is hidden, the three lock entries get no listeners, so they cannot start
        // PIN or startup flows.
        if (lockManager.isLockHidden()) {
            pinPref.setVisible(false);
            pinChangePref.setVisible(false);
            startupPref.setVisible(false);
        } else {
            pinPref.setOnPreferenceChangeListener(this);
            pinChangePref.setOnPreferenceClickListener(this);
            startupPref.setOnPreferenceClickListener(this);
        }
        currencyPref.setOnPreferenceClickListener(this);
        if (lockManager.isInstanceManagementEnabled()) {
            manageInstancePref.setOnPreferenceClickListener(this);
        } else {
            manageInstancePref.setVisible(false);
        }
        languagePref = findPreference(getString(R.string.prefKeyChangeLanguage));
        languagePref.setOnPreferenceClickListener(this);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are acted on. 46 confirms the startup change, 48 checks the PIN box, and
        // 49 unchecks it and then removes the stored lock configuration.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 46) {
                Messages.show((BaseActivity) getActivity(), getString(R.string.startup_screen_change_success), Toast.LENGTH_SHORT);
            } else if (requestCode == 49) {
                updatePinState(false);
                getAppLock().disableAndRemoveConfiguration();
            } else if (requestCode == 48) {
                updatePinState(true);
            }
        }
    }

    /**
     * While the lock store reports locked, the checkbox is disabled and forced unchecked whatever
     * value is passed. The change-PIN entry follows the final value. For example,
     * updatePinState(true) while locked leaves pinPref unchecked and pinChangePref disabled.
     */
    private void updatePinState(boolean value) {
        if (dataManager.getLockStore().isLocked()) {
            pinPref.setEnabled(false);
            value = false;
        }
        pinPref.setChecked(value);
        pinChangePref.setEnabled(value);
    }

    /**
     * Fetches the lollipin AppLock tied to EnterPinActivity on each call. isPasscodeSet and
     * disableAndRemoveConfiguration both go through it.
     */
    private AppLock getAppLock() {
        return AppLockImpl.getInstance(getContext(), EnterPinActivity.class);
    }
}
