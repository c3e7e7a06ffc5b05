/*
 * Defines the entries of the about list, each pairing an icon drawable resource with a label
 * string resource. When the full list is used, declaration order is the display order.
 * AboutActivity switches on these constants to choose each entry's action.
 */
package com.vj.cats.ui.about;

import unnamed.ActivityComponent;
import unnamed.DrawableRes;
import unnamed.StringRes;

public enum AboutItem {
	SHARE_THIS_APP(DrawableRes.ic_vector_share, StringRes.about_share),
	WELCOME_TUTORIAL(DrawableRes.ic_vector_help, StringRes.about_welcome_tutorial),
	CONTACT_US(DrawableRes.ic_vector_contact, StringRes.email_dev),

	BUY_COFFEE(DrawableRes.ic_vector_cafe, StringRes.coffee_title),
	RATE_THIS_APP(DrawableRes.l_googleplay, StringRes.about_googleplay),
	FACEBOOK(DrawableRes.l_facebook, StringRes.about_facebook),
	TWITTER(DrawableRes.l_twitter, StringRes.about_twitter),
	VISIT_WEB(DrawableRes.l_chrome, StringRes.about_visit_124),;

	public int iconResId;
	public int lableResId;

	AboutItem(int iconResId, int lableResId) {
		this.iconResId = iconResId;
		this.lableResId = lableResId;
	}

	public int getIconResId(ActivityComponent activityComponent) {
		return iconResId;
	}

	public int getLableResId() {
		return lableResId;
	}
}
