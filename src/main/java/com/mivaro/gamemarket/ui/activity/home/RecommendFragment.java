/*
 * Home recommendation page: a pageable app list with six header views stacked above it. The
 * headers are a banner, a quick entry, recently played games, hot and new game grids, and a topic
 * gallery. initView loads each header under its own cache key, registers receivers for install
 * state and for gift and game-insert broadcasts, and starts the main list; onDestroy undoes both
 * registrations. The static updateInstallState carries install-state changes to the visible row
 * and both grids, and onResume refreshes the quick entry's gift count.
 */
package com.mivaro.gamemarket.ui.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.a.BroadcastActions;
import com.mivaro.gamemarket.core.a.a.ApiUrls;
import com.mivaro.gamemarket.core.framework.BaseListAdapter;
import com.mivaro.gamemarket.core.framework.annotation.view.ViewInject;
import com.mivaro.gamemarket.core.framework.download.DownloadTask;
import com.mivaro.gamemarket.core.framework.http.RequestParams;
import com.mivaro.gamemarket.core.model.ApkModel;
import com.mivaro.gamemarket.ui.BaseFragment;
import com.mivaro.gamemarket.ui.adapter.RecommendAdapter;
import com.mivaro.gamemarket.ui.widget.BannerAdsView;
import com.mivaro.gamemarket.ui.widget.PageableListView;
import com.mivaro.gamemarket.ui.widget.PlayedGameView;
import com.mivaro.gamemarket.ui.widget.QuickEntry;
import com.mivaro.gamemarket.ui.widget.TopicGalleryView;
import com.mivaro.gamemarket.ui.widget.labelGridView.LableGridViewAnother;
import com.mivaro.gamemarket.util.BroadcastRegistrar;
import com.mivaro.gamemarket.util.ForegroundAppMonitor;
import com.mivaro.gamemarket.util.GiftUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 推荐页
 * 
 */
public class RecommendFragment extends BaseFragment {

    // 实例变量、常量
    Context context;
    // 实例变量、常量
    private static final int gridPadding = (int) (App.getDensity() * 5.0F);

    // 对象变量

    private BroadcastRegistrar installMonitor;
    // 组件变量
    private BannerAdsView bannerView;
    QuickEntry quickEntry;
    LableGridViewAnother newGamesView;
    LableGridViewAnother hotGamesView;

    private TopicGalleryView topicView;
    PlayedGameView playedGameView;
    @ViewInject(id = R.id.pageable_listview)
    PageableListView<ApkModel> listView;

    /**
     * Built in initView over listView's own items; updateInstallState reads apps from it by item
     * index.
     */
    RecommendAdapter adapter;

    private BroadcastReceiver appStateReceiver = new DownloadStateReceiver(this);
    private BroadcastReceiver downloadReceiver = new BadgeCountReceiver(this);

    /**
     * 更新可见列表项及热门、新游宫格中对应游戏的安装状态
     */
    static void updateInstallState(RecommendFragment fragment, DownloadTask task, boolean installing) {

        ListView list = fragment.listView.getListView();
        BaseListAdapter listAdapter = fragment.adapter;
        int headerViewsCount = list.getHeaderViewsCount();
        int lastVisiblePosition = list.getLastVisiblePosition();
        int firstVisiblePosition = list.getFirstVisiblePosition();
        int count = listAdapter.getCount();
        for (int position = firstVisiblePosition; position <= lastVisiblePosition; position++) {
            // Example: with 6 headers and visible positions 4 to 9, positions 4 and 5 are headers
            // (indices -2 and -1) and are skipped, while positions 6 to 9 map to items 0 to 3.
            int itemIndex = position - headerViewsCount;
            if (itemIndex >= 0 && itemIndex < count && listAdapter instanceof RecommendAdapter) {
                RecommendAdapter recommendAdapter = (RecommendAdapter) listAdapter;
                ApkModel apk = recommendAdapter.getApk(itemIndex);
                if (task.getApkInfo().getApkId().equals(apk.getApkId())) {
                    apk.setInstalling(installing);
                    // getChildAt counts from the first visible row, so the child sits at position
                    // minus firstVisiblePosition. Only this row's button is rebound, not the whole
                    // list.
                    recommendAdapter.bindButton(list.getChildAt(position - firstVisiblePosition), apk);
                    // Stops at the first visible row whose apk id matches the task's.
                    break;
                }
            }
        }
        // The grids are updated whether or not a list row matched, since the same game may appear
        // there.
        fragment.hotGamesView.updateInstallState(task, installing);
        fragment.newGamesView.updateInstallState(task, installing);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Only the layout is chosen here; everything else waits for initView, where context is
        // first assigned.
        layoutId = R.layout.activity_pageable_list_only;

    }

    @Override
    protected final void initView() {

        context = getActivity();

        // installMonitor registers appStateReceiver and is unregistered in onDestroy.
        installMonitor = new BroadcastRegistrar(context, appStateReceiver);
        installMonitor.register();

        IntentFilter filter;
        filter = new IntentFilter();
        filter.addAction(BroadcastActions.actionUpdateAvailableGiftDone);
        filter.addAction(BroadcastActions.actionInsertGameFinish);
        // Registered on the context rather than through a local broadcast manager, and paired with
        // the guarded unregister in onDestroy.
        context.registerReceiver(downloadReceiver, filter);

        // 初始化一些组件
        bannerView = new BannerAdsView(getActivity());
        // gridPadding is 5 times the screen density, for example 10 px at density 2.0. The banner
        // gets it on every side except the bottom.
        bannerView.setPadding(gridPadding, gridPadding, gridPadding, 0);
        // Cache keys are prefixed with the class's simple name, for example
        // "RecommendFragment:MainBanner", so each header keeps separate cached data.
        bannerView.getCache().setKey(this.getClass().getSimpleName() + ":MainBanner");
        bannerView.setup(ApiUrls.advertiseClass1001Url, new RequestParams());
        quickEntry = new QuickEntry(context);

        hotGamesView = new LableGridViewAnother(getActivity());
        hotGamesView.setTitle("热门游戏");
        hotGamesView.getBannerCache().setKey(this.getClass().getSimpleName() + ":HotGameImg");
        hotGamesView.getAppsCache().setKey(this.getClass().getSimpleName() + ":HotGameList");
        hotGamesView.loadBanner(ApiUrls.advertiseClass1002Url, new RequestParams());
        hotGamesView.loadApps(ApiUrls.commendClass1003Url, new RequestParams());
        hotGamesView.setBannerClickListener(new MainTabZeroClickListener(this));

        newGamesView = new LableGridViewAnother(getActivity());
        newGamesView.setTitle("新游推荐");
        newGamesView.getBannerCache().setKey(this.getClass().getSimpleName() + ":NewGameImg");
        newGamesView.getAppsCache().setKey(this.getClass().getSimpleName() + ":NewGameList");
        newGamesView.loadBanner(ApiUrls.advertiseClass1003Url, new RequestParams());
        newGamesView.loadApps(ApiUrls.commendClass1004Url, new RequestParams());
        newGamesView.setBannerClickListener(new MainTabOneClickListener(this));

        playedGameView = new PlayedGameView(context);
        // Fills the played-games header from the monitor's sorted game list at the time the view
        // is built.
        playedGameView.setInstalledGames((ArrayList) ForegroundAppMonitor.getInstance().getSortedGames());

        topicView = new TopicGalleryView(context);
        topicView.getCache().setKey(this.getClass().getSimpleName() + ":TopicGallery");
        topicView.load(ApiUrls.specialUrl, new RequestParams());

        // 为主列表增加头项目
        listView.addHeaderView(bannerView);
        // Headers display in the order they are added here, and they count toward the header
        // offset that updateInstallState subtracts to find item indices.
        listView.addHeaderView(quickEntry);
        listView.addHeaderView(playedGameView);
        listView.addHeaderView(hotGamesView);
        listView.addHeaderView(newGamesView);
        listView.addHeaderView(topicView);

        // 主列表开始装载

        adapter = new RecommendAdapter(context, listView.getItems());
        Type listType = new ApkListTypeToken(this).getType();

        listView.saveCache(RecommendFragment.class.getSimpleName() + ":recommendList");
        listView.useSmallPageSize();
        listView.load(ApiUrls.softListCid4Ord3Url, listType, adapter);

        listView.setItemClickListener(new ApkItemClickListener(this));

    }

    @Override
    public void onDestroy() {

        installMonitor.unregister();
        try {
            // IllegalArgumentException, which is thrown when the receiver is not registered, is
            // swallowed so that destruction continues.
            context.unregisterReceiver(downloadReceiver);
        } catch (IllegalArgumentException e) {
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {

        // quickEntry stays null until initView creates it, so a resume before that point skips the
        // badge update.
        if (quickEntry != null) {
            int newGames = GiftUtils.getUnreadGifts().size();
            quickEntry.setGiftNum(newGames);
        }
        super.onResume();
    }

}
