/*
 * Launches the app's launcher activity under Robolectric against the local backend replacement,
 * then waits for the dashboard's first backend load. It then draws the window into a PNG and
 * prints the texts it shows. The backend listens on the port from base_url so the app's requests
 * reach it, and it is stopped in finally whatever happens.
 */
package com.app.edugorillatestseries;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.edugorillatestseries.Views.MainDashboard;

import backend.BackendServer;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its host here: `mvn -q test -Dtest=Start`. It starts the
 * backend replacement, launches the manifest's launcher activity, lets it settle, saves the window
 * as target/screen.png and prints the texts that the window shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The port comes from the base_url resource, so changing that URL moves the backend along
        // with it.
        BackendServer backend = new BackendServer(Uri.parse(app.getString(R.string.base_url)).getPort(), BackendServer.readData());
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
            // Polls up to 500 times with 10 ms sleeps, about five seconds. Each pass idles the
            // main looper so that Retrofit callbacks posted there can run and set feedback_list.
            for (int i = 0; i < 500 && MainDashboard.feedback_list == null; i++) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(10);
            }
            // One more simulated second lets main-thread work delayed by up to a second run before
            // the window is drawn.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Wrote target/screen.png; the window shows:");
            printTexts(decor);
        } finally {
            backend.stop();
        }
    }

    /**
     * Walks the view tree depth-first and prints each TextView that has non-empty text, is shown
     * and has a visible area on screen.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect()) && view.isShown() && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
