// Stands in for the com.vj.fab floating action menu, a fork of Clans' FloatingActionMenu:
// hands on to com.github.clans:fab.
package com.vj.fab;

import android.content.Context;
import android.util.AttributeSet;

public class FloatingActionMenu extends com.github.clans.fab.FloatingActionMenu {

    public FloatingActionMenu(Context context) {
        super(context);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
