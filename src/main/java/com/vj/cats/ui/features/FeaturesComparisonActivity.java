package com.vj.cats.ui.features;

import unnamed.BaseActivity;
import unnamed.BasePagerAdapter;
import unnamed.LayoutRes;
import unnamed.StringRes;
import unnamed.TabPagerAdapter;

/**
 * Feature comparison screen, shown as tabs through the TabPagerAdapter returned by
 * createPagerAdapter.
 */
public final class FeaturesComparisonActivity extends BaseActivity {

	@Override
	public BasePagerAdapter createPagerAdapter() {
		return new TabPagerAdapter(this);
	}

	@Override
	public int getLayoutResId() {
		return LayoutRes.features_comparsion;
	}

	@Override
	public int getTitleResId() {
		return StringRes.feature_comparison_title;
	}
}
