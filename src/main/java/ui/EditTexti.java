package ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import ir.fenmetec.android.util.FontManager;

/**
 * EditText in the app's font: the bold face when the layout asks for a bold style, else the
 * default.
 */
public class EditTexti extends EditText {

    public EditTexti(Context context) {
        super(context);
        // Runs after super, so the view already carries the layout's attributes, including its
        // text style.
        FontManager.setupFont(this);
    }

    public EditTexti(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontManager.setupFont(this);
    }
}
