/*
 * Drives the app under Robolectric from a cold launch to its home screen and records what it
 * reached. A launcher intent starts SplashActivity, and three seconds of main-looper time let the
 * splash move on. follow() and settle() then pick up the next screen and let it quiet down. Each
 * screen is printed with its visible text through print. The home screen's decor view is then
 * drawn into a bitmap and saved as a PNG under target.
 */
package app.zenrifen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import app.zenrifen.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the server stand-in on 127.0.0.1, then the app launched as Android launches it
 * (MyApplication from the manifest, then the launcher SplashActivity), run on into MainActivity.
 * Prints every screen it reaches with its visible text and writes target/home-screen.png.
 * Run with: mvn -B test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ServerTest {

    @Test
    public void start() throws Exception {
        System.out.println("Server stand-in at " + server.baseUrl());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity screen = launch(SplashActivity.class, launcher);
        print(screen);
        // Only virtual main-looper time passes here; the splash's delayed step runs within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        screen = follow();
        settle();
        print(screen);

        View root = screen.getWindow().getDecorView();
        // createBitmap throws if either size is zero, so this needs the decor view to have been
        // laid out by the time the screen settles.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory the test runs in.
        File png = new File("target/home-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of the home screen: " + png.getAbsolutePath());
    }

    /**
     * Writes a header with the activity's simple name, then everything screenText collects from
     * the window.
     */
    public static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        System.out.print(screenText(screen.getWindow().getDecorView()));
    }
}
