/*
 * Grid of suggested apps filled from a JSON list. loadLikeApps installs the caller's
 * HotGameAdapter with a LikeGuessEmptyObserver, shows any cached JSON, then requests the URL with
 * a LikeGuessLoadCallback. showApps parses the JSON into apkModels and refreshes the adapter. It
 * saves the JSON when the cache key is set, shows the grid and broadcasts actionUpdateLikeAppDone.
 * A parse failure hides the grid instead.
 */
package com.mivaro.gamemarket.ui.widget.labelGridView;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.a.BroadcastActions;
import com.mivaro.gamemarket.core.framework.RequestClient;
import com.mivaro.gamemarket.core.model.ApkModel;
import com.mivaro.gamemarket.ui.adapter.HotGameAdapter;
import com.mivaro.gamemarket.ui.widget.MeasuredGridView;
import com.mivaro.gamemarket.util.JsonResultCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 也有可能喜欢的Gridview
 */
public class LikeGuessGridView extends LinearLayout {

    private RequestClient requestManager;
    ArrayList<ApkModel> apkModels;
    MeasuredGridView gridView;
    private DataSetObserver adapterObserver = new LikeGuessEmptyObserver(this);
    private HotGameAdapter adapter;

    private String url;
    private Context context;
    private LinearLayout container;
    private JsonResultCache cache;

    public LikeGuessGridView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public LikeGuessGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        container = new LinearLayout(this.context);
        container = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.view_like_guess_gridview, this);
        gridView = (MeasuredGridView) findViewById(R.id.view_like_app);
        requestManager = App.getInstance().getSessionManager();
        apkModels = new ArrayList<>();
        // No adapter is set here; the grid stays without one until loadLikeApps supplies it.
        cache = new JsonResultCache(context);
    }

    final void showApps(String json) {
        apkModels.clear();
        // loadLikeApps must have set the adapter first; otherwise the notify after parsing throws,
        // and the catch hides the grid.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        try {
            Gson gson = new Gson();
            // Null or empty JSON makes fromJson return null, so the loop throws and the grid is
            // hidden; malformed JSON is caught the same way.
            List<ApkModel> list = gson.fromJson(json, new LikeGuessApkListType(this).getType());
            for (ApkModel apkModel : list) {
                apkModels.add(apkModel);
            }
            adapter.notifyDataSetChanged();
            if (cache.isKeySet()) {
                cache.saveJson(json);
            }
            gridView.setVisibility(VISIBLE);
            // The broadcast follows every successful parse, including JSON that loadLikeApps read
            // from the cache.
            context.sendBroadcast(new Intent(BroadcastActions.actionUpdateLikeAppDone));
        } catch (Exception ex) {
            gridView.setVisibility(GONE);
        }

    }

    /**
     * Returns the grid itself, typed as a plain GridView.
     */
    public final GridView getGridView() {
        return gridView;
    }

    public final void loadLikeApps(String url, HotGameAdapter adapter) {
        this.adapter = adapter;
        gridView.setAdapter(this.adapter);
        // Each call registers the observer on the given adapter. Registering it twice on the same
        // adapter makes DataSetObservable throw IllegalStateException, so call this once per
        // adapter.
        this.adapter.registerDataSetObserver(adapterObserver);

        this.url = url;
        if (cache.isKeySet()) {
            String json = cache.getCachedJson();
            showApps(json);
        }
        if (!TextUtils.isEmpty(this.url)) {
            // TextUtils.isEmpty covers both null and empty URLs, so in that case only the cache is
            // used.
            requestManager.load(this.url, new LikeGuessLoadCallback(this));

        }
    }

    /**
     * Returns the live list that showApps clears and refills, not a copy.
     */
    public final ArrayList<ApkModel> getApkModels() {
        return apkModels;
    }
}
