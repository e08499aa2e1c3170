/*
 * Asserts nothing. It launches MainActivity on a fixed 360x640 dp xxhdpi screen with native
 * graphics, visits each of the four pager pages in turn, prints the texts visible on each and
 * saves a PNG of the window under target. installApps first puts two non-system packages in the
 * package manager, so a list of installed apps has entries. collect() walks the view tree and
 * keeps only texts that are on screen.
 */
package com.fracture.mercantile.odour;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.taltevex.odour.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): launches the launcher activity against the backend replacement, prints
 * the texts shown on each tab and writes target/tab-N.png, then ends.
 * Run with: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        TestSpeedApplication.startedUp();
        installApps("alpha", "beta");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 4; i++) {
            activity.selectTab(i);
            // Fifty rounds of 40 ms of looper time plus a 20 ms real sleep advance the clock by 2
            // s and take about 1 s of wall time, letting network replies and animations settle
            // before the capture.
            for (int n = 0; n < 50; n++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
                Thread.sleep(20);
            }
            View v = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, so it matches the configured screen
            // qualifiers.
            Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(b));
            StringBuilder texts = new StringBuilder();
            collect(v, texts);
            System.out.println("TAB " + i + ":" + texts);
            // target is taken relative to the working directory and must already exist, or
            // FileOutputStream throws.
            try (FileOutputStream o = new FileOutputStream("target/tab-" + i + ".png")) {
                b.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
        }
    }

    /** Installs non-system apps (org.example.NAME) in Robolectric's package manager for the game picker. */
    static void installApps(String... names) {
        for (String name : names) {
            PackageInfo app = new PackageInfo();
            app.packageName = "org.example." + name;
            app.applicationInfo = new ApplicationInfo();
            app.applicationInfo.packageName = app.packageName;
            app.applicationInfo.nonLocalizedLabel = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        }
    }

    static void collect(View view, StringBuilder out) {
        // isShown drops views under a hidden ancestor, and the global rect check drops views that
        // are laid out but lie entirely off screen.
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        // Empty texts are skipped and each kept one is bracketed, giving output such as TAB 0: [a]
        // [b].
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
