package com.mivaro.gamemarket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.mivaro.gamemarket.ui.activity.home.MainActivity;
import com.mivaro.gamemarket.ui.activity.launcher.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): Robolectric as the app's host. It starts the server replacement,
 * launches StartActivity from the launcher as a device would, follows the app to the screen it opens,
 * waits until that screen's lists are filled and its texts settle, prints the visible texts and
 * saves a screenshot to target/screen.png. The window is that of the 720 x 1280 screen the app's
 * layout code scales for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi",
        shadows = {HostSupport.FrameworkTabHost.class, HostSupport.FrameworkTabSpec.class})
public class AppHost {

    @Test
    public void start() throws Exception {
        HostSupport.startServer();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        HostSupport.runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity next = HostSupport.launchNext(splash);
        Activity screen = next != null ? next : splash;
        final View content = screen.findViewById(android.R.id.content);
        final List<List<String>> seen = new ArrayList<List<String>>();
        HostSupport.runUntil(() -> {
            seen.add(HostSupport.visibleTexts(content));
            int n = seen.size();
            return n >= 5 && filled(content) && seen.subList(n - 5, n).stream().distinct().count() == 1;
        });
        System.out.println("Screen: " + screen.getClass().getName()
                + (screen instanceof MainActivity ? " (home)" : ""));
        for (String text : seen.get(seen.size() - 1)) {
            System.out.println("  " + text);
        }
        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** Whether every shown list, grid and gallery under view holds items of its own. */
    private static boolean filled(View view) {
        if (!view.isShown()) {
            return true;
        }
        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            if (adapter instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            if (adapter == null || adapter.getCount() == 0) {
                return false;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!filled(group.getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }
}
