package com.crystal.crystalpreloaders.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for CrystalPreloader's animated loading view: the framework's indeterminate progress
 * spinner.
 */
public class CrystalPreloader extends ProgressBar {

    public CrystalPreloader(Context context) {
        super(context);
    }

    public CrystalPreloader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
