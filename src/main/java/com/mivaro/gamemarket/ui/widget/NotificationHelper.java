/*
 * Posts a single Notification through the system NotificationManager under a stored id, where
 * posting again with the same id replaces the earlier notification. It also supplies the
 * screen-relative image size used when building notifications.
 */
package com.mivaro.gamemarket.ui.widget;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 通知栏 （{@link android.app.Notification notification} ） 的辅助类<br>
 * <br>
 * 负责维护对 {@link android.app.NotificationManager notfication manager} 的连接进行操作，并管理
 * notification 的生命周期<br>
 */
@SuppressLint("NewApi")
public final class NotificationHelper {

    private NotificationManager notificationManager;
    private Notification        notification;
    /**
     * Default id, so every helper that keeps it posts to the same slot and replaces the last such
     * notification.
     */
    private int                 notificationId = 0x1001;
    private Context             context;

    /**
     * 构造通知栏
     */
    public NotificationHelper(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 通过 size 调整通知栏的图片的显示尺寸
     * 
     * @param type
     *            0 表示宽度；1 表示高度
     */
    public static int scaleForScreen(Context context, int type) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        // Swaps the values so width is the short side and height the long side, making the result
        // the same in either orientation.
        if (width > height) {
            int temp = height;
            height = width;
            width = temp;
        }
        // type must be 0 or 1; any other value leaves value null, which cannot be unboxed to the
        // int result.
        Integer value = null;
        if (type == 1) {
            value = (height) * 85 / 1280;

        } else if (type == 0) {
            value = (width) * 85 / 720;
        }
        return value;
    }

    /**
     * 重新设置 notification 的标识
     */
    public final NotificationHelper setId(int id) {
        this.notificationId = id;
        return this;
    }

    /**
     * 设置当前通知
     */
    public final NotificationHelper setNotification(Notification notification) {
        this.notification = notification;
        return this;
    }

    /**
     * 显示通知
     */
    public final void show() {
        this.notificationManager.notify(this.notificationId, this.notification);
    }
}
