/*
 * Search result page of the search pager. Each load builds a fresh PageableListView for the
 * current keyword, attaches a SearchResultAdapter to its items and starts loading the search URL.
 * An ApkListRefresher is registered on that list, replacing any earlier one. The keyword comes
 * from the launching intent on attach and from onSearch afterwards. Item clicks go through
 * ResultItemClickListener, which reads listView and context directly.
 */
package com.mivaro.gamemarket.ui.activity.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import app.collections.UrlEncoder;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.broadcast.ApkListRefresher;
import com.mivaro.gamemarket.core.framework.annotation.view.ViewInject;
import com.mivaro.gamemarket.core.model.ApkModel;
import com.mivaro.gamemarket.core.a.a.ApiUrls;
import com.mivaro.gamemarket.ui.adapter.apk.SearchResultAdapter;
import com.mivaro.gamemarket.ui.widget.PageableListView;

import java.lang.reflect.Type;

public final class AppSearchFragment extends SearchBaseActivity {
    @ViewInject(id = com.mivaro.gamemarket.R.id.baseLayout)
    private LinearLayout baseLayout;
    private ApkListRefresher receiver;
    private ListView itemListView;
    /**
     * Package-private so ResultItemClickListener can index its current items.
     */
    PageableListView<ApkModel> listView;
    private SearchResultAdapter adapter;
    private final String tag;
    private String keyword;
    /**
     * Set in onAttach; used for the refresher and for launching detail screens.
     */
    Context context;

    public AppSearchFragment() {
        super();
        this.tag = "AppSearchFragment";
        this.keyword = "";
    }

    /**
     * Rebuilds list, adapter and receiver on every call, so results for a new keyword never join
     * rows of the old one.
     */
    private void loadSearchResults() {
        this.listView = new PageableListView<>(this.getActivity(), true);
        this.itemListView = this.listView.getListView();
        this.baseLayout.removeAllViews();
        this.baseLayout.addView(this.listView);
        this.adapter = new SearchResultAdapter(this.getActivity(), this.listView.getItems());
        Type type = new ApkListTypeToken(this).getType();
        // The keyword is URL-encoded before it is appended as the keyword query parameter.
        String url = ApiUrls.searchUrl + "&keyword=" + UrlEncoder.encode(this.keyword);
        // Unregistering the old receiver first keeps one registration per fragment, however many
        // searches run.
        if(this.receiver != null) { this.receiver.unregister(); }
        this.receiver = new ApkListRefresher(this.context, this.adapter, this.itemListView);
        this.receiver.register();
        this.listView.load(url, type, this.adapter);
        this.itemListView.setOnItemClickListener(new ResultItemClickListener(this));
    }

    @Override
    protected final void initView() {
        this.loadSearchResults();
    }

    @Override
    protected final void onSearch(String keyword) {
        // An empty keyword leaves the current results in place and only shows a long toast.
        if(!TextUtils.isEmpty(keyword)) {
            this.keyword = keyword;
            this.loadSearchResults();
        }
        else {
            Toast.makeText(this.getActivity(), "\u641c\u7d22\u5173\u952e\u5b57\u4e0d\u80fd\u4e3a\u7a7a!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        // getStringExtra gives null when the extra is missing, replacing the "" set in the
        // constructor.
        this.keyword = activity.getIntent().getStringExtra("SEARCH_KEYWORD");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.layoutId = R.layout.fragment_latest;
    }

    @Override
    public final void onDestroy() {
        // Unregistered before super.onDestroy; it assumes loadSearchResults has run at least once
        // so receiver is set.
        this.receiver.unregister();
        super.onDestroy();
    }
}
