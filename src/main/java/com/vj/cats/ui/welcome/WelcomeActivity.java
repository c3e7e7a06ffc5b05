/*
 * Runs a paged welcome walkthrough. It builds one fragment per page from loadPages, shows them in
 * a ViewPager, and keeps a row of pip images, the background colour and the skip, next and done
 * controls in step with the selected page. onCreate sets the pages array and the view fields that
 * updateButtons and PageSelectedListener later read, so it must run before any page change.
 * Tapping done or skip stores a boolean flag in preferences and finishes with RESULT_OK. Tapping
 * next moves forward one page with animation.
 */
package com.vj.cats.ui.welcome;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import unnamed.BaseActivity;
import unnamed.DrawableIds;
import unnamed.PageIndicator;
import unnamed.PrefsHelper;
import unnamed.StringIds;
import unnamed.ViewIds;
import unnamed.LayoutIds;
import unnamed.WelcomePage;
import unnamed.WelcomePageFragment;
import unnamed.WelcomePagerAdapter;

public class WelcomeActivity extends BaseActivity implements OnClickListener {
    public ViewPager viewPager;
    public TextView skipText;
    public TextView doneText;
    public ImageView nextImage;

    public RelativeLayout container;

    public WelcomePagerAdapter adapter;

    public PageIndicator pipIndicator;
    /**
     * Set once in onCreate. Its length drives the fragment count, the offscreen limit, the pip
     * count and the last-page test.
     */
    public WelcomePage[] pages;
    /**
     * Supplies the preferences where the end of the walkthrough is recorded.
     */
    @Inject public PrefsHelper prefsHolder;



    @Override public int getLayoutId() {
        return LayoutIds.welcome_activity;
    }

    /**
     * Returns the enum constants in declaration order, so moving a constant in WelcomePageBills
     * moves its page, pip and colour together.
     */
    public WelcomePage[] loadPages() {
        return WelcomePageBills.values();
    }

    public final void updateButtons() {
        // With 7 pages the last index is 6, and >= also counts any larger index as last. With no
        // pages, length - 1 is -1, so every index counts as last.
        boolean isLastPage = viewPager.getCurrentItem() >= pages.length - 1;
        if (isLastPage) {
            // On the last page the skip label becomes spaces and stops taking clicks, and next is
            // swapped for done, so only done can end the walkthrough there.
            skipText.setText("    ");
            skipText.setClickable(false);
            nextImage.setVisibility(View.GONE);
            doneText.setVisibility(View.VISIBLE);
        } else {
            skipText.setText(StringIds.skip);
            skipText.setClickable(true);
            nextImage.setVisibility(View.VISIBLE);
            doneText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Done and skip end the walkthrough the same way. The flag is written with apply before
        // finish, and the caller receives RESULT_OK.
        if (view == doneText || view == skipText) {
            prefsHolder.getPreferences().edit().putBoolean("woiejflksdwikrjlsdkf", true).apply();
            setResult(RESULT_OK);
            finish();
        }

        // This is a separate if rather than an else, but a view can match only one field, so at
        // most one branch acts per click.
        if (view == nextImage) {
            int currentItem = viewPager.getCurrentItem();
            viewPager.setCurrentItem(currentItem + 1, true);
        }
    }

    /**
     * Runs on each page change. It refreshes the buttons, paints the container with the page's
     * colour and moves the highlighted pip.
     */
    public class PageSelectedListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            refreshButtons(WelcomeActivity.this);
            // position indexes pages directly, so the adapter must hold exactly one fragment per
            // entry of pages, as onCreate builds it.
            int color = getResources().getColor(pages[position].bgColorRes());
            container.setBackgroundColor(color);
            pipIndicator.select(position);
        }
    }


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewPager = findViewById(ViewIds.welcome_viewpager);
        // The second argument only fixes the type T, and its value is ignored. The container also
        // gets this activity as its click listener, but onClick takes no action for it.
        skipText = findClickableView(ViewIds.welcome_text_skip, skipText);
        doneText = findClickableView(ViewIds.welcome_text_done, doneText);
        nextImage = findClickableView(ViewIds.welcome_image_next, nextImage);
        container = findClickableView(ViewIds.welcome_container, container);


        pages = loadPages();
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<WelcomePageFragment> fragments = new ArrayList<>();
        for (int i = 0; i < pages.length; i++) {
            // Each fragment receives its page and its index in the array.
            fragments.add(WelcomePageFragment.newInstance(pages[i], i));
        }
        adapter = new WelcomePagerAdapter(fragmentManager, fragments);
        // Keeps every other page alive off screen. With 7 pages the limit is 6, so no page
        // fragment is destroyed while swiping.
        viewPager.setOffscreenPageLimit(pages.length - 1);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new PageSelectedListener());

        LinearLayout pipsLayout = findViewById(ViewIds.welcome_layout_pip);
        pipIndicator = new PageIndicator(pipsLayout);
        // rebuild the indicator with one pip per page
        int pageCount = pages.length;
        // Clears any existing pips, their views and the current index, so the loop below starts
        // from an empty row.
        if (!pipIndicator.pips.isEmpty()) {
            pipIndicator.layout.removeAllViews();
            pipIndicator.pips.clear();
            pipIndicator.current = 0;
        }
        for (int i = 0; i < pageCount; i++) {
            Context context = pipIndicator.layout.getContext();
            ImageView pip = new ImageView(context);
            pip.setImageResource(DrawableIds.ic_action_pip);
            // Each pip starts at quarter opacity.
            pip.setAlpha(0.25f);
            // Width and height of 55 are raw pixels, while the margin below is converted from dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(55, 55);
            // The negative margin on both sides draws adjacent pips closer. On a screen with
            // density 2.0, -3dp becomes -6 pixels.
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -3.0f,
                    pipIndicator.layout.getResources().getDisplayMetrics());
            params.setMargins(margin, 0, margin, 0);
            pipIndicator.layout.addView(pip, params);
            pipIndicator.pips.add(pip);
        }
        // Highlights the first pip to match the first page.
        pipIndicator.select(0);

        viewPager.setCurrentItem(0);
        updateButtons();

        // On API 21 and later, the layout extends under the status bar. The next block makes the
        // bar transparent so the page colour shows behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public <T extends View> T findClickableView(int id, T dummy) {
        T view = (T) findViewById(id);
        view.setOnClickListener(this);
        return view;
    }


    /**
     * Static bridge that the inner listener uses to reach updateButtons.
     */
    public static void refreshButtons(WelcomeActivity activity) {
        activity.updateButtons();
    }
}
