/*
 * Checks in Robolectric that two list views, EpListView and PinnedHeaderListView, give a header
 * TextView a positive width and height once an adapter whose header state is 1 is attached. Both
 * tests follow the same order: build a set-up Activity, make the list its content view, set the
 * header, call HostSupport.runFor(100), attach the adapter, call runFor(100) again, then check the
 * header's size.
 */
package com.mivaro.gamemarket.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.mivaro.gamemarket.HostSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The lists that pin a header over their first rows: the header gets its measured size once laid out.
 */
@RunWith(RobolectricTestRunner.class)
public class PinnedHeaderListsTest {

    /** Pins the header (state 1) for every position. */
    static class PinnedGroups extends SimpleExpandableListAdapter implements GroupStateAdapter {
        PinnedGroups(Activity activity) {
            // One group whose "name" value is bound to text1 of the platform's expandable item
            // layout, and an empty child list for it, so the list has a single group row and no
            // child rows.
            super(activity, Collections.singletonList(Collections.singletonMap("name", "已下载")),
                    android.R.layout.simple_expandable_list_item_1, new String[] {"name"}, new int[] {android.R.id.text1},
                    Collections.singletonList(Collections.<Map<String, String>>emptyList()),
                    android.R.layout.simple_list_item_1, new String[0], new int[0]);
        }

        /**
         * Returns 1 for every group and child position, so the header state the list reads never
         * varies.
         */
        public int getHeaderState(int groupPosition, int childPosition) {
            return 1;
        }

        /**
         * The header keeps the text the test gave it; only its size is checked.
         */
        public void configureHeader(View header, int groupPosition) {
        }

        /**
         * No group state is kept: this returns 0 and setGroupState drops its value.
         */
        public int getGroupState(int groupPosition) {
            return 0;
        }

        public void setGroupState(int groupPosition, int state) {
        }
    }

    /**
     * One platform simple_list_item_1 row per string, with the header state fixed at 1 as in
     * PinnedGroups.
     */
    static class PinnedRows extends ArrayAdapter<String> implements PinnedSectionAdapter {
        PinnedRows(Activity activity, List<String> rows) {
            super(activity, android.R.layout.simple_list_item_1, rows);
        }

        public int getHeaderState() {
            return 1;
        }
    }

    @Test
    public void theExpandableListIsLaidOutBeforeItsAdapterAndPinsItsHeaderAtItsSize() {
        // setup() takes the Activity through create, start and resume, so its content view can be
        // attached and laid out.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EpListView list = new EpListView(activity);
        activity.setContentView(list);
        TextView header = new TextView(activity);
        header.setText("已下载");
        list.setHeaderView(header);
        // This run happens while the list has a header but no adapter, the order the test name
        // asks for.
        HostSupport.runFor(100);
        list.setAdapter(new PinnedGroups(activity));
        HostSupport.runFor(100);
        // Both sides must be positive, since a view that was never laid out reports 0 by 0.
        assertTrue(header.getWidth() > 0 && header.getHeight() > 0);
    }

    @Test
    public void theSectionListTakesAHeaderAndPinsItAtItsSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The second argument is the AttributeSet, null because the list is built in code.
        PinnedHeaderListView list = new PinnedHeaderListView(activity, null);
        activity.setContentView(list);
        TextView header = new TextView(activity);
        header.setText("热门");
        list.setHeaderView(header);
        HostSupport.runFor(100);
        list.setAdapter(new PinnedRows(activity, Arrays.asList("三国霸业", "泡泡大作战")));
        HostSupport.runFor(100);
        assertTrue(header.getWidth() > 0 && header.getHeight() > 0);
    }
}
