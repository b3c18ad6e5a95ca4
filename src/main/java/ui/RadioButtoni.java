package ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import ir.fenmetec.android.util.FontManager;

/**
 * RadioButton in the app's font: the bold face when the layout asks for a bold style, else the
 * default.
 */
public class RadioButtoni extends RadioButton {

    public RadioButtoni(Context context) {
        super(context);
        // Runs after super, so the layout's attributes, including any bold style, are in place
        // when the font is chosen.
        FontManager.setupFont(this);
    }

    public RadioButtoni(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontManager.setupFont(this);
    }
}
