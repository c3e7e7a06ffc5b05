/*
 * Builds the about screen: a list of AboutItem entries, a version line and an upgrade banner.
 * Tapping an entry shares the app, opens another screen, starts an email or opens a web page. The
 * trial flag from featureFlags decides the list contents, the version string, and whether the
 * banner opens the subscription screen or is hidden. onCreate fills the items array before it
 * builds the adapter. onItemClick indexes that same array by position, so the list rows and the
 * click handling stay in step.
 */
package com.vj.cats.ui.about;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vj.app.contract.Analytics;

import javax.inject.Inject;

import unnamed.ActivityClasses;
import unnamed.ActivityProvider;
import unnamed.AnalyticsTracker;
import unnamed.AppComponent2;
import unnamed.BaseActivity;
import unnamed.FeatureFlags;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.StringRes;
import unnamed.StringUtils;

public final class AboutActivity extends BaseActivity
		implements AdapterView.OnItemClickListener, View.OnClickListener {
	public ListView aboutListView;

	/**
	 * Filled once in onCreate and read by both ItemAdapter and onItemClick, so a list position
	 * maps directly to an entry here.
	 */
	public AboutItem[] items = null;

	/**
	 * Injected; it is cast to ActivityClasses to get the activity classes that the intents below
	 * start.
	 */
	@Inject
	public ActivityProvider router;

	@Override
	public int getLayoutResId() {
		return LayoutRes.activity_about;
	}

	@Override
	public int getTitleResId() {
		return StringRes.about_title;
	}

	/**
	 * Trial users are sent to the subscription screen instead of an email; other users get a
	 * mailto chooser whose subject carries the package name and version.
	 */
	public final void sendFeedbackEmail() {
		if (((FeatureFlags) ((AppComponent2) getAppComponent()).featureFlags).isTrial()) {
			startActivity(new Intent(this, ((ActivityClasses) router).getFeaturesSubscriptionActivity()));
		} else {
			Intent intent = new Intent(Intent.ACTION_SENDTO,
					Uri.fromParts("mailto", getString(StringRes.dev_email_id_value), null));
			String packageName = getPackageName();
			// If the package lookup fails, versionName stays null, and the concatenation below
			// writes it as the text "null".
			String versionName = null;
			try {
				versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				// version name stays null
			}
			// The combined package name and version becomes the format argument of the
			// dev_email_subject string.
			String appName = StringUtils.format(packageName, " v" + versionName);
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(StringRes.dev_email_subject, appName));
			// ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email
			// addresses.
			startActivity(Intent.createChooser(intent, getString(StringRes.email_send_title)));
		}
	}

	/**
	 * Sends a plain-text share whose subject is formatted with the app name and whose body is the
	 * share link string.
	 */
	public void shareApp() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
				getString(StringRes.share_this_app_subject, getString(StringRes.app_name)));
		sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(StringRes.share_this_app_link));
		startActivity(Intent.createChooser(sharingIntent, getString(StringRes.share_this_app_title)));
	}

	/**
	 * Registered only on the premium banner, and only in trial mode, so any click here opens the
	 * subscription screen.
	 */
	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, ((ActivityClasses) router).getFeaturesSubscriptionActivity()));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		aboutListView = bindView(IdRes.about_list_view, aboutListView);

		// The trial list is a fixed subset of seven entries that leaves out CONTACT_US; the full
		// list uses every constant in declaration order.
		if (((FeatureFlags) ((AppComponent2) getAppComponent()).featureFlags).isTrial()) {
			items = new AboutItem[]{
					AboutItem.SHARE_THIS_APP,
					AboutItem.WELCOME_TUTORIAL,
					AboutItem.BUY_COFFEE,
					AboutItem.RATE_THIS_APP,
					AboutItem.FACEBOOK,
					AboutItem.TWITTER,
					AboutItem.VISIT_WEB
			};
		} else {
			items = AboutItem.values();
		}

		// ArrayAdapter takes the items array at construction, so this must run after items is set.
		ItemAdapter adapter = new ItemAdapter();

		aboutListView.setAdapter(adapter);
		aboutListView.setOnItemClickListener(this);

		TextView versionView = findViewById(IdRes.about_text_version);
		TextView premiumBanner = findViewById(IdRes.about_text_upgrade);

		// If the lookup fails, the version view is hidden and packageInfo stays null.
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			versionView.setVisibility(View.GONE);
		}

		if (((FeatureFlags) ((AppComponent2) getAppComponent()).featureFlags).isTrial()) {
			versionView.setText(getString(StringRes.about_version_trial, packageInfo.versionName));
			premiumBanner.setOnClickListener(this);
		} else {
			versionView.setText(getString(StringRes.about_version, packageInfo.versionName));
			premiumBanner.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the same array the adapter shows; for example, position 2 is
		// BUY_COFFEE in the trial list but CONTACT_US in the full list.
		switch (items[position]) {
			case SHARE_THIS_APP:
				shareApp();
				((AnalyticsTracker) analytics).track(Analytics.Category.App, Analytics.Action.Share,
						Analytics.Label.PlayStore);
				break;
			case WELCOME_TUTORIAL:
				startActivity(new Intent(AboutActivity.this, ((ActivityClasses) router).getWelcomeActivity()));
				((AnalyticsTracker) analytics).track(Analytics.Category.Screen, Analytics.Action.Open,
						Analytics.Label.WelcomeTutorial);
				break;
			case CONTACT_US:
				sendFeedbackEmail();
				break;
			case BUY_COFFEE:
				startActivity(new Intent(AboutActivity.this, CoffeeActivity.class));
				break;
			// Opens the store URL from resources and records a rate-app selection event.
			case RATE_THIS_APP:
				String url = getString(StringRes.play_store_url);
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				((AnalyticsTracker) analytics).track(Analytics.Category.App, Analytics.Action.Select,
						Analytics.Label.RateApp, 2L);
				break;
			// The FACEBOOK and TWITTER entries open fixed web addresses, and VISIT_WEB takes its
			// address from a string resource.
			case FACEBOOK:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
						"https://www.facebook.com/sampledev")));
				break;
			case TWITTER:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
						"https://twitter.com/sampledev")));
				break;
			case VISIT_WEB:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(
						StringRes.about_us_link))));
				break;
		}
	}

	/**
	 * super.getView inflates or reuses the row and writes the item's toString into about_row_text;
	 * getView then replaces that text with the label resource and sets the icon.
	 */
	public class ItemAdapter extends ArrayAdapter<AboutItem> {
		public ItemAdapter() {
			super(AboutActivity.this, LayoutRes.activity_about_row, IdRes.about_row_text, items);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parents) {
			View view = super.getView(position, convertView, parents);
			AboutItem item = getItem(position);

			ImageView image = view.findViewById(IdRes.about_row_image);
			TextView text = view.findViewById(IdRes.about_row_text);

			image.setImageResource(item.getIconResId(getAppComponent()));
			text.setText(item.getLableResId());

			return view;
		}
	}
}
