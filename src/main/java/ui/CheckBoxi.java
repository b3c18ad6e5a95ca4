package ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import ir.fenmetec.android.util.FontManager;

/**
 * CheckBox in the app's font: the bold face when the layout asks for a bold style, else the
 * default.
 */
public class CheckBoxi extends CheckBox {

    /**
     * Both constructors end in setupFont, so the font is set whether the checkbox comes from code
     * or a layout.
     */
    public CheckBoxi(Context context) {
        super(context);
        FontManager.setupFont(this);
    }

    public CheckBoxi(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super has read the layout attributes, so the bold style is already known.
        FontManager.setupFont(this);
    }
}
