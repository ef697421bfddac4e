/*
 * Shows a non-focusable popup, inflated from view_pop_gift_package, near the bottom centre of a
 * given parent view. The constructor builds everything up front: the window, its background, the
 * tip text and the click listener on the get button. After that, showAt and dismiss only change
 * visibility. Closing the popup by any route runs GiftPopupDismissListener, which sends a
 * broadcast through the shared context field.
 */
package com.mivaro.gamemarket.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;

public final class GiftPackagePopup
{
	private TextView tipView = null;
    private View giftButton = null;
	private PopupWindow popupWindow = null;
	private View contentView = null;
    /**
     * Package-private so GiftPopupDismissListener can send its broadcast through it.
     */
    Context context = null;
    private int popupWidth = 0;
    private int popupHeight = 0;
    private long lastClickTime = 0;
    private View.OnClickListener clickListener = new PopGiftClickListener(this);

    public GiftPackagePopup(Context cxt) {
		this.context = cxt;
		this.contentView = LayoutInflater.from(this.context).inflate(R.layout.view_pop_gift_package, null);
		this.popupWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
		this.popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		this.popupWindow = new PopupWindow(this.contentView, this.popupWidth, this.popupHeight);
		this.popupWindow.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.bg_gift_package));
		// Not focusable, so the window beneath keeps key focus; outside-touchable, so a touch
		// outside the popup can dismiss it.
		this.popupWindow.setFocusable(false);
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.update();
		this.popupWindow.setOnDismissListener(new GiftPopupDismissListener(this));
		this.tipView = (TextView) contentView.findViewById(R.id.pop_gift_tip);
		giftButton = contentView.findViewById(R.id.pop_gift_get);
		giftButton.setOnClickListener(clickListener);
		String num = App.cacheDir;
		Resources res = this.contentView.getResources();
		// The tip reads gift_tip_left, then App.cacheDir as it stands here, then gift_tip_right.
		this.tipView.setText(res.getString(R.string.gift_tip_left) + num + res.getString(R.string.gift_tip_right));
	}

    public final void dismiss() {
    	if (this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
		}
	}

    public final void showAt(View parent) {
    	this.popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
    }
}
