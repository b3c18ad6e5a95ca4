/*
 * Maps each FontType to a font file path in assets and loads each file into a Typeface at most
 * once, caching it in a static field for later calls. getTypeface turns the type into its path,
 * and loadTypeface picks the cache slot by comparing that path. setupFont applies either the bold
 * face or the default face to a TextView, based on the style the view already has.
 */
package ir.fenmetec.android.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontManager {
    /**
     * These are cached per process; each stays null until its font is first requested.
     */
    private static Typeface vazirTypeface;
    private static Typeface franklinTypeface;
    private static Typeface vazirBoldTypeface;

    public enum FontType {
        /**
         * DEFAULT returns the VAZIR path, so both types share one cached Typeface.
         */
        DEFAULT {
            @Override
            public String toString() {
                return VAZIR.toString();
            }
        },
        FRANKLIN {
            @Override
            public String toString() {
                return "fonts/franklin.ttf";
            }
        },
        VAZIR {
            @Override
            public String toString() {
                return "fonts/yekan.ttf";
            }
        },
        VAZIR_BOLD {
            @Override
            public String toString() {
                return "fonts/yekan_bold.ttf";
            }
        }
    }

    public static Typeface getDefaultTypeface(Context context) {
        return getTypeface(context, FontType.DEFAULT);
    }

    /**
     * Gives the view the bold face when its layout asks for a bold style, else the default.
     */
    public static void setupFont(TextView view) {
        if (view.getTypeface() != null && view.getTypeface().isBold())
            view.setTypeface(getTypeface(view.getContext(), FontType.VAZIR_BOLD));
        else
            view.setTypeface(getDefaultTypeface(view.getContext()));
    }

    public static Typeface getTypeface(Context context, FontType type) {
        return loadTypeface(context, type.toString());
    }

    /**
     * Chooses the cache slot by path string rather than by enum value. Every FontType path matches
     * one branch, and any other string yields null.
     */
    private static Typeface loadTypeface(Context context, String address) {
        Typeface typeface = null;
        if (address.equals(FontType.VAZIR.toString())) {
            if (vazirTypeface == null)
                vazirTypeface = Typeface.createFromAsset(context.getAssets(), address);
            typeface = vazirTypeface;
        } else if (address.equals(FontType.FRANKLIN.toString())) {
            if (franklinTypeface == null)
                franklinTypeface = Typeface.createFromAsset(context.getAssets(), address);
            typeface = franklinTypeface;
        } else if (address.equals(FontType.VAZIR_BOLD.toString())) {
            if (vazirBoldTypeface == null)
                vazirBoldTypeface = Typeface.createFromAsset(context.getAssets(), address);
            typeface = vazirBoldTypeface;
        }
        return typeface;
    }
}
