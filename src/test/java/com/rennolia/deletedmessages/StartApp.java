/*
 * Boots the app as a device launch would: the launcher activity is looked up through the package
 * manager rather than named, taken through setup, and the main looper is idled. It then walks the
 * visible view tree into "text:" and "button:" lines, prints and checks them, and draws the decor
 * view into a bitmap. The bitmap's size comes from the w360dp-h640dp qualifier, drawn under native
 * graphics. Last, it checks that the launcher is MainActivity and tears the activity down.
 */
package com.rennolia.deletedmessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command: launches the manifest's launcher activity, prints what its screen shows and writes
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.reset();
        Context context = RuntimeEnvironment.getApplication();
        // This is null when the manifest declares no launcher activity, which would fail on the
        // next line.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        // Runs the work the activity posted to the main thread during setup, so views filled in
        // later still show up in the walk.
        TestSupport.idle();
        Activity activity = controller.get();
        View root = activity.getWindow().getDecorView();

        List<String> shown = new ArrayList<>();
        collect(root, shown);
        System.out.println("Screen of " + launcher.getSimpleName() + ":");
        for (String line : shown) {
            System.out.println("  " + line);
        }
        assertTrue(shown.contains("text: Deleted Messages"));
        for (String tab : new String[]{"WhatsApp", "Instagram", "Status", "Download"}) {
            assertTrue(tab, shown.contains("text: " + tab));
        }

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative, so it resolves against the working directory; the target folder
        // must already exist or the stream throws.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
        assertEquals(launcher.getName(), "com.rennolia.deletedmessages.activity.MainActivity");
        controller.pause().stop().destroy();
    }

    private static void collect(View view, List<String> shown) {
        // Returning here also skips every child, so anything inside a hidden or off-screen group
        // is left out.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Button extends TextView, so the instanceof check only picks the prefix; views with
            // empty text add no line.
            shown.add((view instanceof Button ? "button: " : "text: ") + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The walk is depth-first in child index order, so lines follow the tree from the
                // root down.
                collect(group.getChildAt(i), shown);
            }
        }
    }
}
