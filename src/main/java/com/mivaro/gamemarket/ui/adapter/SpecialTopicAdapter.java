/*
 * Lists special topics, each row showing a full-width picture, the topic title and, when the topic
 * has apps, a grid of them backed by a new HotGameAdapter. Rows cache their views in a
 * SpecialTopicHolder tag. Every bind attaches a SpecialTopicClickListener that opens the topic
 * detail. The static updateApkInGrid works on those cached holders to rebind one app's grid cell
 * in an already-built row.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.framework.BaseItemAdapter;
import com.mivaro.gamemarket.core.framework.ImageLoaderManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mivaro.gamemarket.core.model.ApkModel;
import com.mivaro.gamemarket.core.model.BaseApkModel;
import com.mivaro.gamemarket.core.model.SubjectModel;
import com.mivaro.gamemarket.util.CommonUtils;

import java.util.List;

/**
 * description：专题的列表页ListView适配器
 */
public final class SpecialTopicAdapter extends BaseAdapter {

    /**
     * Height is width times this ratio; a 990 px image width gives (int)(990 * 0.3283582089552239)
     * = 325 px.
     */
    private double imageRatio = 0.3283582089552239;

    Context context;

    private List<SubjectModel> topics;

    // 图片异步加载，系统默认的单图片异步加载管理
    private ImageLoaderManager imageLoader;
    // 图片异步加载，配置大图
    private DisplayImageOptions displayOptions;

    private int imageWidth;

    private int imageHeight;

    /**
     * While true, topics with a non-empty app list show their grid; otherwise the grid is hidden.
     */
    private boolean showGrid = true;

    /**
     * -1 keeps the layout's own title size and color; any other value is applied to every bind.
     */
    private int titleTextSize = -1;
    private int titleTextColor = -1;

    public SpecialTopicAdapter(Context context, List<SubjectModel> topics) {
        this.context = context;
        this.topics = topics;

        // 默认的图片异步加载器
        this.imageLoader = ImageLoaderManager.getInstance(this.context);
        this.displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.top_gallery_pic_bg)
                .showImageForEmptyUri(R.drawable.top_gallery_pic_bg)
                .showImageOnFail(R.drawable.top_gallery_pic_bg).cacheInMemory(true).cacheOnDisk(true).build();

        // The picture spans the screen minus 30 dp. For example, 1080 px at density 3 gives 1080 -
        // 90 = 990 px.
        this.imageWidth = (int) (App.getScreenWidth() - App.getDensity() * 30);
        this.imageHeight = (int) (imageWidth * imageRatio);
    }

    /**
     * 在拼图陈列的场合下找出相应的位置，更新状态。
     * 
     * @param listItem
     *            父ListView的Item
     * @param apk
     *            Apk Model
     */
    public static void updateApkInGrid(View listItem, ApkModel apk) {
        // listItem must be a row built by getView, because its tag is cast to SpecialTopicHolder.
        SpecialTopicHolder holder = (SpecialTopicHolder) listItem.getTag();
        ListAdapter adapter = holder.grid.getAdapter();
        // Only grids whose adapter is a BaseItemAdapter are searched; any other adapter leaves the
        // row unchanged.
        if (adapter instanceof BaseItemAdapter) {
            BaseItemAdapter itemAdapter = (BaseItemAdapter) adapter;
            int count = itemAdapter.getCount();
            // 遍历寻找到相应的ApkModel
            for (int i = 0; i < count; i++) {
                // Items are matched by apk id, and only the first match is rebound before the loop
                // stops. Grid child i is taken as the view for adapter item i.
                int index = i;
                BaseApkModel apkModel = (BaseApkModel) itemAdapter.getItem(i);
                if (apk.getApkId().equals(apkModel.getApkId())) {
                    itemAdapter.bindItem(holder.grid.getChildAt(index), apk);
                    break;
                }
            }
        }
    }

    public SubjectModel getSubject(int position) {
        return topics.get(position);
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return getSubject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpecialTopicHolder holder;
        // Only new rows are inflated and searched; recycled rows reuse the holder in their tag.
        if (null == convertView) {
            holder = new SpecialTopicHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_special_listview, null);

            holder.picture = (ImageView) convertView
                    .findViewById(R.id.topicIV);
            holder.title = (TextView) convertView
                    .findViewById(R.id.topicNameTV);
            holder.grid = (GridView) convertView
                    .findViewById(R.id.topicExample);
            convertView.setTag(holder);
        } else {
            holder = (SpecialTopicHolder) convertView.getTag();
        }

        SubjectModel subject = topics.get(position);

        // 大图
        holder.picture.setScaleType(ImageView.ScaleType.FIT_XY);
        // Size and scale type are set on every bind, so a recycled row always ends up at
        // imageWidth x imageHeight.
        CommonUtils.setViewSize(holder.picture, imageWidth, imageHeight);

        imageLoader.displayImage(holder.picture, subject.getBigPicPath(),
                displayOptions);

        // 标题
        holder.title.setText(subject.getSpecialName());

        if (-1 != this.titleTextSize) {
            holder.title.setTextSize(this.titleTextSize);
        }

        if (-1 != this.titleTextColor) {
            holder.title.setTextColor(this.titleTextColor);
        }

        // The grid is shown only if showGrid is set and the soft list is non-null and non-empty;
        // otherwise it is hidden, so a recycled row never keeps another topic's grid.
        if (this.showGrid && subject.getSoftlist() != null
                && subject.getSoftlist().size() > 0) {
            holder.grid.setVisibility(View.VISIBLE);
            holder.grid.setGravity(Gravity.LEFT);
            // A new HotGameAdapter is built for this topic's apps on every bind.
            holder.grid.setAdapter(new HotGameAdapter(context, subject
                    .getSoftlist(), (byte) 0));
        } else {
            holder.grid.setVisibility(View.GONE);
        }

        // 绑定列表项的点击打开专题详情动作
        View.OnClickListener listener = new SpecialTopicClickListener(this, subject);
        // The listener is replaced on every bind, so a recycled row always opens its current
        // topic.
        convertView.setOnClickListener(listener);
        return convertView;
    }
}
