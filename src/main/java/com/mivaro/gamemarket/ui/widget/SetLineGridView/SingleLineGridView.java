/*
 * Lays out up to maxItems adapter views as equal-width cells in horizontal rows, with no view
 * recycling. Each call to refreshViews discards all children and builds them again from the
 * adapter; the GridDataObserver in the observer field calls it on data changes. The adapter must
 * be set before refreshViews runs. The listener field is package-private so item click handlers
 * can read it.
 */
package com.mivaro.gamemarket.ui.widget.SetLineGridView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class SingleLineGridView extends LinearLayout
{
	/**
	 * Static, so every instance shares this limit; it also sets the size of itemViews.
	 */
	private static int maxItems = 3;
	private BaseAdapter adapter;
	GridItemListener listener;
	private Context context;
	private View[] itemViews;
	private DataSetObserver observer = new GridDataObserver(this);

	public SingleLineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public final void refreshViews() {
		this.removeAllViews();
		int adapterCount = this.adapter.getCount();
		if (adapterCount == 0 || maxItems <= 0) {
			this.setVisibility(View.GONE);
			return;
		}

        this.itemViews = new View[maxItems];
        this.setVisibility(View.VISIBLE);
		if (maxItems < adapterCount) {
			adapterCount = maxItems;
		}
        for (int i = 0; i < adapterCount; i++) {
            View newItemView = this.adapter.getView(i, null, null);
            newItemView.setOnClickListener(new GridItemClickListener(this, i));
            // Only LinearLayout items are kept: weight 1 with match-parent width makes them share
            // a row evenly. Any other view leaves its slot null and is never added.
            if (newItemView != null && newItemView instanceof LinearLayout) {
                ((LinearLayout) newItemView).setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 1.0f));
                ((LinearLayout) newItemView).setGravity(Gravity.CENTER_HORIZONTAL);
                this.itemViews[i] = newItemView;
            }
        }

        // one row holds up to three item views
        int i2 = 0;
        while (true) {
            LinearLayout lineLayout = new LinearLayout(this.context);
            lineLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
            lineLayout.setOrientation(HORIZONTAL);
            lineLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            if (this.itemViews[i2] != null) {
                lineLayout.addView(this.itemViews[i2]);
            }
            if (this.itemViews[i2 + 1] != null) {
                lineLayout.addView(this.itemViews[i2 + 1]);
            }
            if (this.itemViews[i2 + 2] != null) {
                lineLayout.addView(this.itemViews[i2 + 2]);
            }
            // With 2 items, for example, slots 0 and 1 fill one row, slot 2 is null and skipped,
            // and 2 - 3 = -1 ends the loop.
            adapterCount -= 3;
            i2 += 3;
            this.addView(lineLayout);
            if (adapterCount <= 0) {
                return;
            }
        }
	}
}
