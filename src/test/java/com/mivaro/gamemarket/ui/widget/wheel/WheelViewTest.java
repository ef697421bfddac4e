/*
 * Drives a cyclic hour wheel with a slow upward drag of 2.3 rows, starting from item 22. It checks
 * that the wheel wraps to 0 and reports exactly one scroll start and one finish. Touch events and
 * the main looper advance together in 200 ms steps. computeScroll is then called by hand as the
 * looper advances, so the settling scroll can run.
 */
package com.mivaro.gamemarket.ui.widget.wheel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;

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
public class WheelViewTest {

    /**
     * Clock for the synthetic events, seeded from uptimeMillis just before the drag.
     */
    private long time;

    private void touch(WheelView wheel, int action, float y) {
        // Steps of 200 ms keep the drag slow, and the event time and the looper move by the same
        // amount.
        time += 200;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        MotionEvent event = MotionEvent.obtain(0, time, action, 50, y, 0);
        wheel.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void draggingACyclicWheelPastItsLastItemWrapsAndReportsWhenItSettles() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final WheelView hours = new WheelView(activity, null);
        // Built with 23 and a two-digit format; with cyclic mode on, the drag below expects 23 to
        // be followed by 0.
        hours.setViewAdapter(new NumericWheelAdapter(23, "%02d"));
        hours.enableCyclic();
        hours.setCurrentItem(22);
        final List<String> events = new ArrayList<String>();
        hours.addScrollingListener(new WheelScrollListener() {
            @Override
            public void onScrollingStarted() {
                events.add("started");
            }

            @Override
            public void onScrollingFinished() {
                events.add("finished at " + hours.getCurrentItem());
            }
        });
        hours.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        hours.layout(0, 0, 200, hours.getMeasuredHeight());
        // The test treats the measured height as five rows and uses one fifth of it to turn row
        // counts into pixels.
        int row = hours.getMeasuredHeight() / 5;
        time = SystemClock.uptimeMillis();

        // Up by 2.3 rows, slowly: 22 -> 23 -> 0, and a little more, which the wheel takes back.
        float y = hours.getHeight() / 2f;
        touch(hours, MotionEvent.ACTION_DOWN, y);
        touch(hours, MotionEvent.ACTION_MOVE, y - row);
        touch(hours, MotionEvent.ACTION_MOVE, y - 2.3f * row);
        // Repeating the same y makes the last move zero, so the release follows no motion.
        touch(hours, MotionEvent.ACTION_MOVE, y - 2.3f * row);
        touch(hours, MotionEvent.ACTION_UP, y - 2.3f * row);
        // Fifty 20 ms steps give the wheel one second to settle. The wheel is never attached to a
        // window, so no drawing pass calls computeScroll for it.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            hours.computeScroll();
        }

        // Two whole rows from 22 give 24, which wraps to 0. The extra 0.3 row is under half a row,
        // so it is scrolled back rather than advancing to 1.
        assertEquals(0, hours.getCurrentItem());
        // Exactly one start and one finish must be reported, and the current item must already be
        // 0 when the finish fires.
        assertEquals("[started, finished at 0]", events.toString());
    }
}
