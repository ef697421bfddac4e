/*
 * Shows the signed-in user's gifts in a pageable list, or a login panel when no credentials are
 * saved. onCreate sets the layout and context and registers a local receiver for login-success and
 * new-gift broadcasts, which onDestroy removes again. initView wires the adapter, the parse
 * callback, item clicks and the login button. onResume switches between the two panels and loads
 * the first page only once; later updates arrive through refresh calls.
 */
package com.mivaro.gamemarket.ui.activity.gift;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.a.BroadcastActions;
import com.mivaro.gamemarket.core.a.a.ApiUrls;
import com.mivaro.gamemarket.core.framework.annotation.view.ViewInject;
import com.mivaro.gamemarket.core.model.MyGiftModel;
import com.mivaro.gamemarket.ui.BaseFragment;
import com.mivaro.gamemarket.ui.adapter.GiftHallAdapter;
import com.mivaro.gamemarket.ui.widget.PageDataCallback;
import com.mivaro.gamemarket.ui.widget.PageableListView;
import com.mivaro.gamemarket.util.CommonUtils;
import com.mivaro.gamemarket.util.UserSessionHelper;

import java.lang.reflect.Type;

/**
 * 个人中心我的礼包列表
 * 
 */
public final class MyGiftFragment extends BaseFragment {

    /**
     * Built over listView's own item list, so the entries that the parse callback adds are the
     * ones the adapter shows.
     */
    private GiftHallAdapter adapter;
    Context context;
    /**
     * Cleared after the first load in onResume, so later resumes do not request the first page
     * again.
     */
    private boolean needsLoad = true;
    @ViewInject(id = R.id.log_in)
    private View loginView;
    @ViewInject(id = R.id.pageable_listview)
    PageableListView<MyGiftModel.Data.MyGiftInfoModel> listView;
    @ViewInject(id = R.id.panel_list)
    private View listPanel;
    @ViewInject(id = R.id.panel_no_login)
    private View noLoginPanel;
    private Type listType;

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver receiver = new MyGiftReceiver(this);

    private PageDataCallback<MyGiftModel.Data.MyGiftInfoModel> loadListener = new MyGiftLoadListener(this);

    @Override
    protected final void initView() {

        adapter = new GiftHallAdapter(context, listView.getItems());
        listType = new MyGiftInfoListType(this).getType();

        listView.setParser(loadListener);
        listView.setEmptyMessage(context.getString(R.string.no_gift_owned));
        listView.setItemClickListener(new MyGiftItemClickListener(this));

        CommonUtils.setViewSize(loginView, CommonUtils.scaleForScreen(500, 0), ViewGroup.LayoutParams.WRAP_CONTENT);
        loginView.setOnClickListener(new MyGiftLoginClickListener(this));

    }

    /**
     * 刷新列表内容
     * 
     */
    public final void refreshList() {

        // Guards calls made before listView is injected.
        if (listView != null) {
            listView.refresh();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        layoutId = R.layout.fragment_my_gift;
        // initView and the listener classes read context, so it is assigned here first.
        context = getActivity();

        broadcastManager = LocalBroadcastManager.getInstance(context);

        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.actionLoginSuccess);
        filter.addAction(BroadcastActions.actionGetNewGift);
        // Registered for the fragment's whole life rather than only while it is resumed, so
        // broadcasts that arrive while another screen is shown still refresh the list.
        broadcastManager.registerReceiver(receiver, filter);

    }

    @Override
    public final void onDestroy() {

        broadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public final void onResume() {

        // 已登录则显示列表并只在首次进入时加载，未登录则显示登录面板
        if (UserSessionHelper.hasSavedCredentials()) {
            listPanel.setVisibility(View.VISIBLE);
            noLoginPanel.setVisibility(View.GONE);
            if (needsLoad) {
                listView.load(ApiUrls.recordPropUrl, listType, adapter);
                needsLoad = false;
            }
        } else {
            listPanel.setVisibility(View.GONE);
            noLoginPanel.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

}
