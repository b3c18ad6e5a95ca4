/*
 * Starts ApiServer and points the app at it through the api.base.url property. It then opens the
 * splash screen and, through the guest link, the main feed, and saves each screen as a PNG. The
 * server is stopped in finally, even when a step throws.
 */
package ir.fenmetec.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host, Robolectric, against the API server stand-in, and saves a
 * PNG of each screen it reaches under target/screens/. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start();
        // Set before any screen opens, so the app's first request already goes to the local
        // server.
        System.setProperty("api.base.url", server.baseUrl());
        try {
            Activity splash = AppTesting.splash();
            save(splash, "sign-in");

            // The guest link starts the main activity without signing in; openMain builds it from
            // the started intent.
            splash.findViewById(R.id.fragment_sign_in_tv_guest).performClick();
            Activity main = AppTesting.openMain(shadowOf(splash).getNextStartedActivity());
            AppTesting.settle();
            save(main, "main-feed");
        } finally {
            server.stop();
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + new File(dir, name + ".png").getAbsolutePath());
    }
}
