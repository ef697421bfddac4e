/*
 * Lays out an OutofOrderView holding eight TextView words in a box 300 pixels wide. It checks that
 * each word sits inside a single cell of a grid with three 100-pixel columns and three rows that
 * split the measured height. It then clicks the word w5 and checks that the item listener received
 * position 5 exactly once.
 */
package com.mivaro.gamemarket.ui.widget.search;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OutofOrderViewTest {

    @Test
    public void everyHotWordGetsItsOwnCellAndReportsItsPositionWhenTapped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> words = new ArrayList<String>();
        for (int i = 0; i < 8; i++) {
            words.add("w" + i);
        }
        // With null attributes the view runs on its defaults.
        OutofOrderView view = new OutofOrderView(activity, null);
        final List<Integer> clicked = new ArrayList<Integer>();
        view.setOnItemClickListener(new SearchItemListener() {
            @Override
            public void onItemClick(int position) {
                clicked.add(position);
            }
        });
        view.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return words.size();
            }

            @Override
            public Object getItem(int position) {
                return words.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text = new TextView(parent.getContext());
                text.setText(words.get(position));
                return text;
            }
        });
        // The width is fixed at 300 and the height left unspecified, so the view chooses its own
        // height, which then sets the row size.
        view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 300, view.getMeasuredHeight());

        assertEquals(8, view.getChildCount());
        // Three rows are assumed: eight words fill a 3 by 3 grid with one cell left empty.
        int rowHeight = view.getMeasuredHeight() / 3;
        Set<Integer> cells = new HashSet<Integer>();
        for (int i = 0; i < view.getChildCount(); i++) {
            View word = view.getChildAt(i);
            // A word stays within one column when its left edge and its last pixel fall in the
            // same 100-pixel band; for example, left 110 and right 190 both give column 1.
            int column = word.getLeft() / 100;
            assertEquals(column, (word.getRight() - 1) / 100);
            // The cell index is row times 3 plus column, so row 1, column 2 gives 5.
            cells.add(word.getTop() / rowHeight * 3 + column);
        }
        // Eight distinct indices mean no two words share a cell.
        assertEquals(8, cells.size());
        for (int cell : cells) {
            // Indices must lie between 0 and 7, so cell 8, the bottom-right one, is the cell left
            // empty.
            assertEquals(true, cell >= 0 && cell < 8);
        }

        // Words are found by their text, so the check does not depend on the order of the
        // children.
        for (int i = 0; i < view.getChildCount(); i++) {
            TextView word = (TextView) view.getChildAt(i);
            if (word.getText().toString().equals("w5")) {
                word.performClick();
            }
        }
        assertEquals(1, clicked.size());
        // 5 is w5's adapter position.
        assertEquals(5, (int) clicked.get(0));
    }
}
