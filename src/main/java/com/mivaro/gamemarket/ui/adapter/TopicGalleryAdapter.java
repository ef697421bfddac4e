/*
 * Shows up to six topic pictures in a horizontal gallery, each sized from the screen width.
 * getCount applies the cap, and getView creates a sized image view once per new item. It then
 * loads the topic picture into it on every bind, reusing the view as is when recycled.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.framework.ImageLoaderManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mivaro.gamemarket.core.model.TopicModel;

import java.util.List;

/**
 * description：专题画廊Adapter
 */
public final class TopicGalleryAdapter extends BaseAdapter {

    /**
     * Fixed at class load from the screen density: 5 dp, so 10 px at density 2. padding below is
     * 10 dp the same way.
     */
    public static final int spacing = (int) (App.getDensity() * 5);

    private static final int padding = (int) (App.getDensity() * 10);

    private Context context;

    private List<TopicModel> topics;

    // 图片异步加载，系统默认的单图片异步加载管理
    private ImageLoaderManager imageLoader;
    // 图片异步加载，配置大图
    private DisplayImageOptions displayOptions;

    private int itemHeight;

    private int itemWidth;

    /**
     * 最多显示的专题数目
     */
    private int maxCount = 6;

    public TopicGalleryAdapter(Context context, List<TopicModel> topics) {
        this.context = context;
        this.topics = topics;

        // 默认的图片异步加载器
        this.imageLoader = ImageLoaderManager.getInstance(this.context);
        this.displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.top_gallery_pic_bg)
                .showImageForEmptyUri(R.drawable.top_gallery_pic_bg)
                .showImageOnFail(R.drawable.top_gallery_pic_bg).cacheInMemory(true).cacheOnDisk(true).build();

        // With a 720 px screen at density 2, width is (720 - 10 - 20) / 1.6666666666666665 = 414
        // px, and height is (int)(414 * 0.6111111111111112) = 253 px.
        this.itemWidth = (int) ((App.getScreenWidth() - spacing - padding) / 1.6666666666666665);
        this.itemHeight = (int) (this.itemWidth * 0.6111111111111112);
    }

    @Override
    public int getCount() {
        // Never more than maxCount; a list of 10 topics shows 6.
        return topics.size() > maxCount ? maxCount : topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (null == convertView) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth,
                    itemHeight));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The right padding is decided only when a view is created, so a recycled view keeps
            // the padding it was first given.
            if (position != getCount() - 1) {
                imageView.setPadding(0, 0, padding, 0);
            }
        } else {
            // Recycled views are used as is, without a holder or tag.
            imageView = (ImageView) convertView;
        }

        TopicModel topic = topics.get(position);
        imageLoader.displayImage(imageView, topic.getSpecialPicPath(),
                displayOptions);
        return imageView;
    }
}
