/*
 * Labelled grid that fills a banner image and an app grid from two JSON sources. Each source is
 * shown first from its JsonResultCache, when that cache has a key set, and then requested over the
 * network. loadApps uses an ApkLoadCallback, which hands a non-blank reply to showApps; loadBanner
 * uses a PageLoadCallback. On success, both show methods parse with Gson, update their view and
 * write the JSON back to the cache; if parsing throws, they hide their view.
 */
package com.mivaro.gamemarket.ui.widget.labelGridView;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.framework.ImageLoaderManager;
import com.mivaro.gamemarket.core.framework.RequestClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mivaro.gamemarket.core.framework.download.DownloadTask;
import com.mivaro.gamemarket.core.framework.http.RequestParams;
import com.mivaro.gamemarket.core.model.ApkModel;
import com.mivaro.gamemarket.core.model.BaseApkModel;
import com.mivaro.gamemarket.core.model.StartPageModel;
import com.mivaro.gamemarket.ui.adapter.HotGameAdapter;
import com.mivaro.gamemarket.ui.widget.MeasuredGridView;
import com.mivaro.gamemarket.util.JsonResultCache;

import java.util.ArrayList;
import java.util.List;

public class LableGridViewAnother extends LinearLayout {

    Context context;
    private LinearLayout container;

    private ArrayList<StartPageModel> startPageModels;

    private ViewGroup topViewset;
    private TextView topLabel;
    private ImageView labelImage;

    MeasuredGridView gridView;
    private HotGameAdapter adapter;

    private ImageLoaderManager imageLoader;
    private DisplayImageOptions imageOptions;
    private int imageWidth;
    private int imageHeight;

    private RequestClient requestManager;
    private String bannerUrl;
    /**
     * Apk id of the first banner entry, set by showBanner; it is package-private rather than
     * private.
     */
    String bannerApkId;
    private String appsUrl;
    private RequestParams callback;
    ArrayList<ApkModel> apkModels;

    private JsonResultCache bannerCache;
    private JsonResultCache appsCache;

    /**
     * imageHeight is imageWidth times this ratio. For example, a 1080-pixel screen at density 3
     * gives width 990 and height 325.
     */
    private double ratio = 0.3283582089552239;

    /**
     * Field initializers run before the constructor body, so this observer exists when initViews
     * registers it.
     */
    private DataSetObserver adapterObserver = new EmptyStateObserver(this);


    public LableGridViewAnother(Context context) {
        super(context);
        this.context = context;

        initConfig();
        initViews();
    }

    public LableGridViewAnother(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initConfig();
        initViews();
    }

    private void initConfig() {

        imageLoader = ImageLoaderManager.getInstance(context);
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(
                R.drawable.top_gallery_pic_bg)
                .showImageForEmptyUri(R.drawable.top_gallery_pic_bg)
                .showImageOnFail(R.drawable.top_gallery_pic_bg)
                .cacheInMemory(true).cacheOnDisk(true).build();
        // Width is the screen width less 30 dp in pixels; the banner is sized to this in
        // showBanner.
        imageWidth = (int) (App.getScreenWidth() - 30 * App.getDensity());
        imageHeight = (int) (imageWidth * ratio);

        bannerCache = new JsonResultCache(context);
        // The banner and the app list each get their own cache, so one cache's key never affects
        // the other.
        appsCache = new JsonResultCache(context);


    }

    private void initViews() {

        container = new LinearLayout(context);

        // inflate with this view as root attaches the layout and returns this view, so container
        // refers to this object.
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_lable_gridview, this);

        topViewset = (ViewGroup) findViewById(R.id.top_viewset);
        topLabel = (TextView) findViewById(R.id.top_lable);

        labelImage = (ImageView) findViewById(R.id.view_lable_im);
        gridView = (MeasuredGridView) findViewById(R.id.view_lable_mv);

        requestManager = App.getInstance().getSessionManager();

        apkModels = new ArrayList<>();
        startPageModels = new ArrayList<>();

        adapter = new HotGameAdapter(context, apkModels, (byte) 0);

        gridView.setAdapter(adapter);
        // The adapter wraps this view's own apkModels list, so showApps only needs to refill the
        // list and notify.
        adapter.registerDataSetObserver(adapterObserver);

    }

    final void showApps(String json) {
        // The list is cleared and the adapter notified before parsing, so a failed parse leaves no
        // stale items behind the hidden grid.
        apkModels.clear();
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
        try {
            Gson gson = new Gson();
            // The type token makes Gson build a List of ApkModel. Null or empty input makes
            // fromJson return null, and the loop's NullPointerException then lands in the catch
            // and hides the grid; malformed JSON throws and is caught the same way.
            List<ApkModel> list = gson.fromJson(json, new ApkListTypeToken(this).getType());
            for (ApkModel apkModel : list) {
                apkModels.add(apkModel);
            }
            adapter.notifyDataSetChanged();
            gridView.setVisibility(VISIBLE);
            // Only JSON that parsed without error reaches the cache, and only when the cache has a
            // key.
            if(appsCache.isKeySet()){
                appsCache.saveJson(json);
            }
        } catch (Exception ex) {
            gridView.setVisibility(GONE);
        }

    }

    final void showBanner(String json) {

        // Only the first parsed entry drives the banner. An empty list makes get(0) throw
        // IndexOutOfBoundsException, which hides the image.
        startPageModels.clear();
        String pic;
        try {
            Gson gson = new Gson();
            List<StartPageModel> list = gson.fromJson(json, new StartPageListTypeToken(this).getType());
            for (StartPageModel startPageModel : list) {
                startPageModels.add(startPageModel);
            }
            StartPageModel topPageModel = startPageModels.get(0);
            pic = topPageModel.getBigPicPath();
            bannerApkId = topPageModel.getApkId();
            labelImage.setVisibility(VISIBLE);
            // As with the apps, the JSON is saved only after a successful parse and only when this
            // cache's key is set.
            if(bannerCache.isKeySet()){
                bannerCache.saveJson(json);
            }
        } catch (Exception ex) {
            labelImage.setVisibility(GONE);
            // The early return skips sizing, image loading and the click listener, so any listener
            // set by an earlier call stays on the now hidden image.
            return;
        }
        labelImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The new size is written straight into the image's existing layout params from the
        // inflated layout.
        labelImage.getLayoutParams().width = imageWidth;
        labelImage.getLayoutParams().height = imageHeight;
        imageLoader.displayImage(labelImage, pic, imageOptions);
        // Each successful call attaches a new ActionClickListener, which replaces the previous
        // one.
        labelImage.setOnClickListener(new ActionClickListener(this));

    }

    public final void refreshApps() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置顶部栏点击监听
     */
    public final void setBannerClickListener(OnClickListener listener) {
        this.topViewset.setOnClickListener(listener);
    }

    public final void updateInstallState(DownloadTask task,
                                         boolean installed) {
        // Scans the adapter items for the task's apk id and stops at the first match; with no
        // match, nothing changes. The matching index i is also used as the grid child index, and
        // that view is rebound with the model's install flag and the task's download state.
        for(int i = 0 ; i < adapter.getCount() ; i ++){
            BaseApkModel model = adapter.getApkModel(i);
            if(task.getApkInfo().getApkId().equals(model.getApkId())){
                model.setInstalling(installed);
                View view = gridView.getChildAt(i);
                adapter.bindApk(view, model);
                adapter.bindView(view, task);
                break;
            }
        }
    }

    public final void setTitle(String str) {
        this.topLabel.setText(str);
    }

    /************************************************* 动态加载 *************************************************/

    public final void loadApps(String url, RequestParams callback) {
        this.appsUrl = url;
        this.callback = callback;
        if(appsCache.isKeySet()){
            String json = appsCache.getCachedJson();
            showApps(json);
        }
        if (!TextUtils.isEmpty(appsUrl)) {
            requestManager.load(appsUrl, new ApkLoadCallback(this));
        }
    }

    /**
     * Same order as loadApps: store the URL, show cached banner JSON, then request the URL only if
     * it is non-empty.
     */
    public final void loadBanner(String url, RequestParams callback) {
        this.bannerUrl = url;
        this.callback = callback;
        if(bannerCache.isKeySet()){
            String json = bannerCache.getCachedJson();
            showBanner(json);
        }
        if (!TextUtils.isEmpty(bannerUrl)) {
            requestManager.load(bannerUrl, new PageLoadCallback(this));
        }
    }

    /**
     * Caching stays off for a cache until its isKeySet reports true. These getters return the
     * cache objects held by this view.
     */
    public final JsonResultCache getBannerCache() {
        return bannerCache;
    }

    public final JsonResultCache getAppsCache() {
        return appsCache;
    }
}
