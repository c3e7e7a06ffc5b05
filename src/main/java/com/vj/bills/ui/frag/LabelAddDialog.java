/*
 * Label chooser dialog for LabelLinkFragment whose manage action starts, from the host activity,
 * the label detail activity the fragment's router provides; the title resource is set after the
 * super constructor.
 */
package com.vj.bills.ui.frag;

import android.app.Activity;
import android.content.Intent;

import unnamed.ActivityClassProvider;
import unnamed.FilterDrawerController;

public class LabelAddDialog extends FilterDrawerController {
    public final LabelLinkFragment fragment;

    public LabelAddDialog(LabelLinkFragment fragment, Activity activity,
                          FilterDrawerController.Listener listener, int labelAdd, int cancel, int title) {
        super(activity, listener, labelAdd, cancel, true);
        this.fragment = fragment;
        titleId = title;
    }

    @Override
    public void openLabelManager() {
        fragment.startActivity(new Intent(LabelLinkFragment.hostActivityOf(fragment),
                ((ActivityClassProvider) fragment.router).getLabelDetailActivity()));
    }
}
