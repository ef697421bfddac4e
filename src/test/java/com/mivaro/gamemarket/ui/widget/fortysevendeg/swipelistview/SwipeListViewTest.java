/*
 * Builds a SwipeListView of five rows, each 100 pixels tall, and drives it with synthetic touch
 * sequences. Each row is a FrameLayout with a back view of PANEL width under a full-width front
 * view. A short, slow swipe must leave the front in place, and a longer one must translate it by
 * exactly the panel width. After h() every row must read closed and still be able to open again.
 * The touch helpers advance the event time and the main looper together, so the speed the list
 * sees comes only from the x spacing chosen here.
 */
package com.mivaro.gamemarket.ui.widget.fortysevendeg.swipelistview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivaro.gamemarket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SwipeListViewTest {

    /**
     * Width of each row's back view in pixels; an opened row's front is expected to move left by
     * exactly this much.
     */
    private static final int PANEL = 120;
    /**
     * Clock for the synthetic events, seeded from uptimeMillis just before the first swipe.
     */
    private long time;

    private void touch(SwipeListView list, int action, float x) {
        // Each event comes 500 ms after the previous one, so moves of 20 to 50 pixels give a low
        // velocity. The looper is idled by the same span so posted work stays in step with the
        // event times.
        time += 500;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Down time is 0 and meta state 0. y stays at 150, which falls in the second 100-pixel
        // row, the row whose front is checked.
        MotionEvent event = MotionEvent.obtain(0, time, action, x, 150, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    private void swipe(SwipeListView list, float... xs) {
        touch(list, MotionEvent.ACTION_DOWN, xs[0]);
        for (int i = 1; i < xs.length; i++) {
            touch(list, MotionEvent.ACTION_MOVE, xs[i]);
        }
        // The up event repeats the last x so the release adds no movement. The one-second idle
        // lets any settling animation finish before the assertions.
        touch(list, MotionEvent.ACTION_UP, xs[xs.length - 1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void swipingARowLeftPastHalfThePanelOpensItUntilTheDataChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.swipeFrontView, "@android:id/text1").build();
        SwipeListView list = new SwipeListView(activity, attrs);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return 5;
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
                // A recycled row is returned unchanged, since every row has the same structure.
                if (convertView != null) {
                    return convertView;
                }
                FrameLayout row = new FrameLayout(parent.getContext());
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                TextView back = new TextView(parent.getContext());
                back.setId(android.R.id.text2);
                row.addView(back, new FrameLayout.LayoutParams(PANEL, 100));
                TextView front = new TextView(parent.getContext());
                front.setId(android.R.id.text1);
                front.setText("row " + position);
                row.addView(front, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return row;
            }
        });
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        // list.a gets the list width minus the panel width; the assertions below expect an opened
        // front to stop at -PANEL.
        list.a(list.getWidth() - PANEL);
        time = SystemClock.uptimeMillis();
        // Child 1 is the row under y = 150.
        View front = list.getChildAt(1).findViewById(android.R.id.text1);

        // A short, slow swipe springs back.
        swipe(list, 300, 280, 260);
        // A 40-pixel move is under half of PANEL (60), so the front springs back to 0.
        assertEquals(0f, front.getTranslationX(), 0f);

        // Past half the panel the row opens with the front moved by the panel's width.
        swipe(list, 300, 250, 200, 150);
        // A 150-pixel move passes half the panel; the front stops at -PANEL instead of following
        // the finger to -150, and row 0 stays untouched.
        assertEquals(-PANEL, front.getTranslationX(), 0f);
        assertEquals(0f, list.getChildAt(0).findViewById(android.R.id.text1).getTranslationX(), 0f);

        // After the data changed every row is shown closed.
        list.h();
        // After h() the same front view must read 0 again, and a repeat of the same swipe must
        // still open it.
        assertEquals(0f, front.getTranslationX(), 0f);
        swipe(list, 300, 250, 200, 150);
        assertEquals(-PANEL, front.getTranslationX(), 0f);
    }
}
