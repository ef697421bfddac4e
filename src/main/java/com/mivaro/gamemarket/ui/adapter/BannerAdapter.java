/*
 * Feeds the banner gallery with full-width banner images, optionally as an endless loop. getCount
 * caps the list at maxCount and, when looping, reports Integer.MAX_VALUE so the gallery can keep
 * scrolling. getView maps each position back onto the real banners with a modulo and loads the big
 * picture through the shared image loader.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.framework.ImageLoaderManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mivaro.gamemarket.core.model.BannerAdsModel;
import com.mivaro.gamemarket.ui.widget.ecogallery.EcoGallery;

import java.util.List;

/**
 * description：热门推荐大图的适配器
 */
public final class BannerAdapter extends BaseAdapter {
    /**
     * Banner height relative to width; a 1080 px wide screen gives (int)(1080 * 300 / 700) = 462
     * px.
     */
    private double imageRatio = 300.0 / 700.0;

    private Context context;
    private List<BannerAdsModel> banners;
    private boolean loop = true;
    /**
     * Upper limit on how many banners are shown, even if the list holds more.
     */
    private int maxCount = 6;
    /**
     * Number of banners actually cycled: the smaller of maxCount and the list size. It is
     * recomputed in getCount so later list changes are picked up.
     */
    private int realCount;
    private ImageLoaderManager imageLoader;
    private String tag;

    private DisplayImageOptions displayOptions;
    private int imageWidth;
    private int imageHeight;

    public BannerAdapter(List<BannerAdsModel> banners, Context context, boolean loop, int maxCount) {
        this.banners = banners;
        this.context = context;
        this.loop = loop;
        this.maxCount = maxCount;
        this.tag = this.getClass().getSimpleName();

        // 默认的图片异步加载器
        this.imageLoader = ImageLoaderManager.getInstance(this.context);
        this.displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.top_gallery_pic_bg)
                .showImageForEmptyUri(R.drawable.top_gallery_pic_bg)
                .showImageOnFail(R.drawable.top_gallery_pic_bg).cacheInMemory(true).cacheOnDisk(true).build();

        this.imageWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.imageHeight = (int) (imageWidth * imageRatio);
        // The constructor calls banners.size() directly, so a null list fails here even though
        // getCount checks for null.
        this.realCount = Math.min(this.maxCount, this.banners.size());
    }

    @Override
    public int getCount() {
        int count = 0;
        if (this.banners != null) {
            realCount = Math.min(this.maxCount, this.banners.size());
            // Looping reports Integer.MAX_VALUE items whenever any banner exists, and 0 for an
            // empty list so the gallery shows nothing.
            if (loop) {
                count = realCount == 0 ? 0 : Integer.MAX_VALUE;
            } else {
                count = realCount;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return banners.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.transparent_pic);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new EcoGallery.LayoutParams(imageWidth, imageHeight));
            // The view is its own tag, so a recycled view is read back through getTag without a
            // separate holder.
            imageView.setTag(imageView);
        } else {
            imageView = (ImageView) convertView.getTag();
        }

        // position % realCount folds the huge looping positions onto real banners; with 6 banners,
        // position 13 shows banner 1.
        try {
            imageLoader.displayImage(imageView,
                    banners.get(position % realCount).getBigPicPath(), displayOptions);
        } catch (ArithmeticException e) {
            // If realCount is 0 the modulo throws ArithmeticException. It is only logged, and the
            // view is returned without a loaded image.
            Log.d(tag, "除零异常");
        }
        return imageView;
    }

}
