/*
 * Assembles a custom-layout system notification. The setters store the title, content, ticker,
 * icons and tap intent. build() copies them into one Notification that is shared with a
 * NotificationHelper, and the caller uses that helper to post it. The constructor fixes the view
 * ids and inflates the normal RemoteViews, plus an expanded one on API 16 and above. build()
 * renders the icon to a bitmap scaled to a screen-relative size, fills both layouts with the
 * title, content and current time, and marks the notification auto-cancel.
 */
package com.mivaro.gamemarket.ui.widget;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.mivaro.gamemarket.R;

import java.util.Calendar;

/**
 * 通知栏 Notification 的构造器<br>
 */
public final class NotificationBuilder {

    private Context             context;

    /**
     * Created once per builder and handed to the helper in the constructor, so build() mutates the
     * same object the helper will post.
     */
    private Notification        notification;

    private String              title;

    private String              content;

    private NotificationHelper  helper;

    private int                 iconRes;

    private String              tickerText;

    /**
     * Zero means unset, and build() then stamps the current time instead.
     */
    private long                time;

    /**
     * Fallback icon resource, used only when largeIcon is null; zero selects the app logo.
     */
    private int                 largeIconRes;

    private PendingIntent       contentIntent;

    private int                 imageId;
    private int                 titleId;
    private int                 contentId;
    private int                 timeId;
    private RemoteViews         contentView;

    /**
     * Null below API 16, where the expanded layout is not created.
     */
    private RemoteViews         bigContentView;
    private int                 bigImageId;
    private int                 bigTitleId;
    private int                 bigContentId;
    private int                 bigTimeId;

    /**
     * Set by setLargeIcon; in build() it takes precedence over largeIconRes.
     */
    private Drawable            largeIcon  = null;

    /**
     * 构造一个 Notification 构造器
     */
    public NotificationBuilder(Context context) {
        this.context = context;
        this.notification = new Notification();
        this.helper = new NotificationHelper(this.context);
        this.helper.setNotification(this.notification);

        this.imageId = R.id.notification_img;
        this.titleId = R.id.notification_title;
        this.contentId = R.id.notification_content;
        this.timeId = R.id.notification_time;
        this.bigImageId = R.id.notification_img_big;
        this.bigTitleId = R.id.notification_title_big;
        this.bigContentId = R.id.notification_content_big;
        this.bigTimeId = R.id.notification_time_big;
        this.contentView = new RemoteViews(this.context.getPackageName(),R.layout.view_mutiple_lines_notification_contentview);
        // The notification priority field and the expanded view are only used from API 16 on.
        if (Build.VERSION.SDK_INT >= 16) {
            this.notification.priority = Notification.PRIORITY_MAX;
            this.bigContentView = new RemoteViews(this.context.getPackageName(),R.layout.view_mutiple_lines_notification_big_contentview);
        }
    }

    /**
     * 设置默认图标
     */
    public final NotificationBuilder setDefaultIcon() {
        this.iconRes = R.drawable.logo_game_market;
        return this;
    }

    /**
     * 设置 Notification 被点击后跳转的 Intent
     */
    public final NotificationBuilder setContentIntent(Intent intent) {
        // Request code 0 with FLAG_UPDATE_CURRENT makes equal intents share one PendingIntent, and
        // its extras are replaced with the latest ones.
        this.contentIntent = PendingIntent.getActivity(this.context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return this;
    }

    /**
     * 设置 Notification 的大图标
     */
    public final NotificationBuilder setLargeIcon(Drawable drawable) {
        this.largeIcon = drawable;
        return this;
    }

    /**
     * 在状态栏显示的文本
     */
    public final NotificationBuilder setTicker(String tickerText) {
        this.tickerText = tickerText;
        return this;
    }

    /**
     * 构建 <code>Notification</code>，并返回用于显示它的 {@link NotificationHelper}
     */
    public final NotificationHelper build() {

        if (this.time != 0) {
            this.notification.when = time;
        } else {
            this.notification.when = System.currentTimeMillis();
        }
        if (!TextUtils.isEmpty(this.tickerText)) {
            notification.tickerText = this.tickerText;
        }

        // A zero icon resource falls back to the app logo, so the status bar icon is always set.
        if (this.iconRes != 0) {
            this.notification.icon = this.iconRes;
        } else {
            this.notification.icon = R.drawable.logo_game_market;
        }
        Drawable drawable = this.largeIcon;

        // Picture resolution order: the explicit drawable, then largeIconRes, then the app logo.
        if (drawable == null) {
            if (this.largeIconRes != 0) {
                drawable = this.context.getResources().getDrawable(
                        this.largeIconRes);
            } else {
                drawable = this.context.getResources().getDrawable(
                        R.drawable.logo_game_market);
            }
        }

        // 加载通知栏的图片
        if (drawable != null) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // Draws the drawable at its intrinsic size onto a bitmap, keeping an alpha channel
            // only when the drawable is not opaque.
            Bitmap bitmap = Bitmap
                    .createBitmap(
                            width,
                            height,
                            drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                    : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            // The target size is 85/720 of the short screen side wide and 85/1280 of the long side
            // high, e.g. 127 by 127 px on a 1080x1920 screen.
            Integer notificationwidth = NotificationHelper.scaleForScreen(
                    this.context, 0);
            Integer notificationheight = NotificationHelper.scaleForScreen(
                    this.context, 1);
            Bitmap orig = bitmap;
            int ow = orig.getWidth();
            int oh = orig.getHeight();
            Matrix matrix = new Matrix();
            // Separate x and y factors stretch the bitmap to exactly the target size without
            // keeping its aspect ratio, e.g. a 192-px icon scaled to 127 gives a factor of about
            // 0.66.
            float sx = ((float) notificationwidth.intValue() / (float) ow);
            float sy = ((float) notificationheight.intValue() / (float) oh);
            matrix.postScale(sx, sy);
            Bitmap cbitmap = Bitmap.createBitmap(orig, 0, 0, ow, oh, matrix,
                    true);
            if (cbitmap != null) {
                this.contentView.setImageViewBitmap(this.imageId, cbitmap);
                if (bigContentView != null) {
                    this.bigContentView.setImageViewBitmap(this.bigImageId,
                            cbitmap);
                }
            }
        }

        this.contentView.setTextViewText(this.titleId, this.title);
        if (bigContentView != null) {
            this.bigContentView.setTextViewText(this.bigTitleId, this.title);
        }
        this.contentView.setTextViewText(this.contentId, this.content);
        if (bigContentView != null) {
            this.bigContentView.setTextViewText(this.bigContentId, this.content);
        }
        this.notification.contentIntent = this.contentIntent;

        // Shows the time of the build as H:mm with the minute zero-padded and the hour not padded,
        // e.g. 9:05 or 14:30.
        Calendar c = Calendar.getInstance();
        final String strm = c.get(Calendar.MINUTE) + "";
        final String strTime = c.get(Calendar.HOUR_OF_DAY) + ":"
                + (strm.length() == 1 ? "0" + strm : strm);
        this.contentView.setTextViewText(this.timeId, strTime);
        // Uses the same API check as the constructor, so bigContentView is non-null here.
        if (Build.VERSION.SDK_INT >= 16) {
            this.bigContentView.setTextViewText(this.bigTimeId, strTime);
        }

        // 点击通知后自动清除
        this.notification.flags |= Notification.FLAG_AUTO_CANCEL;
        this.notification.contentView = this.contentView;
        if (bigContentView != null) {
            this.notification.bigContentView = this.bigContentView;
        }
        // Returns the shared helper; call show() on it to post, and set a different id first if an
        // earlier notification must not be replaced.
        return helper;
    }

    /**
     * 通知栏主标题
     */
    public final NotificationBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 通知栏内容
     */
    public final NotificationBuilder setContent(String content) {
        this.content = content;
        return this;
    }
}
