/*
 * Opens this app's details page in an app store client by sending an edit intent with a details
 * URI built from the app's package name.
 */
package ir.fenmetec.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ir.fenmetec.android.dialog.MessageDialog;

public class BazaarLauncher {

    public static void openInBazaar(Context context){
        try {
            Intent bazaar = new Intent(Intent.ACTION_EDIT);
            bazaar.setData(Uri.parse("bazaar://details?id=" + PackageNameHelper.getAppPackageName(context)));
            // Limiting the intent to this one package means a missing client makes startActivity
            // throw, and the catch turns that into a message dialog.
            bazaar.setPackage("com.farsitel.bazaar");
            context.startActivity(bazaar);
        } catch (Throwable e){
            MessageDialog.showMessage(context, "نرم افزار بازار یافت نشد");
        }
    }

}
