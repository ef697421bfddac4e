/*
 * Base adapter for download lists that turns a list of app models into rows and keeps each row's
 * download state on screen. getView inflates a row once per recycled view and caches its widgets
 * in an AppViewHolder stored as the view tag. It then sizes and loads the icon and sets the name.
 * It also wires a fresh IconOperationView into the operation button, fetches the app's
 * DownloadTask from the framework and hands off to bindView, which refreshes the button, the byte
 * counts and the speed text. Subclasses that set extraLayoutId also get initExtraView once per
 * inflated row and bindExtraView on every bind.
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
import android.widget.TextView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.framework.BaseItemAdapter;
import com.mivaro.gamemarket.core.framework.ImageLoaderManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mivaro.gamemarket.core.framework.download.DownloadTask;
import com.mivaro.gamemarket.core.model.BaseApkModel;
import com.mivaro.gamemarket.ui.widget.operationButton.OperationButton;
import com.mivaro.gamemarket.ui.widget.operationButton.style.IconOperationView;
import com.mivaro.gamemarket.util.CommonUtils;
import com.mivaro.gamemarket.util.DownloadSpeedTextUpdater;

import java.util.HashMap;
import java.util.List;

/**
 * description：应用下载列表的适配器基类。
 * 
 * @param <T>
 *            实现 BaseApkModel 的模型。
 * 
 *            本类已经实现了下载列表中的界面元素的绑定，包括图标、应用名称、状态、进度和大小显示等。
 */
public abstract class AppDownloadAdapter<T extends BaseApkModel> extends BaseItemAdapter {
    
    /**
     * Used for inflation, icon lookup, file-size formatting and binding the operation button.
     */
    protected Context context;

    /**
     * Backs getCount, getItem and getView directly, so it must not be null when the list asks for
     * rows.
     */
    protected List<T> items;

    protected LayoutInflater inflater;

    // 常用的异步图片加载器。
    protected ImageLoaderManager imageLoader;
    protected DisplayImageOptions displayOptions;

    // 图标的宽高，首次由文字高度计算后保存。
    protected int downloadedCount = 0, totalCount = 0;

    // 下载任务的任务ID-集合
    protected HashMap<Long, DownloadTask> downloadTasks = new HashMap<Long, DownloadTask>();

    // App Item布局文件的ID。
    protected int itemLayoutId = R.layout.item_downloading;

    // App Item扩展布局的ID。子类应复写该字段。
    protected int extraLayoutId = -1;

    /**
     * Shared by all rows: each getView calls it once with true and then again with false through
     * bindView.
     */
    private DownloadSpeedTextUpdater progressHelper = new DownloadSpeedTextUpdater();

    /**
     * 创建 App 下载列表适配器。
     * 
     * @param context
     *            上下文。
     * @param apps
     *            实现 {@link BaseApkModel} 的 App 列表。
     */
    public AppDownloadAdapter(Context context, List<T> apps) {
        this.context = context;
        this.items = apps;

        this.inflater = LayoutInflater.from(this.context);

        // 默认的图片异步加载器
        this.imageLoader = ImageLoaderManager.getInstance(this.context);
        // Every icon state (loading, empty URI, failure) shows the same placeholder, and loaded
        // icons are cached both in memory and on disk.
        this.displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_app_icon)
                .showImageForEmptyUri(R.drawable.loading_app_icon)
                .showImageOnFail(R.drawable.loading_app_icon).cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * Expects a row built by getView, since the tag is cast to AppViewHolder. It rebinds the
     * button from the task's apk info and shows the downloaded and total byte counts as readable
     * sizes. It is final, so subclasses change the row only through bindExtraView.
     */
    @Override
    public final void bindView(View convertView, DownloadTask download) {
        // 取得 ViewHolder
        AppViewHolder viewHolder = (AppViewHolder) convertView.getTag();

        // 初始化或者更新按钮和进度状态。
        viewHolder.downloadButton.bind(download.getApkInfo(), context);

        // 安装包大小下载情况。
        viewHolder.downloadedSizeView.setText(Formatter.formatFileSize(
                context, download.getDownloadSize()));
        viewHolder.totalSizeView.setText(Formatter.formatFileSize(context,
                download.getTotalSize()));
        
        // 更新下载速度
        progressHelper.updateSpeedText(download, viewHolder.statusView, viewHolder.downloadButton, false);
    }

    /**
     * Does nothing; rows are filled only through getView and bindView, and being final it cannot
     * be overridden.
     */
    @Override
    public final void bindItem(View convertView, Object item) {
    }

    /**
     * 初始化子类的扩展视图。
     */
    abstract void initExtraView(AppViewHolder viewHolder, View itemView);

    /**
     * 绑定子类的扩展视图。
     */
    abstract void bindExtraView(AppViewHolder viewHolder, BaseApkModel apk);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The id is just the position, so it does not follow an app if the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder holder;
        // Only a brand-new row is inflated and searched with findViewById; a recycled row gets its
        // holder back from the tag below.
        if (null == convertView) {
            holder = new AppViewHolder(this);
            convertView = inflater.inflate(itemLayoutId, null);

            // 初始化引用
            holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.app_name);
            holder.downloadedSizeView = (TextView) convertView
                    .findViewById(R.id.detail_size_downloaded);
            holder.totalSizeView = (TextView) convertView
                    .findViewById(R.id.detail_size_total);
            holder.progressBar = (ProgressBar) convertView
                    .findViewById(R.id.app_download_progress);
            holder.statusView = (TextView) convertView
                    .findViewById(R.id.operation_description);

            holder.downloadButton = (OperationButton) convertView
                    .findViewById(R.id.opretion_button);

            holder.downloadingPanel = (ViewGroup) convertView
                    .findViewById(R.id.detail_panle_downloading);
            holder.undownloadPanel = (ViewGroup) convertView
                    .findViewById(R.id.detail_panle_undownload);

            // -1 means no extra layout, and both abstract hooks are then skipped.
            if (this.extraLayoutId != -1) {
                // The panel's default children are removed first, so after inflation it holds only
                // the subclass layout, and initExtraView runs after that so it can find those
                // views.
                holder.undownloadPanel.removeAllViews();
                inflater.inflate(this.extraLayoutId, holder.undownloadPanel);
                // 初始化其他视图。
                this.initExtraView(holder, convertView);
            }

            convertView.setTag(holder);
        } else {
            holder = (AppViewHolder) convertView.getTag();
        }

        BaseApkModel apk = items.get(position);

        // 设置图标大小，需要左浮动的列宽度、文字高度。
        boolean calculated = downloadedCount != 0 & totalCount != 0;
        // downloadedCount and totalCount start at 0 and are filled once, with the same value, from
        // the summed heights of the name, size and status text views. They are then used as the
        // icon's width and height on every row. Example: heights 40 + 30 + 30 give a 100 x 100
        // icon from then on.
        if (!calculated) {
            downloadedCount = totalCount = CommonUtils
                    .getTextViewHeight(holder.nameView)
                    + CommonUtils.getTextViewHeight(holder.downloadedSizeView)
                    + CommonUtils.getTextViewHeight(holder.statusView);
        }
        CommonUtils.setViewSize(holder.icon, downloadedCount, totalCount);

        // With no icon URL, the icon of the installed package with the same package name is used,
        // or the placeholder if that package is not found. Otherwise the image is loaded
        // asynchronously.
        if (TextUtils.isEmpty(apk.getApkIconPath())) {
            PackageInfo info = CommonUtils.getPackageInfo2(context, apk.getApkPackageName());
            if (info != null) {
                PackageManager pm = context.getPackageManager();
                holder.icon.setImageDrawable(pm.getApplicationIcon(info.applicationInfo));
            } else {
                holder.icon.setImageResource(R.drawable.loading_app_icon);
            }
        } else {
            imageLoader.displayImage(holder.icon, apk.getApkIconPath(),
                    displayOptions);
        }

        holder.nameView.setText(apk.getApkName());

        // 按钮初始化
        // 初始化进度条, 更新进度条的宽度
        holder.progressBar.getLayoutParams().width =
                (int) (0.3 * App.getScreenWidth());
        // On every bind the progress bar is set to 30% of the screen width (1080 px gives 324 px).
        // A new IconOperationView is then built around that bar and the two panels and attached to
        // the button before it is bound to the model.
        IconOperationView progressView = new IconOperationView();
        progressView.setProgressBar(holder.progressBar);
        progressView.enableGreenProgress();
        progressView.setDownloadFrame(holder.downloadingPanel);
        progressView.setOpenFrame(holder.undownloadPanel);

        holder.downloadButton.setProgressView(progressView);
        holder.downloadButton.bind(apk, context);

        // 取应用的下载状态模型
        DownloadTask download = App.getFramework().obtainTask(apk);
        
        // The task comes from App.getFramework().obtainTask for this model. The true flag here
        // differs from the false that bindView passes on the following call.
        progressHelper.updateSpeedText(download, holder.statusView, holder.downloadButton, true);

        // 视图中与下载状态关系密切的，则放到本方法处理
        this.bindView(convertView, download);

        // 扩展区域，可以更新其他的自定义视图。
        if (extraLayoutId != -1) {
            // Called only when an extra layout was inflated, matching the condition under which
            // initExtraView ran.
            bindExtraView(holder, apk);
        }

        return convertView;
    }
}
