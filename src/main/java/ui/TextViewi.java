package ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import ir.fenmetec.android.util.FontManager;
import ir.fenmetec.android.util.TextHelper;

/**
 * TextView in the app's font: the bold face when the layout asks for a bold style, else the
 * default.
 */
public class TextViewi extends TextView {

    public TextViewi(Context context) {
        super(context);
        // Both constructors set the font after super. A constructor added without this call shows
        // the platform font.
        FontManager.setupFont(this);
    }

    public TextViewi(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontManager.setupFont(this);
    }

    /**
     * Shows the text with Persian digits.
     */
    public void setTextFa(String text) {
        // Goes through TextHelper.formatText; plain setText shows the digits as given.
        setText(TextHelper.formatText(text));
    }
}
