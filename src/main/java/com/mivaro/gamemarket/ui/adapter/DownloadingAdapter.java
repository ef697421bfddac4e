/*
 * Adapter for the list of APKs being downloaded. getView builds or recycles a row and fills in the
 * APK's fixed details. It then attaches an IconOperationView to the row's OperationButton, looks
 * up the framework's DownloadTask for the APK and hands the row to bindView for download sizes and
 * status text. bindView and bindItem refresh rows that already exist, reading the AppDetailHolder
 * that getView stored in the view's tag. The icon size is measured from the first row's text
 * heights and cached on the adapter.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.framework.BaseItemAdapter;
import com.mivaro.gamemarket.core.framework.ImageLoaderManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mivaro.gamemarket.core.framework.download.DownloadTask;
import com.mivaro.gamemarket.core.model.ApkModel;
import com.mivaro.gamemarket.core.model.BaseApkModel;
import com.mivaro.gamemarket.ui.widget.operationButton.OperationButton;
import com.mivaro.gamemarket.ui.widget.operationButton.style.IconOperationView;
import com.mivaro.gamemarket.util.CommonUtils;
import com.mivaro.gamemarket.util.DownloadSpeedTextUpdater;

import java.util.List;

public final class DownloadingAdapter extends BaseItemAdapter {
    private Context context;
    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;
    private ImageLoaderManager imageLoader;
    private List<ApkModel> apks;
    /**
     * One updater is shared by all rows; it writes each row's status text from that row's
     * DownloadTask.
     */
    private DownloadSpeedTextUpdater layoutHelper = new DownloadSpeedTextUpdater();
    /**
     * The icon size is measured once and reused; 0 in either field means it has not been measured
     * yet.
     */
    private int iconWidth = 0;
    private int iconHeight = 0;

    public DownloadingAdapter(Context context, List<ApkModel> apks) {
        this.context = context;
        this.apks = apks;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = ImageLoaderManager.getInstance(context);
        // The same placeholder shows while an icon loads, for an empty URI and on failure; loaded
        // icons are cached in memory and on disk.
        this.imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading_app_icon).showImageForEmptyUri(R.drawable.loading_app_icon).showImageOnFail(R.drawable.loading_app_icon).cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * Refreshes the download-dependent parts of a row that getView has built. It rebinds the
     * button to the task's APK info, shows the downloaded and total sizes as formatted by
     * Formatter, and updates the status text. The view must come from getView, or the tag cast
     * fails.
     */
    @Override
    public final void bindView(View view, DownloadTask task) {
        AppDetailHolder holder = (AppDetailHolder) view.getTag();
        holder.actionButton.bind(task.getApkInfo(), this.context);
        holder.subtitleView.setText(Formatter.formatFileSize(this.context, task.getDownloadSize()));
        holder.infoView.setText(Formatter.formatFileSize(this.context, task.getTotalSize()));
        this.layoutHelper.updateSpeedText(task, holder.statusView, holder.actionButton, false);
    }

    /**
     * Rebinds only the operation button of an existing row to the given model.
     */
    @Override
    public final void bindItem(View view, Object obj) {
        BaseApkModel baseApkModel = (BaseApkModel) obj;
        try {
            AppDetailHolder holder = (AppDetailHolder) view.getTag();
            holder.actionButton.bind(baseApkModel, this.context);
        } catch (Exception e) {
        }
    }

    @Override
    public final int getCount() {
        return this.apks.size();
    }

    @Override
    public final Object getItem(int position) {
        return (ApkModel) this.apks.get(position);
    }

    /**
     * Positions double as ids, so an id follows the position and not the APK when the list
     * changes.
     */
    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    /**
     * Row order: recycle or inflate, size the icon, choose the flag banner and the app icon, fill
     * in name, rating and category line, size the progress bar, connect an IconOperationView to
     * the button, then bind the row to the framework's task.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        AppDetailHolder appDetailHolder;
        if (convertView == null) {
            appDetailHolder = new AppDetailHolder(this);
            convertView = this.inflater.inflate(R.layout.item_downloading, null);
            appDetailHolder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
            appDetailHolder.banner = (ImageView) convertView.findViewById(R.id.app_icon_flag);
            appDetailHolder.titleView = (TextView) convertView.findViewById(R.id.app_name);
            appDetailHolder.subtitleView = (TextView) convertView.findViewById(R.id.detail_size_downloaded);
            appDetailHolder.infoView = (TextView) convertView.findViewById(R.id.detail_size_total);
            appDetailHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.app_download_progress);
            appDetailHolder.statusView = (TextView) convertView.findViewById(R.id.operation_description);
            appDetailHolder.actionButton = (OperationButton) convertView.findViewById(R.id.opretion_button);
            appDetailHolder.leftPanel = (ViewGroup) convertView.findViewById(R.id.detail_panle_downloading);
            appDetailHolder.rightPanel = (ViewGroup) convertView.findViewById(R.id.detail_panle_undownload);
            // The right panel's contents are replaced with the undownloaded-panel layout, and the
            // name, score bar and detail views are looked up inside it next.
            appDetailHolder.rightPanel.removeAllViews();
            this.inflater.inflate(R.layout.view_ranklist_undownload_panel, appDetailHolder.rightPanel);
            appDetailHolder.scoreView = (TextView) convertView.findViewById(R.id.app_name_undownload);
            appDetailHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.app_score);
            appDetailHolder.countView = (TextView) convertView.findViewById(R.id.app_detail);
            convertView.setTag(appDetailHolder);
        } else {
            appDetailHolder = (AppDetailHolder) convertView.getTag();
        }
        ApkModel apkModel = (ApkModel) this.apks.get(position);
        // Once the first row has been measured, every row reuses the cached size.
        if (this.iconWidth != 0 && this.iconHeight != 0) {
            CommonUtils.setViewSize(appDetailHolder.icon, this.iconWidth, this.iconHeight);
            CommonUtils.setViewSize(appDetailHolder.banner, this.iconWidth / 2, this.iconHeight / 2);
        } else {
            // The icon is as tall as the three text rows beside it
            this.iconHeight = CommonUtils.getTextViewHeight(appDetailHolder.titleView) + CommonUtils.getTextViewHeight(appDetailHolder.subtitleView) + CommonUtils.getTextViewHeight(appDetailHolder.statusView);
            // The width copies the height, so the icon is square. For example, text rows of 20, 16
            // and 16 px give a 52×52 icon and a 26×26 banner. If the three heights add up to 0,
            // the size stays 0 and is measured again on the next call.
            this.iconWidth = this.iconHeight;
            CommonUtils.setViewSize(appDetailHolder.icon, this.iconWidth, this.iconHeight);
            CommonUtils.setViewSize(appDetailHolder.banner, this.iconWidth / 2, this.iconHeight / 2);
        }
        if (TextUtils.isEmpty(apkModel.getIconName())) {
            // With no flag name the banner is hidden (View.GONE). A name that matches none of the
            // strings below leaves the banner visible with the image it already has.
            appDetailHolder.banner.setVisibility(8);
        } else {
            appDetailHolder.banner.setVisibility(0);
            // Names are compared with localized string resources, so the model's flag text must
            // match them exactly.
            if (apkModel.getIconName().equals(this.context.getString(R.string.flag_first))) {
                appDetailHolder.banner.setImageResource(R.drawable.icon_name_first);
            } else if (apkModel.getIconName().equals(this.context.getString(R.string.flag_offical))) {
                appDetailHolder.banner.setImageResource(R.drawable.icon_name_offical);
            } else if (apkModel.getIconName().equals(this.context.getString(R.string.flag_hot))) {
                appDetailHolder.banner.setImageResource(R.drawable.icon_name_hot);
            } else if (apkModel.getIconName().equals(this.context.getString(R.string.flag_recommend))) {
                appDetailHolder.banner.setImageResource(R.drawable.icon_name_recommend);
            } else if (apkModel.getIconName().equals(this.context.getString(R.string.flag_gift))) {
                appDetailHolder.banner.setImageResource(R.drawable.icon_name_gift);
            } else if (apkModel.getIconName().equals(this.context.getString(R.string.flag_ol))) {
                appDetailHolder.banner.setImageResource(R.drawable.icon_name_ol);
            }
        }
        // With no icon URL, the icon of the installed package is used if that package is found on
        // the device; otherwise the placeholder is shown.
        if (TextUtils.isEmpty(apkModel.getApkIconPath())) {
            PackageInfo packageInfo = CommonUtils.getPackageInfo2(this.context, apkModel.getApkPackageName());
            if (packageInfo != null) {
                PackageManager packageManager = this.context.getPackageManager();
                appDetailHolder.icon.setImageDrawable(packageManager.getApplicationIcon(packageInfo.applicationInfo));
            } else {
                appDetailHolder.icon.setImageResource(R.drawable.loading_app_icon);
            }
        } else {
            this.imageLoader.displayImage(appDetailHolder.icon, apkModel.getApkIconPath(), this.imageOptions);
        }
        appDetailHolder.titleView.setText(apkModel.getApkName());
        // The undownloaded panel shows the APK name as well, in the view held as scoreView.
        appDetailHolder.scoreView.setText(apkModel.getApkName());
        // A missing or non-numeric score leaves 0, which the floor below raises to 3. For example,
        // "4.5" shows 4.5 stars and "2" shows 3.
        float f = 0.0f;
        try {
            f = Float.parseFloat(apkModel.getScore());
        } catch (NumberFormatException | NullPointerException e) {
        }
        if (f <= 3.0f) {
            appDetailHolder.ratingBar.setRating(3.0f);
        } else {
            appDetailHolder.ratingBar.setRating(f);
        }
        appDetailHolder.countView.setText(apkModel.getCateName() + " | " + apkModel.getApkSize());
        android.view.ViewGroup.LayoutParams layoutParams = appDetailHolder.progressBar.getLayoutParams();
        // The progress bar is 30% of the screen width, for example 300 px on a 1000 px screen.
        int screenWidth = (int) (((double) App.getScreenWidth()) * 0.3d);
        layoutParams.width = screenWidth;
        // A new IconOperationView on each bind connects this row's progress bar and both panels to
        // the button, so the button never drives views left over from an earlier binding.
        IconOperationView iconOperationView = new IconOperationView();
        iconOperationView.setProgressBar(appDetailHolder.progressBar);
        iconOperationView.enableGreenProgress();
        iconOperationView.setDownloadFrame(appDetailHolder.leftPanel);
        iconOperationView.setOpenFrame(appDetailHolder.rightPanel);
        appDetailHolder.actionButton.setProgressView(iconOperationView);
        appDetailHolder.actionButton.bind(apkModel, this.context);
        // obtainTask gives the framework's task for this APK. The status text is set here with
        // true; bindView then rebinds the button to the task's APK info and sets the text again
        // with false.
        DownloadTask task = App.getFramework().obtainTask(apkModel);
        this.layoutHelper.updateSpeedText(task, appDetailHolder.statusView, appDetailHolder.actionButton, true);
        bindView(convertView, task);
        return convertView;
    }
}
