/*
 * Starts an activity from the launch intent or the start.activity property and then follows each
 * activity that one starts, printing visible texts and saving a PNG of every screen.
 */
package com.bw.uefa;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): boots the program from its manifest (a subclass may name another
 * application with @Config) and its launcher activity, or the one named by -Dstart.activity, lets the main looper run until it settles, and for each
 * activity reached prints its class and the texts on screen and writes target/start-N-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        // An empty value, the default, means the manifest's launcher activity is started.
        String activity = System.getProperty("start.activity", "");
        Intent intent = activity.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, activity);
        int shown = 0;
        // Stops when no further activity is started, when an intent names no component, or after
        // 10 screens.
        while (intent != null && intent.getComponent() != null && shown < 10) {
            Activity current = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // Idles the main looper in 500 ms steps, up to 5 seconds in all, and stops early once
            // a new activity start is queued.
            for (int i = 0; i < 10 && Shadows.shadowOf(app).peekNextStartedActivity() == null; i++) {
                ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            }
            show(current, ++shown);
            // Takes the queued start off the queue; null ends the loop.
            intent = Shadows.shadowOf(app).getNextStartedActivity();
        }
    }

    private static void show(Activity activity, int n) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<String>();
        collectTexts(root, texts);
        System.out.println("activity " + activity.getClass().getName() + " texts " + texts);
        // Bitmap.createBitmap rejects a width or height of 0, so an unmeasured view gets a 1×1
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", "start-" + n + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // Skipping a view that is not visible also skips all its children, so only texts on screen
        // are collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
