package ir.fenmetec.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import ir.fenmetec.android.dialog.MessageDialog;

import java.util.List;

public class IntentUtils {

    /**
     * Opens the dialer with the number filled in; the call itself is left to the user.
     */
    public static void dial(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    public static void sendEmail(Context context, String email) {
        // SENDTO with a mailto URI limits the choice to mail apps. The address is appended as
        // given, without encoding.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        context.startActivity(intent);
    }

    public static void openUrl(Context context, String url) {
        // The url needs its scheme. No app is checked for beforehand, so startActivity can throw
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * Offers the text to every app that takes plain text, through the system chooser.
     */
    public static void share(Context context, String text) {
        // A null title leaves the chooser with its default heading.
        context.startActivity(Intent.createChooser(createShareIntent(text), null));
    }

    public static void shareDiscount(Context context, String text) {
        share(context, text);
    }

    /**
     * Sends the text straight to the first app that takes plain text and whose package name
     * contains the word, e.g. "telegram"; with no such app the message is shown instead.
     */
    public static void shareToChannel(Context context, String word, String notFoundMessage, String text) {
        Intent intent = createShareIntent(text);
        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo app : apps) {
            // word must be lower case, since only the package name is lowered. The first match in
            // the package manager's order wins.
            if (app.activityInfo.packageName.toLowerCase().contains(word)) {
                // Naming the class sends the text straight to that app and skips the chooser.
                intent.setClassName(app.activityInfo.packageName, app.activityInfo.name);
                context.startActivity(intent);
                return;
            }
        }
        MessageDialog.showMessage(context, notFoundMessage);
    }

    private static Intent createShareIntent(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }
}
