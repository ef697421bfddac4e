/*
 * Draws a front-page text button: inflate2 builds a single centred TextView sized from the screen
 * width, and updateState swaps its background selector, text and colour for each download or gift
 * state. A progress bar and a ProgressView can be attached through setters; updateState only
 * toggles their visibility, and setProgress forwards values to the bar. Until inflate2 has created
 * the label, updateState leaves the text untouched.
 */
package com.mivaro.gamemarket.ui.widget.operationButton.style;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.ui.widget.operationButton.ButtonState;
import com.mivaro.gamemarket.ui.widget.operationButton.ProgressView;

public final class TextOperationView extends ButtonRenderer {
    private ProgressBar progressBar;
    private TextView label;
    private ProgressView stateListener;
    /**
     * Text size as a fraction of screen width, one thirtieth.
     */
    private double widthRatio = 0.03333333333333333;

    @Override
    public final void updateState(ButtonState state) {
        // -1 means keep the current value; DELETE, INSTALLING and any state the switch does not
        // list leave all three at -1, so the label keeps what the previous state drew.
        int icon = -1;
        int text = -1;
        int color = -1;
        // Only PAUSE, CONTINUE, WAIT and RETRY show the progress bar; every other state hides it.
        int progressVisibility = View.INVISIBLE;

        switch (state) {
        case DOWNLOAD:
            icon = R.drawable.selector_btn_download_front_page;
            text = R.string.download;
            color = R.color.btn_download;
            break;
        case INSTALL:
            icon = R.drawable.selector_btn_install_front_page;
            text = R.string.install;
            color = R.color.btn_install_front_page;
            break;
        case PAUSE:
            icon = R.drawable.selector_btn_pause_front_page;
            text = R.string.pause;
            color = R.color.btn_pause;
            progressVisibility = View.VISIBLE;
            break;
        case CONTINUE:
            icon = R.drawable.selector_btn_continue_front_page;
            text = R.string.continue_download;
            color = R.color.btn_continue;
            progressVisibility = View.VISIBLE;
            break;
        case WAIT:
            icon = R.drawable.selector_btn_wait_front_page;
            text = R.string.wait;
            color = R.color.btn_wait;
            progressVisibility = View.VISIBLE;
            break;
        case RETRY:
            icon = R.drawable.selector_btn_retry_front_page;
            text = R.string.retry;
            color = R.color.btn_retry;
            progressVisibility = View.VISIBLE;
            break;
        case INSTALLED:
        case OPEN:
            icon = R.drawable.selector_btn_open_front_page;
            text = R.string.open;
            color = R.color.btn_open;
            break;
        case ZERO_COST_UPDATE:
        case LESS_COST_UPDATE:
        case NORMAL_UPDATE:
            icon = R.drawable.selector_btn_update_front_page;
            text = R.string.update_normal;
            color = R.color.btn_update;
            break;
        case DELETE:
            break;
        case INSTALLING:
            break;
        case GET_GIFT:
            icon = R.drawable.selector_btn_download_front_page;
            text = R.string.get_gift;
            color = R.color.btn_download;
            break;
        // The arrow variant uses a plain icon drawable as the whole label background instead of a
        // front-page selector.
        case GET_GIFT_ARROW:
            icon = R.drawable.icon_user_center_more;
            text = R.string.get_gift_arrow;
            color = R.color.btn_download;
            break;
        }

        // Before inflate2 the label is null and these changes are skipped, but the progress part
        // below still runs.
        if (label != null) {
            if (icon != -1) {
                this.label.setBackgroundResource(icon);
            }
            if (text != -1) {
                this.label.setText(text);
            }
            if (color != -1) {
                ColorStateList c = this.context.getResources().getColorStateList(color);
                this.label.setTextColor(c);
            }
        }

        if (progressBar != null) {
            progressBar.setVisibility(progressVisibility);
            if (stateListener != null) {
                this.stateListener.setProgress(progressVisibility);
            }

        }
    }

    @Override
    public final void inflate2(Context context, ViewGroup layout) {
        // The label is built in code with the inherited context instead of being inflated from a
        // layout.
        label = new TextView(this.context);
        label.setGravity(Gravity.CENTER);
        label.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Example: if App.getScreenWidth() returns 1080, the size is 1080 × 0.0333… = 36 px; the
        // int cast drops any fraction for other widths.
        int textSize = (int) (App.getScreenWidth() * this.widthRatio);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // getTextSize returns the pixel size just set, so 36 px gives padding 18: 54 px left and
        // right, 18 px top and bottom.
        int padding = (int) (label.getTextSize() / 2);
        label.setPadding(padding * 3, padding, padding * 3, padding);
        layout.addView(label);
    }

    @Override
    public final void setProgress(int progress) {
        if (this.progressBar != null) {
            this.progressBar.setProgress(progress);
        }
    }

    public final void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public final void setStateListener(ProgressView sl) {
        this.stateListener = sl;
    }
}
