/*
 * Builds the about, coffee, subscription and feature-comparison screens with Robolectric and
 * checks what each one shows and which intent each click starts. Each click is checked through the
 * shadow's getNextStartedActivity, which takes the intent off the queue, so every click is
 * asserted right after it is made. The paid test installs PaidFlags on the application before
 * building the activity, and that switches the about list and banner between their trial and paid
 * forms.
 */
package com.vj.cats.ui.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vj.cats.ui.features.FeaturesComparisonActivity;
import com.vj.cats.ui.features.FeaturesSubscriptionActivity;
import com.vj.cats.ui.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.PaidFlags;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void trialAboutListOpensCoffeeAndUpgrade() {
        // setup() drives the activity through create, start and resume, so the list adapter and
        // the version text exist before the asserts run.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 1.0 (trial)", ((TextView) about.findViewById(R.id.about_text_version)).getText().toString());
        ListView list = about.findViewById(R.id.about_list_view);
        // The trial list has seven rows, while the paid test compares its count with
        // AboutItem.values().length.
        assertEquals(7, list.getAdapter().getCount());
        // performItemClick with a null view passes only the position and id. Here position 2 opens
        // the coffee screen, but in the paid test the same position starts a chooser that wraps a
        // mail intent.
        list.performItemClick(null, 2, 2);
        assertEquals(CoffeeActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        about.findViewById(R.id.about_text_upgrade).performClick();
        assertEquals(FeaturesSubscriptionActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(null, 0, 0);
        // Position 0 is checked only for the chooser action, not for what the chooser wraps.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(about).getNextStartedActivity().getAction());
        list.performItemClick(null, 1, 1);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(null, 3, 3);
        // Position 3 must start an activity whose data is the play_store_url string resource.
        assertEquals(about.getString(R.string.play_store_url), shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void paidAboutListSendsTheSupportMailAndHidesTheBanner() {
        // Installed before the activity is built, so the screen is created with the paid flags
        // already in place.
        PaidFlags.install(RuntimeEnvironment.getApplication());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ListView list = about.findViewById(R.id.about_list_view);
        assertEquals(AboutItem.values().length, list.getAdapter().getCount());
        assertEquals(View.GONE, about.findViewById(R.id.about_text_upgrade).getVisibility());
        list.performItemClick(null, 2, 2);
        // The started intent is a chooser, so the real mail intent is read from its EXTRA_INTENT.
        Intent mail = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The scheme-specific part of the SENDTO data uri is the address, and it must equal
        // dev_email_id_value.
        assertEquals(about.getString(R.string.dev_email_id_value), mail.getData().getSchemeSpecificPart());
        // The subject must end with " v1.0", which matches the "Version 1.0" text checked in the
        // trial test.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" v1.0"));
    }

    @Test
    public void coffeeWithoutTheBillingServiceShowsTheErrorAndNoProducts() {
        CoffeeActivity coffee = Robolectric.buildActivity(CoffeeActivity.class).setup().get();
        // Without a billing service the screen is expected to toast error_unknown and leave the
        // product list empty.
        assertEquals(coffee.getString(R.string.error_unknown), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) coffee.findViewById(R.id.coffee_list_view)).getCount());
    }

    @Test
    public void subscriptionShowsTheFreeStateAndNoProducts() {
        FeaturesSubscriptionActivity screen = Robolectric.buildActivity(FeaturesSubscriptionActivity.class).setup().get();
        // Idling the main looper runs the posted work, so the status text has its final value
        // before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String status = ((TextView) screen.findViewById(R.id.subscription_status)).getText().toString();
        // The status must start with the free-version text and must also contain
        // billing_unavailable.
        assertTrue(status.startsWith(screen.getString(R.string.feature_free_version)));
        assertTrue(status.contains(screen.getString(R.string.billing_unavailable)));
    }

    @Test
    public void featureComparisonHasFreeAndFullTabs() {
        FeaturesComparisonActivity screen = Robolectric.buildActivity(FeaturesComparisonActivity.class).setup().get();
        // The pager has two pages, and page 1 must be titled feature_tab_full.
        assertEquals(2, screen.getViewPager().getAdapter().getCount());
        assertEquals(screen.getString(R.string.feature_tab_full), screen.getViewPager().getAdapter().getPageTitle(1));
    }
}
