/*
 * Builds the top-bar drop-down menu: a PopupWindow holding download manager, game update and
 * settings rows, with count badges on the first two. Every dimension is a fixed fraction of the
 * screen or popup width, so the menu scales with the device. The rows share one click listener
 * that opens the matching screen and closes the popup. toggleDropDown shows or hides the popup
 * under an anchor.
 */
package com.mivaro.gamemarket.ui.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.util.CommonUtils;

/**
 * 顶栏辅助菜单的帮助类，用于统一管理弹出式窗口和控件
 */
public final class PopMenu {

    /**
     * Popup size in pixels: the width is 5/12 of the screen width and the height is 5/6 of that,
     * e.g. 450 by 375 on a 1080-px-wide screen.
     */
    private int      itemHeight, itemWidth;

    private TextView downloadLabel, downloadBadge;
    private View     downloadIcon;
    private ViewGroup downloadItem;

    private TextView updateLabel, updateBadge;
    private View     updateIcon;
    private ViewGroup updateItem;

    private TextView settingLabel;
    private View     settingIcon;
    private ViewGroup settingItem;

    private View contentView;
    PopupWindow popupWindow;
    Context context;

    /**
     * 初始化
     * 
     * @param context
     *            UI 上下文环境
     */
    public PopMenu(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(
                R.layout.view_pop_menu, null);
        itemWidth = (int) (App.getScreenWidth() * 0.4166666666666667);
        itemHeight = (int) (itemWidth * 0.8333333333333334);
        popupWindow = new PopupWindow(this.contentView, itemWidth, itemHeight);
        popupWindow.setBackgroundDrawable(this.context.getResources()
                .getDrawable(R.drawable.transparent_pic));
        // Focusable, so while it is shown the popup receives key events, the back key included.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.update();

        downloadItem = (ViewGroup) contentView.findViewById(R.id.pop_menu_download_manager);
        downloadIcon = contentView.findViewById(R.id.icon_download_mgr);
        downloadLabel = (TextView) contentView.findViewById(R.id.label_download_mgr);
        downloadBadge = (TextView) contentView.findViewById(R.id.topbar_download);

        updateItem = (ViewGroup) contentView.findViewById(R.id.pop_menu_game_update);
        updateIcon = contentView.findViewById(R.id.icon_game_update);
        updateLabel = (TextView) contentView.findViewById(R.id.label_game_update);
        updateBadge = (TextView) contentView.findViewById(R.id.topbar_update);
        settingItem = (ViewGroup) contentView.findViewById(R.id.pop_menu_setting);
        settingIcon = contentView.findViewById(R.id.icon_setting);
        settingLabel = (TextView) contentView.findViewById(R.id.label_setting);
        
        // clickListener is assigned by its field initializer, which runs before the constructor
        // body, so it is already set here.
        downloadItem.setOnClickListener(clickListener);
        updateItem.setOnClickListener(clickListener);
        settingItem.setOnClickListener(clickListener);

        // item 宽度为整个 popupWindow 的宽度
        // 高度为总高减两个边宽后除以 3
        int itemHeight = (int) ((this.itemHeight - 2.0F * App.getDensity()) / 3.0F);
        // Sizes taken from the popup width: badge 2/15, icon 8/75, label text 1/10 and badge text
        // 1/15, e.g. 60, 48, 45 and 30 px for a 450-px popup.
        int itemSize = (int) (this.itemWidth * 0.13333333333333333);
        int midSize = (int) (this.itemWidth * 0.10666666666666667);
        int textSize = (int) (this.itemWidth * 0.1);
        int topbarSize = (int) (this.itemWidth * 0.06666666666666667);

        // 下载管理
        CommonUtils.setViewSize(downloadItem, ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        CommonUtils.setViewSize(downloadIcon, midSize, midSize);
        CommonUtils.setViewSize(downloadBadge, itemSize, itemSize);
        downloadLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        downloadBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, topbarSize);
        // The label text size also serves as the row's left padding, and the badge text size as
        // the label's side padding.
        downloadItem.setPadding(textSize, 0, 0, 0);
        downloadLabel.setPadding(topbarSize, 0, topbarSize, 0);
        // 游戏更新
        CommonUtils.setViewSize(updateItem, ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        CommonUtils.setViewSize(updateIcon, midSize, midSize);
        CommonUtils.setViewSize(updateBadge, itemSize, itemSize);
        updateLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        updateBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, topbarSize);
        updateItem.setPadding(textSize, 0, 0, 0);
        updateLabel.setPadding(topbarSize, 0, topbarSize, 0);
        // 设置
        CommonUtils.setViewSize(settingItem, ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        CommonUtils.setViewSize(settingIcon, midSize, midSize);
        // The settings row has no badge, so only its icon and label are sized.
        settingLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        settingItem.setPadding(textSize, 0, 0, 0);
        settingLabel.setPadding(topbarSize, 0, topbarSize, 0);

    }

    /**
     * 设置下载管理的条目（应用）统计
     * 
     * @param count
     *            条目数量
     */
    public final void setDownloadCount(int count) {
        downloadBadge.setText(Integer.toString(count));
        // Zero hides the badge with INVISIBLE, which keeps its space so the row layout does not
        // shift.
        if (count == 0) {
            downloadBadge.setVisibility(View.INVISIBLE);
        } else {
            downloadBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置游戏更新的统计
     * 
     * @param count
     *            条目数量
     */
    public final void setUpdateCount(int count) {
        updateBadge.setText(Integer.toString(count));
        // Same rule as the download badge: zero hides it but keeps its space.
        if (count == 0) {
            updateBadge.setVisibility(View.INVISIBLE);
        } else {
            updateBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 切换下拉菜单的显示状态
     * 
     * @param anchor
     *            下拉菜单的锚点，显示将相对于该控件的位置
     * @param offset
     *            X 坐标的偏移，菜单将相对于锚点左边偏移一定的距离显示
     */
    public final void toggleDropDown(View anchor, int offset) {
        // Dismisses the popup if it is showing, otherwise shows it below the anchor shifted right
        // by offset pixels, so repeated calls alternate.
        if (this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        } else {
            this.popupWindow.showAsDropDown(anchor, offset, 0);
        }
    }

    /**
     * The listener reads context and popupWindow only at click time, by which point the
     * constructor has set both.
     */
    private View.OnClickListener clickListener = new PopMenuClickListener(this);

}
