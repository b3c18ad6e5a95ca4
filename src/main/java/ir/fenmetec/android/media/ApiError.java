/*
 * Pairs an error code with a string resource and turns them into display text.
 */
package ir.fenmetec.android.media;

import android.content.Context;

import ir.fenmetec.android.R;

public class ApiError {

    public int code;
    public int messageRes;

    public ApiError(int code, int messageRes) {
        this.code = code;
        this.messageRes = messageRes;
    }


    /**
     * Only the not-parsable message gets the code appended, so code 418 yields that message
     * followed by " (418)".
     */
    public String getMessage(Context context){
        if (messageRes==R.string.error_1000_not_parsable_response)
            return context.getResources().getString(messageRes)+" ("+code+")";
        return context.getResources().getString(messageRes);
    }

}
