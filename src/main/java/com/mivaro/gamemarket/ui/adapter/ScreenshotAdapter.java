/*
 * Shows at most four screenshot URLs from the inherited item list as fixed-size images in a
 * gallery. New image views are sized from 260 x 395 through CommonUtils.scaleForScreen and given a
 * right gap. Every bind, including on a recycled view, loads the URL at that position through the
 * shared loader with a screenshot placeholder.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.framework.BaseListAdapter;
import com.mivaro.gamemarket.core.framework.ImageLoaderManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mivaro.gamemarket.util.CommonUtils;

/**
 * description：游戏详情页面展示应用截图的Gallery的Adapter。
 */
public final class ScreenshotAdapter extends BaseListAdapter<String> {

    private Context context;

    private ImageLoaderManager imageLoader;
    private DisplayImageOptions displayOptions;

    public ScreenshotAdapter(Context context) {
        this.context = context;

        this.imageLoader = ImageLoaderManager.getInstance(context);
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.screen_shot_loading)
                .showImageForEmptyUri(R.drawable.screen_shot_loading)
                .showImageOnFail(R.drawable.screen_shot_loading).cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * Caps the gallery at four: a list of 7 URLs still reports 4, while 3 URLs use the superclass
     * count.
     */
    @Override
    public int getCount() {
        return items.size() <= 4 ? super.getCount() : 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (null == convertView) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // w*h = 260*395
            int width = CommonUtils.scaleForScreen(260, 0);
            int height = CommonUtils.scaleForScreen(395, 1);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
            // A 10 px right padding leaves a gap between neighbouring screenshots.
            imageView.setPadding(0, 0, 10, 0);
            imageView.setLayoutParams(params);
        } else {
            // Recycled views are the ImageView itself, so no tag or holder is needed.
            imageView = (ImageView) convertView;
        }
        imageLoader.displayImage(imageView, getItem(position), displayOptions);
        return imageView;
    }
}
