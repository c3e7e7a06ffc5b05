/*
 * Shows the labels of an item as closable chips in a flexbox, followed by a non-closable add chip.
 * showLabels draws the chips and records each chip position's label id; closing a chip removes
 * that id from the selected list and redraws. Tapping the add chip opens LabelAddDialog when the
 * label scope has labels, which fills its choices from buildLabelChoices and returns them to
 * onLabelsSelected; with none, a toast shows and the label list opens. showLabels must run before
 * any click or dialog callback, because they read item.
 */
package com.vj.bills.ui.frag;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.flexbox.FlexboxLayout;
import com.robertlevonyan.views.chip.Chip;
import com.vj.bills.db.data.AbstractItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import unnamed.ActivityClassProvider;
import unnamed.ActivityClassSource;
import unnamed.BaseActivity;
import unnamed.AppState;
import unnamed.LayoutFragment;
import unnamed.ChipCloseListener;
import unnamed.ColorHelper;
import unnamed.ColorIds;
import unnamed.DrawableIds;
import unnamed.FilterDrawerController;
import unnamed.FilterItem;
import unnamed.Label;
import unnamed.LayoutIds;
import unnamed.StringIds;
import unnamed.ViewIds;

public class LabelLinkFragment extends LayoutFragment implements View.OnClickListener, ChipCloseListener,
        FilterDrawerController.Listener {
    /**
     * Cast to ActivityClassProvider to get the activity classes to start.
     */
    @Inject
    public ActivityClassSource router;

    public FlexboxLayout chipContainer;
    /**
     * One instance is shared by every chip added.
     */
    public ViewGroup.MarginLayoutParams chipMargins;
    /**
     * The same list object passed to showLabels; onChipClose removes from it, so the caller's list
     * changes too.
     */
    public List<Long> selectedLabelIds;
    /**
     * Child position to label id, written by showLabels for positions 0 to n-1 and read by
     * onChipClose.
     */
    public Map<Integer, Long> chipLabelIds = new HashMap<>();
    public AbstractItem item;

    public static BaseActivity hostActivityOf(LabelLinkFragment fragment) {
        return fragment.getHostActivity();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.label_link_fragment;
    }

    @Override
    public void setupViews() {
        chipContainer = (FlexboxLayout) findView(ViewIds.label_link_flexbox_layout);

        // The margins are 6 pixels on every side.
        chipMargins = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        chipMargins.rightMargin = 6;
        chipMargins.leftMargin = 6;
        chipMargins.topMargin = 6;
        chipMargins.bottomMargin = 6;
    }

    public List<Long> getSelectedLabelIds() {
        return selectedLabelIds;
    }

    @Override
    public void onClick(View view) {
        // Only the count is needed, so the cursor is closed right away.
        Cursor cur = ((AppState) getHostActivity().getState()).getLabelStore().queryLabels(
                ((AppState) getHostActivity().getState()).getLabelScope());
        int size = cur.getCount();
        cur.close();
        if (size > 0) {
            new LabelAddDialog(this, getHostActivity(), this, StringIds.label_add,
                    StringIds.cancel, StringIds.label_new_title).show();
        } else {
            Toast toast = Toast.makeText(getContext(), getString(StringIds.label_list_empty),
                    Toast.LENGTH_SHORT);
            // Centered, offset by 5 on each axis.
            toast.setGravity(Gravity.CENTER, 5, 5);
            toast.show();
            startActivity(new Intent(getHostActivity(),
                    ((ActivityClassProvider) router).getLabelListActivity()));
        }
    }

    @Override
    public void onAddFinished() {
    }

    public void showLabels(AbstractItem item, List<Long> selectedLabels) {
        this.selectedLabelIds = selectedLabels;
        this.item = item;
        chipContainer.removeAllViews();
        // A null or empty list shows only the add chip.
        if (selectedLabels != null && selectedLabels.size() != 0) {
            int counter = 0;
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            Iterator<Long> it = selectedLabels.iterator();
            while (it.hasNext()) {
                Label label = ((AppState) getHostActivity().getState()).getLabelStore()
                        .getLabel(it.next());
                // Label ids are keyed by chip position, which matches the index passed to addView
                // below.
                chipLabelIds.put(Integer.valueOf(counter), Long.valueOf(label.id));
                View inflatedChip = inflater.inflate(LayoutIds.single_chip, null);
                Chip labelChip = (Chip) inflatedChip.findViewById(ViewIds.single_chip_view);
                labelChip.setText(label.name);
                labelChip.setChipBackgroundColor(label.color);
                labelChip.setOnCloseClickListener(this);
                // Inserting at counter keeps chips in list order, and the add chip appended with
                // -1 stays last.
                chipContainer.addView(labelChip, counter, chipMargins);
                counter++;
            }
            TextView addChip = createAddChip(inflater);
            chipContainer.addView(addChip, -1, chipMargins);
            addChip.setOnClickListener(this);
            return;
        }
        chipContainer.addView(createAddChip((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)), -1, chipMargins);
    }


    @Override
    public void onLabelsSelected(FilterItem[] labels) {
        // The chosen ids replace item.labelIds in a new list; null or empty choices leave it
        // empty, not null.
        item.labelIds = new ArrayList<>();
        if (labels != null && labels.length > 0) {
            for (int i = 0; i < labels.length; i++) {
                if (labels[i].selected) {
                    item.labelIds.add(Long.valueOf(labels[i].id));
                }
            }
        }
        // Redrawing also makes the new list the selected list.
        showLabels(item, item.labelIds);
    }

    @Override
    public FilterItem[] buildLabelChoices() {
        List<Label> labels = ((AppState) getHostActivity().getState()).getLabelStore().listLabels(
                ((AppState) getHostActivity().getState()).getLabelScope());
        int length = labels.size();
        FilterItem[] choices = new FilterItem[length];
        for (int i = 0; i < length; i++) {
            Label label = labels.get(i);
            // Expects item.labelIds to be non-null; a label is preselected when its id is in it.
            choices[i] = new FilterItem(label.id, label.name, item.labelIds.contains(Long.valueOf(label.id)));
        }
        return choices;
    }

    @Override
    public void onChipClose(View v) {
        // The chip's position is the map key because chips sit at indices 0 to n-1. E.g. selected
        // [10, 20]: closing position 1 maps to 20, removes index 1, and redraws [10].
        int position = chipContainer.indexOfChild(v);
        Long labelId = chipLabelIds.get(Integer.valueOf(position));
        if (labelId != null) {
            int foundAtPosition = -1;
            // Only the first matching id is removed.
            for (int i = 0; i < selectedLabelIds.size(); i++) {
                if (labelId.longValue() == selectedLabelIds.get(i).longValue()) {
                    foundAtPosition = i;
                    break;
                }
            }
            if (foundAtPosition >= 0) {
                selectedLabelIds.remove(foundAtPosition);
            }
            chipLabelIds.remove(Integer.valueOf(position));
        }
        // The redraw also runs when the position had no entry.
        showLabels(item, selectedLabelIds);
    }

    public final Chip createAddChip(LayoutInflater inflater) {
        // Inflated without a parent; only the chip view inside the single_chip layout is used.
        Chip addChip = (Chip) inflater.inflate(LayoutIds.single_chip, null).findViewById(ViewIds.single_chip_view);
        addChip.setText(getString(StringIds.label_add));
        addChip.setChipBackgroundColor(ColorHelper.getColor(getHostActivity(), ColorIds.d_DarkGray));
        addChip.setOnClickListener(this);
        // Not closable, so a tap reaches onClick, which opens the label dialog.
        addChip.setClosable(false);
        addChip.setChipIcon(getResources().getDrawable(DrawableIds.ic_action_new));
        return addChip;
    }
}
