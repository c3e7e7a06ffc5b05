/*
 * Lets the user choose a category for an item and shows it, with the parent's name in front when
 * there is a parent. A details button is tinted with the category's colour. Touching the text
 * field opens the category list activity, and the details button opens the detail screen for the
 * current category. Both results come back through onActivityResult, which reloads the field with
 * loadCategory. categoryId holds the chosen id, where values below 1 mean none, and validate
 * checks it.
 */
package com.vj.cats.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.vj.bills.ui.categories.CatListActivity;

import javax.inject.Inject;

import unnamed.ActivityClasses;
import unnamed.ActivityComponent;
import unnamed.ActivityProvider;
import unnamed.AbstractItemFragment;
import unnamed.AppComponent2;
import unnamed.Category;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.StringRes;

public class CategoryEditFragment extends AbstractItemFragment implements View.OnTouchListener, View.OnClickListener {
    @Inject
    public ActivityComponent database;

    @Inject
    public ActivityProvider activityProvider;

    public EditText categoryEditText;
    public ImageView iconView;
    public ImageView detailsButton;
    /**
     * Chosen category id; 0 or below means no category, which is the else branch of loadCategory.
     */
    public long categoryId;

    /**
     * Stops a second picker from opening on repeated touches. It is cleared by any result from the
     * picker or by onCategoryPicked.
     */
    public boolean pickerOpen = false;

    public CategoryEditFragment() {
        super();
    }

    public void onCategoryPicked(long id) {
        this.loadCategory(id);
        this.pickerOpen = false;
    }

    public void loadCategory(long id) {
        this.categoryId = id;
        // Example: a category named Food under a parent named Expenses is shown as "Expenses:
        // Food".
        if (this.categoryId > 0) {
            Category cat = ((AppComponent2) this.database).getCategoryDao().findById(id);
            Category parent = ((AppComponent2) this.database).getCategoryDao().findById(cat.parentId);
            if (parent != null) {
                this.categoryEditText.setText(parent.name + ": " + cat.name);
            } else
                this.categoryEditText.setText(cat.name);
            this.detailsButton.setVisibility(View.VISIBLE);
            applyIconColor(cat);
        } else {
            // With no category, the hint asks for one, the text is cleared and the details button
            // is hidden because there is nothing to open.
            this.categoryEditText.setHint(StringRes.cat_select_a_cat);
            this.categoryEditText.setText("");
            this.detailsButton.setVisibility(View.GONE);
        }

        this.categoryEditText.setError(null);
    }

    @Override
    public void initViews() {
        this.categoryEditText = (EditText) findView(IdRes.cat_date_edittext_category);
        this.categoryEditText.setOnTouchListener(this);
        this.iconView = (ImageView) findView(IdRes.cat_edit_frag_icon);
        this.detailsButton = (ImageView) findView(IdRes.cat_edit_frag_details);
        this.detailsButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.details_category_frag;
    }

    public long getCategoryId() {
        return this.categoryId;
    }

    public boolean validate() {
        // Rejects 0 and negative ids, including the -1 default used when a picker result has no
        // selectedCatId extra.
        if (this.categoryId < 1l) {
            this.categoryEditText.setError(getString(StringRes.cat_select_a_cat));
            this.categoryEditText.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cleared before the result code is checked, so a cancelled picker still lets the next
        // touch open a new one.
        this.pickerOpen = false;
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // 41 is the picker request sent from onClick. 510 is the detail screen, after which the
        // same id is reloaded so the shown name and tint reflect any changes.
        if (requestCode == 41) {
            long catId = data.getLongExtra("selectedCatId", -1);
            this.loadCategory(catId);
        } else if (requestCode == 510) {
            this.loadCategory(this.getCategoryId());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this.categoryEditText) {
            if (!this.pickerOpen) {
                this.pickerOpen = true;

                Intent intent = new Intent(this.getActivity(), CatListActivity.class);
                intent.putExtra("lsdjlksflwejflkdsm12", true);
                // The current id goes to the list under the same selectedCatId key the result is
                // read from.
                intent.putExtra("selectedCatId", this.getCategoryId());
                this.startForResult(intent, 41);
            }
        } else if (v == this.detailsButton) {
            // The detail activity class comes from the provider, which must be an ActivityClasses
            // for this cast to work.
            Intent intent = new Intent(this.getActivity(), ((ActivityClasses) this.activityProvider).getCatDetailActivity());
            intent.putExtra("item_id", this.getCategoryId());
            intent.putExtra("hideDelete", true);
            this.startForResult(intent, 510);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN runs the click logic and is consumed, so one press starts at most one
        // launch.
        if (event.getAction() != MotionEvent.ACTION_DOWN)
            return false;

        this.onClick(v);
        return true;
    }

    /**
     * Starts from the parent fragment if there is one, otherwise from the activity, otherwise from
     * this fragment; the result is delivered to the onActivityResult of whichever one started it.
     */
    public final void startForResult(Intent intent, int request) {
        if (this.getParentFragment() != null)
            this.getParentFragment().startActivityForResult(intent, request);
        else if (this.getActivity() != null)
            this.getActivity().startActivityForResult(intent, request);
        else
            this.startActivityForResult(intent, request);
    }

    /**
     * Tints the details button, not iconView, with the category colour. Any exception is
     * swallowed, and the previous tint stays.
     */
    public void applyIconColor(Category category) {
        try {
            int foregroundColor = category.color;
            this.detailsButton.setColorFilter(foregroundColor, PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {

        }
    }
}
