package ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import ir.fenmetec.android.util.FontManager;

/**
 * Button in the app's font: the bold face when the layout asks for a bold style, else the
 * default.
 */
public class Buttoni extends Button {

    /**
     * Both constructors end in setupFont, so the font is set whether the button comes from code or
     * a layout.
     */
    public Buttoni(Context context) {
        super(context);
        FontManager.setupFont(this);
    }

    public Buttoni(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super has read the layout attributes, so the bold style is already known.
        FontManager.setupFont(this);
    }
}
