// Stands in for the chip view of robertlevonyan's MaterialChipView (com.robertlevonyan.views.chip):
// hands on to material's Chip. A chip shows its close icon unless setClosable(false); a click on
// the icon goes to the ChipCloseListener. Material's chip needs a MaterialComponents theme, so it
// is given the bridge theme on top of the app's AppCompat theme.
package com.robertlevonyan.views.chip;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.google.android.material.R;

import unnamed.ChipCloseListener;

public class Chip extends com.google.android.material.chip.Chip {

    public Chip(Context context) {
        this(context, null);
    }

    public Chip(Context context, AttributeSet attrs) {
        super(new ContextThemeWrapper(context, R.style.Theme_MaterialComponents_Light_Bridge), attrs);
        setCloseIconVisible(true);
    }

    public void setChipBackgroundColor(int color) {
        setChipBackgroundColor(ColorStateList.valueOf(color));
    }

    public void setClosable(boolean closable) {
        setCloseIconVisible(closable);
    }

    @Override
    public void setChipIcon(Drawable icon) {
        super.setChipIcon(icon);
        setChipIconVisible(icon != null);
    }

    public void setOnCloseClickListener(final ChipCloseListener listener) {
        setOnCloseIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChipClose(v);
            }
        });
    }
}
