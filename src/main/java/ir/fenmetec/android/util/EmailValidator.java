package ir.fenmetec.android.util;

import android.util.Patterns;

public class EmailValidator {

    /**
     * Checks the whole text against the platform's email address pattern.
     */
    public static boolean isValid(String email) {
        // matches() needs the whole text to fit, so leading or trailing spaces make it fail.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
