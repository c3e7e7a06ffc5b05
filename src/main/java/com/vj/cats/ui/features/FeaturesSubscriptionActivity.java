/*
 * Hosts the subscription screen. onCreate adds the fragment from createFragment into the features
 * frame layout in one transaction. createFragment is public and the class is not final, so a
 * subclass can supply another fragment.
 */
package com.vj.cats.ui.features;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import unnamed.BaseActivity;
import androidx.fragment.app.FragmentTransaction;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.StringRes;
import unnamed.SubscriptionFragment;

public class FeaturesSubscriptionActivity extends BaseActivity {

	@Override
	public int getLayoutResId() {
		return LayoutRes.features_subscription;
	}

	@Override
	public int getTitleResId() {
		return StringRes.feature_subscription_title;
	}

	public Fragment createFragment() {
		return new SubscriptionFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(IdRes.features_framelayout, createFragment());
		ft.commit();
	}
}
