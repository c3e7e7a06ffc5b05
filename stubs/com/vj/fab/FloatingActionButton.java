// Stands in for the com.vj.fab floating action button, a fork of Clans' FloatingActionButton:
// hands on to com.github.clans:fab.
package com.vj.fab;

import android.content.Context;
import android.util.AttributeSet;

public class FloatingActionButton extends com.github.clans.fab.FloatingActionButton {

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
