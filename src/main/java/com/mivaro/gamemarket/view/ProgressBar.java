/*
 * Horizontal progress bar built from a LinearLayout with one child view whose width is the
 * progress fraction of the bar's width. The width is recomputed whenever progress is set and
 * whenever layout reports a new width.
 */
package com.mivaro.gamemarket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mivaro.gamemarket.R;

public class ProgressBar extends LinearLayout {
    private Context context;
    private LinearLayout.LayoutParams progressParams;
    private View progressView;
    private int max = 100;
    private int progress = 0;
    private int viewWidth = 0;

    public ProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView();
    }

    public ProgressBar(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        setBackgroundResource(R.drawable.progress_bar_bg);
        setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        // A 1px padding on top, right and bottom leaves a border of the background visible around
        // the fill.
        setPadding(0, 1, 1, 1);

        progressView = new View(context);
        progressParams = new LinearLayout.LayoutParams(computeProgressWidth(), -1);
        progressView.setLayoutParams(progressParams);
        progressView.setBackgroundResource(R.drawable.progress_bar_progress);
        addView(progressView);
    }

    private int computeProgressWidth() {
        // Width is progress / max times the bar width, truncated to int. It is 0 when max is 0.
        // Example: progress 30, max 120, width 400 gives 0.25 × 400 = 100.
        return (int) (((max > 0 ? (float) progress * 1.0F / (float) max : 0F)) * (float) viewWidth);
    }

    public final void setProgress(int progress) {
        // Progress is clamped to the range 0 to max. Example: with max 100, 150 becomes 100 and -5
        // becomes 0.
        if (progress > this.max)
            progress = this.max;
        else if (progress < 0)
            progress = 0;
        this.progress = progress;
        // The fill view is removed and added again with its new width.
        removeAllViews();
        progressParams.width = computeProgressWidth();
        progressView.setLayoutParams(progressParams);
        addView(progressView);
    }

    public final void setMax(int max) {
        // A negative max becomes 0. The fill width is not recomputed here, only on the next
        // setProgress or width change.
        this.max = max >= 0 ? max : 0;
    }

    protected void onLayout(boolean changed, int i1, int i2, int i3, int i4) {
        super.onLayout(changed, i1, i2, i3, i4);
        // The width is recorded here and the bar is recomputed when it changes, so a setProgress
        // call made before the first layout is applied once the width is known.
        int width = getWidth();
        if (width != viewWidth) {
            viewWidth = width;
            progressParams.width = computeProgressWidth();
            progressView.setLayoutParams(progressParams);
        }
    }

}
