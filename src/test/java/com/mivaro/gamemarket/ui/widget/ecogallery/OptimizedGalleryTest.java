package com.mivaro.gamemarket.ui.widget.ecogallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OptimizedGalleryTest {

    private static final int START = Integer.MAX_VALUE / 2;

    @Test
    public void bannerSlidesOnePageAtATimeAndReportsEachPageAndTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final OptimizedGallery gallery = new OptimizedGallery(activity, null);
        FrameLayout root = new FrameLayout(activity);
        root.addView(gallery, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        // A looping adapter as the banner's: a huge count of full-width items.
        gallery.setGalleryAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return Integer.MAX_VALUE;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView : new ImageView(parent.getContext());
                view.setLayoutParams(new EcoGallery.LayoutParams(gallery.getWidth(), 100));
                return view;
            }
        });
        final List<Integer> pages = new ArrayList<Integer>();
        final List<Integer> taps = new ArrayList<Integer>();
        gallery.reset();
        gallery.setGalleryScrollListener(new GalleryPageListener() {
            @Override
            public void onPageSelected(int position) {
                pages.add(position);
            }
        });
        gallery.setGalleryItemListener(new GalleryItemClickListener() {
            @Override
            public void onItemClick(int position) {
                taps.add(position);
            }
        });
        gallery.setCurrentPosition(START);
        shadowOf(Looper.getMainLooper()).idle();

        gallery.scrollToPosition(START + 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // A quick, long fling to the left still moves one page only.
        long t = SystemClock.uptimeMillis();
        float[] xs = {300, 280, 150, 10};
        for (int i = 0; i < xs.length; i++) {
            touch(gallery, t, i * 20, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xs[i]);
        }
        touch(gallery, t, 80, MotionEvent.ACTION_UP, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        touch(gallery, t, 3000, MotionEvent.ACTION_DOWN, 100);
        touch(gallery, t, 3050, MotionEvent.ACTION_UP, 100);

        assertEquals("[" + START + ", " + (START + 1) + ", " + (START + 2) + "]", pages.toString());
        assertEquals("[" + (START + 2) + "]", taps.toString());
    }

    private static void touch(View view, long downTime, long after, int action, float x) {
        MotionEvent event = MotionEvent.obtain(downTime, downTime + after, action, x, 50, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
