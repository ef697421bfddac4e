/*
 * Displays search results as rows with an icon, corner flag, name, rating, sale marker, download
 * count, size, an optional editor recommendation, and an icon-style operation button tied to a
 * downloading panel and an undownloaded panel. getView recycles rows through SearchViewHolder,
 * binds every field from the ApkModel and sets a SearchItemClickListener that opens the detail
 * page. It then obtains the framework's DownloadTask and passes it to bindView. bindView reads the
 * holder from the view tag and refreshes the button, the downloaded and total sizes and the speed
 * text, so it must only be given views that getView created. The icon size is measured from text
 * heights once and shared by all rows.
 */
package com.mivaro.gamemarket.ui.adapter.apk;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mivaro.gamemarket.core.framework.BaseItemAdapter;
import com.mivaro.gamemarket.core.framework.ImageLoaderManager;
import com.mivaro.gamemarket.core.framework.download.DownloadTask;
import com.mivaro.gamemarket.core.model.ApkModel;
import com.mivaro.gamemarket.ui.widget.operationButton.OperationButton;
import com.mivaro.gamemarket.ui.widget.operationButton.style.IconOperationView;
import com.mivaro.gamemarket.util.CommonUtils;
import com.mivaro.gamemarket.util.DownloadSpeedTextUpdater;

import java.util.List;

/**
 * The result list is kept by reference, so getCount, getItem and getView see the caller's later
 * edits on their next call.
 */
public final class SearchResultAdapter extends BaseItemAdapter {
    
    /**
     * 日志TAG
     */
    private static String TAG;
    /**
     * 上下文
     */
    Context context;

    /**
     * 每项宽度
     */
    private int itemWidth = 0;

    /**
     * 每项高度
     */
   private int itemHeight = 0;
   
   /**
    * 显示样式
    */
   private int displayMode = 65538;

    /**
     * 布局上下文
     */
    private LayoutInflater inflater;

    /**
     * 列表
     */
    private List<ApkModel> apkList;

    /**
     * 显示选型
     */
    private DisplayImageOptions displayOptions;

    /**
     * 图片加载器
     */
    private ImageLoaderManager downloadManager;
    /**
     * 选择模式
     */
    private SelectMode selectMode = SelectMode.DEFAULT;

    /**
     * 下载速度大小辅助类
     */
    private DownloadSpeedTextUpdater checkHelper = new DownloadSpeedTextUpdater();
    
    /**
     * 构造函数
     * @param context
     *            上下文
     * @param apkList
     *            列表
     */
    public SearchResultAdapter(Context context, List<ApkModel> apkList) {
        super();
        this.context = context;
        this.apkList = apkList;
        this.displayOptions =
                new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading_app_icon)
                        .showImageForEmptyUri(R.drawable.loading_app_icon)
                        .showImageOnFail(R.drawable.loading_app_icon).cacheInMemory(true).cacheOnDisk(true)
                        .build();
        this.downloadManager = ImageLoaderManager.getInstance(context);
        // TAG is static but is assigned by each instance; because the class is final, it always
        // becomes "SearchResultAdapter".
        TAG = getClass().getSimpleName();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 构造函数
     * 
     * @param context
     *            上下文
     * @param apkList
     *            列表
     * @param isSearchResult
     *            仅用于区分构造函数
     */
    public SearchResultAdapter(Context context, List<ApkModel> apkList, byte isSearchResult) {
        // The byte argument only selects this overload and its value is never read; the one
        // difference from the other constructor is the displayMode value set below.
        super();
        this.context = context;
        this.apkList = apkList;
        this.displayMode = 65539;
        this.displayOptions =
                new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading_app_icon)
                        .showImageForEmptyUri(R.drawable.loading_app_icon)
                        .showImageOnFail(R.drawable.loading_app_icon).cacheInMemory(true).cacheOnDisk(true)
                        .build();
        this.downloadManager = ImageLoaderManager.getInstance(context);
        TAG = getClass().getSimpleName();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindView(View itemView, DownloadTask task) {
        SearchViewHolder holder;
        // The holder comes from the tag set in getView; a view built elsewhere gives null or fails
        // the cast.
        holder = (SearchViewHolder) itemView.getTag();

        // The button is rebound to the task's APK info, and that task was obtained in getView for
        // the same model.
        holder.operationButton.bind(task.getApkInfo(), context);
        holder.sizeDownloaded.setText(Formatter.formatFileSize(context, task.getDownloadSize()));
        holder.sizeTotal.setText(Formatter.formatFileSize(context, task.getTotalSize()));
        // Called with false here and with true from getView, so each getView pass runs the updater
        // twice, once with each flag value.
        checkHelper.updateSpeedText(task, holder.operationDescription, holder.operationButton,
                false);
    }

    @Override
    public void bindItem(View view, Object dataObject) {
    }

    @Override
    public int getCount() {
        return apkList.size();
    }

    @Override
    public Object getItem(int position) {
        return apkList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchViewHolder holder;
        // With no row to recycle, the layout is inflated and its children are looked up once; the
        // holder is stored as the tag, which both getView and bindView read back later.
        if (convertView == null) {
            holder = new SearchViewHolder(this);
            convertView = inflater.inflate(R.layout.item_search, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
            holder.flag = (ImageView) convertView.findViewById(R.id.app_icon_flag);
            holder.name = (TextView) convertView.findViewById(R.id.app_name);
            holder.sizeDownloaded =
                    (TextView) convertView.findViewById(R.id.detail_size_downloaded);
            holder.sizeTotal = (TextView) convertView.findViewById(R.id.detail_size_total);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.app_download_progress);
            holder.operationDescription =
                    (TextView) convertView.findViewById(R.id.operation_description);
            holder.operationButton = (OperationButton) convertView.findViewById(R.id.opretion_button);
            holder.downloadingPanel =
                    (ViewGroup) convertView.findViewById(R.id.detail_panle_downloading);
            holder.undownloadPanel =
                    (ViewGroup) convertView.findViewById(R.id.detail_panle_undownload);
            holder.description = (TextView) convertView.findViewById(R.id.app_des);
            holder.stretchPanel = (ViewGroup) convertView.findViewById(R.id.strech_panel);
            // The undownloaded panel is emptied and then filled from item_search_undownload, so
            // appName, appRating, appSalesSign, appNum and appSize exist only after this inflate;
            // looking them up earlier would return null.
            holder.undownloadPanel.removeAllViews();
            inflater.inflate(R.layout.item_search_undownload, holder.undownloadPanel);
            holder.appName = (TextView) convertView.findViewById(R.id.appName);
            holder.rating = (RatingBar) convertView.findViewById(R.id.appRating);
            holder.salesSign = (ImageView) convertView.findViewById(R.id.appSalesSign);
            holder.downloadCount = (TextView) convertView.findViewById(R.id.appNum);
            holder.size = (TextView) convertView.findViewById(R.id.appSize);
            convertView.setTag(holder);
        } else {
            holder = (SearchViewHolder) convertView.getTag();
        }

        ApkModel apk = apkList.get(position);
        downloadManager.displayImage(holder.icon, apk.getApkLogoPath(), displayOptions);
        holder.name.setText(apk.getApkName());

        holder.rating.setVisibility(View.VISIBLE);

        // The score arrives as a string, and the displayed rating has a floor of 3: "4.5" shows
        // 4.5 stars, while "2" or "" shows 3. A null score raises NullPointerException, which is
        // caught like a bad number, leaves 0 and also shows 3.
        float score = 0.0f;
        try {
            score = Float.parseFloat(apk.getScore());
        } catch (NumberFormatException | NullPointerException e) {
            Log.e(TAG, "NumberFormatException score :" + apk.getScore());
        }

        if (score <= 3.0f) {
            holder.rating.setRating(3.0f);
        } else {
            holder.rating.setRating(score);
        }

        // A salesID above 0 shows the sale marker; for 0 or below it becomes INVISIBLE rather than
        // GONE, so it keeps its space and the row layout does not shift.
        if (apk.getSalesID() > 0) {
            holder.salesSign.setVisibility(View.VISIBLE);
        } else {
            holder.salesSign.setVisibility(View.INVISIBLE);
        }
        // The raw download number is passed to CommonUtils.formatDownloadCount, and its result is
        // used as the display text.
        holder.downloadCount.setText(CommonUtils.formatDownloadCount(apk.getDownloadNum()));

        // A null or blank size falls back to the size_unknow string resource.
        if (CommonUtils.isNullOrBlank(apk.getSize())) {
            holder.size.setText(R.string.size_unknow);
        } else {
            holder.size.setText(apk.getSize());
        }

        // The recommendation panel is shown only for a non-blank editor_recommend; otherwise it is
        // GONE and takes no space, and its text keeps whatever a recycled row last held.
        if (!CommonUtils.isNullOrBlank(apk.getEditor_recommend())) {
            holder.description.setText(apk.getEditor_recommend());
            holder.stretchPanel.setVisibility(View.VISIBLE);
        } else {
            holder.stretchPanel.setVisibility(View.GONE);
        }

        // A new listener is created on each bind and captures this position's ApkModel, so a
        // recycled row opens the result it now shows.
        convertView.setOnClickListener(new SearchItemClickListener(this, apk));
        // The icon side is computed only once, as the sum of the name, downloaded-size and status
        // text heights, so 40 + 30 + 30 gives a 100 px icon and a 50 px flag for every row. A sum
        // of 0 leaves hasLayout false, and the size is measured again on the next row.
        boolean hasLayout = (this.itemWidth != 0) & (this.itemHeight != 0);

        if (!hasLayout) {
            this.itemWidth =
                    this.itemHeight =
                            CommonUtils.getTextViewHeight(holder.name)
                                    + CommonUtils.getTextViewHeight(holder.sizeDownloaded)
                                    + CommonUtils.getTextViewHeight(holder.operationDescription);
        }
        CommonUtils.setViewSize(holder.icon, this.itemWidth, this.itemHeight);
        CommonUtils.setViewSize(holder.flag, this.itemWidth / 2, this.itemHeight / 2);

        // 绑定图标角标
        if (TextUtils.isEmpty(apk.getIconName())) {
            // With no icon name the flag is hidden; otherwise the name is compared with the
            // localized flag strings in the order listed, and the first equal string picks the
            // drawable.
            holder.flag.setVisibility(View.GONE);
        } else {
            holder.flag.setVisibility(View.VISIBLE);
            if (apk.getIconName().equals(context.getString(R.string.flag_first))) {
                holder.flag.setImageResource(R.drawable.icon_name_first);
            } else if (apk.getIconName().equals(context.getString(R.string.flag_offical))) {
                holder.flag.setImageResource(R.drawable.icon_name_offical);
            } else if (apk.getIconName().equals(context.getString(R.string.flag_hot))) {
                holder.flag.setImageResource(R.drawable.icon_name_hot);
            } else if (apk.getIconName().equals(context.getString(R.string.flag_recommend))) {
                holder.flag.setImageResource(R.drawable.icon_name_recommend);
            } else if (apk.getIconName().equals(context.getString(R.string.flag_gift))) {
                holder.flag.setImageResource(R.drawable.icon_name_gift);
            } else if (apk.getIconName().equals(context.getString(R.string.flag_ol))) {
                holder.flag.setImageResource(R.drawable.icon_name_ol);
            }
        }
        // 绑定游戏名称
        holder.name.setText(apk.getApkName());
        holder.appName.setText(apk.getApkName());
        // The progress bar width is 30% of the screen width, for example 324 px on a 1080 px
        // screen.
        holder.progress.getLayoutParams().width = (int) (0.3 * App.getScreenWidth());
        // A new IconOperationView is linked to the progress bar, switched to green progress, given
        // the downloading panel as its download frame and the undownloaded panel as its open
        // frame, and attached to the button before bind.
        IconOperationView buttonView = new IconOperationView();
        buttonView.setProgressBar(holder.progress);
        buttonView.enableGreenProgress();
        buttonView.setDownloadFrame(holder.downloadingPanel);
        buttonView.setOpenFrame(holder.undownloadPanel);
        holder.operationButton.setProgressView(buttonView);
        holder.operationButton.bind(apk, context);

        // A task is obtained on every bind; it feeds the speed text here and then bindView, which
        // rebinds the button to task.getApkInfo() and writes the downloaded and total sizes.
        DownloadTask task = App.getFramework().obtainTask(apk);
        checkHelper.updateSpeedText(task, holder.operationDescription, holder.operationButton,
                true);

        this.bindView(convertView, task);
        return convertView;
    }

}
