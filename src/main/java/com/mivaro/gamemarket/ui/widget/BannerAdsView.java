/*
 * Shows a looping gallery of banner ads with a row of indicator views beneath it. setup must run
 * first: it builds the adapter over bannerList, renders any cached JSON, then sends a request with
 * a BannerAdsCallback. renderBanners clears the list and indicators, parses the JSON with Gson,
 * caches it, rebuilds up to maxIndexCount indicators, centres the gallery and queues message 257
 * on the handler after 3 seconds. A parse failure hides the whole banner root layout instead.
 */
package com.mivaro.gamemarket.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.framework.RequestClient;
import com.mivaro.gamemarket.core.framework.http.RequestParams;
import com.mivaro.gamemarket.core.model.BannerAdsModel;
import com.mivaro.gamemarket.ui.adapter.BannerAdapter;
import com.mivaro.gamemarket.ui.widget.ecogallery.GalleryItemClickListener;
import com.mivaro.gamemarket.ui.widget.ecogallery.GalleryPageListener;
import com.mivaro.gamemarket.ui.widget.ecogallery.OptimizedGallery;
import com.mivaro.gamemarket.util.JsonResultCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播栏
 */
public class BannerAdsView extends RelativeLayout {

    ArrayList<BannerAdsModel> bannerList;
    OptimizedGallery gallery;
    private JsonResultCache cache;
    ViewGroup rootLayout;
    private ViewGroup indexContainer;
    /**
     * Sized to the banner count, but only the first min(maxIndexCount, count) slots receive views;
     * the rest stay null.
     */
    View[] indexViews;
    /**
     * 最多显示几个轮播的indicator
     */
    private int maxIndexCount = 6;
    /**
     * indicator数量，以及当前轮播中选中的图片位置下标
     */
    int indexCount, currentIndex;
    /**
     * Passed to BannerAdapter; when true, renderBanners starts the gallery near Integer.MAX_VALUE
     * / 2 instead of at 0.
     */
    boolean loop = true;
    Context context;
    /**
     * Holds this view only through a WeakReference, so queued delayed messages do not keep the
     * view reachable.
     */
    BannerHandler handler;
    /**
     * 网络请求client
     */
    private RequestClient requestClient;
    /**
     * log用的标签，和类名一致
     */
    private static String logTag;
    /**
     * Banner数据地址拼的地址
     */
    private String url;
    /**
     * 广告的参数
     */
    private RequestParams requestParams;
    private BaseAdapter adapter;

    public BannerAdsView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BannerAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public BannerAdsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * 加载并处理广告API返回的内容。
     * @param jsonResult 广告API返回的json数据
     */
    final void renderBanners(String jsonResult) {
        // 清空数据
        bannerList.clear();
        // 通知数据变化
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        indexContainer.removeAllViews();
        indexViews = null;
        indexCount = 0;
        currentIndex = 0;

        try {
            List<BannerAdsModel> bannerModelList = new Gson().fromJson(jsonResult,
                    new BannerAdsListTypeToken(this).getType());

            // A null result from Gson throws here, and like any parse error it lands in the catch,
            // which hides the banner.
            for (BannerAdsModel bannerModel : bannerModelList) {
                bannerList.add(bannerModel);
            }
            adapter.notifyDataSetChanged();
            rootLayout.setVisibility(VISIBLE);
            // The save comes after a successful parse, so only JSON that parsed is written to the
            // cache.
            if (cache.isKeySet()) {
                cache.saveJson(jsonResult);
            }
        } catch (Exception e) {
            Log.d(logTag, "json 解析异常");
            rootLayout.setVisibility(GONE);
            return;
        }

        gallery.reset();
        gallery.setOnTouchListener(touchListener);
        gallery.setGalleryItemListener(selectListener);
        gallery.setGalleryScrollListener(scrollListener);

        indexContainer.removeAllViews();
        indexViews = new View[bannerList.size()];

        // The focused indicator bitmap is decoded only to size each indicator view; no image is
        // set on the views here.
        Bitmap nextBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.icon_bar_onfocus);
        // The loop leaves indexCount at min(maxIndexCount, banner count), for example 6 when there
        // are 9 banners.
        for (indexCount = 0; indexCount < Math.min(maxIndexCount, bannerList.size());
                indexCount++) {
            indexViews[indexCount] = new View(context);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(nextBitmap.getWidth(), nextBitmap.getHeight());
            params.setMargins(5, 0, 5, 0);
            indexContainer.addView(indexViews[indexCount], params);
        }

        if (loop && indexCount > 0) {
            // Picks a multiple of indexCount near the middle of the int range, so the start
            // position maps to index 0 modulo the count; with 4 indicators, 1073741823 % 4 = 3
            // gives 1073741820.
            currentIndex = Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % indexCount;
        } else {
            currentIndex = 0;
        }
        gallery.setCurrentPosition(currentIndex);
        // 清除尚未处理的消息
        handler.removeMessages(257);
        handler.sendEmptyMessageDelayed(257, 3000);
    }

    /**
     * 轮播图片触屏事件
     */
    OnTouchListener touchListener = new BannerTouchListener(this);

    GalleryItemClickListener selectListener = new BannerItemClickListener(this);

    GalleryPageListener scrollListener = new BannerPageChangeListener(this);
    private DataSetObserver dataObserver = new BannerDataObserver(this);

    private void initView() {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_banner_ads, this);

        handler = new BannerHandler(new WeakReference<BannerAdsView>(this));
        rootLayout = (ViewGroup) findViewById(R.id.banner_root_layout);
        gallery = (OptimizedGallery) findViewById(R.id.banner_ads);
        gallery.setParentType("ListView");
        indexContainer = (ViewGroup) findViewById(R.id.banner_index);
        // logTag is static, so every instance overwrites it with the same simple class name.
        logTag = getClass().getSimpleName();

        requestClient = App.getInstance().getSessionManager();
        bannerList = new ArrayList<BannerAdsModel>();
        cache = new JsonResultCache(context);
    }

    /**
     * 获取当前对象的Json缓存功能的开关
     */
    public final JsonResultCache getCache() {
        return cache;
    }

    /**
     * 执行一次广告请求。
     * @param url 广告后台API地址
     * @param requestParams 请求参数
     */
    public final void setup(String url, RequestParams requestParams) {

        this.url = url;
        this.requestParams = requestParams;
        // 设置Gallery的Adapter，准备显示
        adapter = new BannerAdapter(bannerList, context, loop, maxIndexCount);
        // 数据变化通知事件
        adapter.registerDataSetObserver(dataObserver);
        gallery.setGalleryAdapter(adapter);

        // 从缓存中获取并加载Banner
        if (cache.isKeySet()) {
            // Cached banners are rendered before the network request is even sent.
            renderBanners(cache.getCachedJson());
        }

        if (!TextUtils.isEmpty(this.url)) {
            // 请求并加载Banner数据
            requestClient.request(this.url + this.requestParams.getParamString(),
                    new BannerAdsCallback(this));
        }
    }

}
