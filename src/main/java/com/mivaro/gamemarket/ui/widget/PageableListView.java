/*
 * Loads a JSON list page by page into a ListView and shows loading, empty and error states. load
 * stores the url, type and adapter, wires a ListLoadMoreHelper as the scroll listener with a
 * PageableAutoLoadTask, replays cached first-page JSON, then calls requestPage, which builds the
 * page URL and sends it with a PageableLoadCallback. onDataLoaded parses or delegates each page,
 * appends it to items, advances pageIndex and ends the footer loading; failures become 4098
 * messages on the handler. refresh clears items and repeats load, so pageIndex restarts at 1.
 */
package com.mivaro.gamemarket.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.framework.RequestClient;
import com.mivaro.gamemarket.core.framework.http.RequestParams;
import com.mivaro.gamemarket.util.CommonUtils;
import com.mivaro.gamemarket.util.JsonResultCache;
import com.mivaro.gamemarket.util.ListLoadMoreHelper;
import com.mivaro.gamemarket.util.LoadStatusView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 支持分页加载的ListView,请求到下一页的Json发送给Adapter显示。
 *
 * <p>
 * 使用方式如下：<br/>
 * 1. 在Layout文件中添加PageableListView控件，指定ID和宽高等必要属性；<br/>
 * 2. 在DataFragment或Activity中，通过ID引用得到PageableListView控件的对象； <br/>
 * 3. 调用Load方法启动加载。
 */
public class PageableListView<T> extends FrameLayout {

    /** 标签名，适用于LogCat */
    private static String logTag;
    ListView listView;
    ListLoadMoreHelper scrollHelper;
    LoadStatusView loader;
    private BaseAdapter adapter;
    /**
     * Backing list for every loaded page; getItems returns this same list, and refresh clears it
     * before loading again.
     */
    ArrayList<T> items;

    private Context context;
    private Type dataType;
    private PageDataCallback<T> parser;
    private RequestParams params;
    JsonResultCache cache;
    /**
     * Taken from the App singleton when the view is built, so App must be initialised before any
     * constructor runs.
     */
    protected RequestClient requestClient = App.getInstance().getSessionManager();
    PageableListener stateListener;
    PageableStateListener loadingIndicator;

    private ItemFilter<T> filter;

    /** 下一页的请求地址 */
    private String url = "";
    /** 当前页数 */
    private int pageIndex = 1;
    /** 页码参数名 */
    private String pageParamName = "page";
    /** 页面尺寸 */
    private int pageSize = 15;
    /** 页面尺寸参数名 */
    private String sizeParamName = "limit";
    boolean loading = false;
    boolean hasMore = true;
    String emptyText = "暂无数据";
    boolean endReached = false;
    boolean cacheDisabled = false;
    String emptyMessage = "抱歉,没有找到相关数据";


    boolean refreshing = false;
    boolean firstLoadDone = false;

    private String startKey = "undefined";

    private String endKey = "undefined";
    /** 总记录数 */
    private int totalCount = -1;
    protected int lastPosition = -1;

    @SuppressLint("HandlerLeak")
    protected Handler handler = new PageableListViewHandler(this);

    public PageableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public PageableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public PageableListView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public PageableListView(Context context, boolean cacheDisabled) {
        super(context);
        this.context = context;
        this.cacheDisabled = cacheDisabled;
        initViews();
    }

    /**
     * With a parser set, the parser receives items and the raw JSON and does the merging itself;
     * otherwise Gson parses into dataType and the result is appended.
     */
    final void onDataLoaded(String jsonResult) {
        try {
        	// 解析并处理新的Json
            if (parser != null) {
                parser.onDataLoaded(items, jsonResult);
            } else {
                // A null result from Gson makes addAll throw, and that is handled as a parse
                // failure below.
                List<T> newDataList = new Gson().fromJson(jsonResult, dataType);

                if (filter != null) {
                    ItemFilter<T> currentFilter = filter;
                }
                // 合并分页数据
                items.addAll(newDataList);
            }

            // 缓存第一页json
            if (cache.isKeySet() && pageIndex == 1) {
                cache.saveJson(jsonResult);
            }

            // Advanced only after a page parses, so a failed page leaves the index unchanged for
            // the next requestPage.
            pageIndex++;
            adapter.notifyDataSetChanged();
            scrollHelper.finishLoading();

        } catch (Exception e) {
            Log.d(logTag, "json 解析异常");
            // The codes match sendStatus: 4101 (status 0) when the list shows nothing but footers,
            // 4102 (status 2) when only header views are counted, and 4100 (status 1) when items
            // already exist.
            if (getLoadedCount() == 0) {
                handler.sendMessage(
                        handler.obtainMessage(4098, 4101));
            } else if (items.size() == 0) {
                handler.sendMessage(
                        handler.obtainMessage(4098, 4102));
            } else {
                handler.sendMessage(
                        handler.obtainMessage(4098, 4100));
            }
        }
    }

    /** Redraws the list after its items were emptied, so getLoadedCount counts headers only. */
    static void showEmptyState(PageableListView view) {
        view.adapter.notifyDataSetChanged();
    }

    private void initViews() {
        logTag = getClass().getSimpleName();
        cache = new JsonResultCache(context);
        removeAllViews();


        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_pageable_listview, this);
        listView = (ListView) findViewById(R.id.pageable_list);
        

        // 主动加载的第一页
        pageIndex = 1;

        items = new ArrayList<T>();


        if (loader != null) {
            loader.hideLoadingView();
            loader.hideErrorView();
        }
        loader = new LoadStatusView(context, this);

        if (scrollHelper != null) {
            scrollHelper.hideFooter();
            scrollHelper.removeFooter();
        }
        scrollHelper = new ListLoadMoreHelper(context, listView);

    }

    /**
     * 根据参数设置来区分是最基本的paging还是含有startKey和endKey组件的拼凑出来的URL
     * */
    final void requestPage() {
        String pageUrl = "";
        if (hasMore) {
            if (params != null) {
                // A set params object replaces all paging parameters, so pageIndex has no effect
                // on the URL.
                pageUrl = url + params.getParamString();
            } else {
                // 未设置startKey和endKey时使用页码分页，否则是 startKey to endKey 类型
                if ("undefined".equals(startKey) || "undefined".equals(endKey)) {
                    // Example: pageIndex 3 and pageSize 15 append &page=3&limit=15.
                    pageUrl = url + "&" + pageParamName + "=" + pageIndex + "&" + sizeParamName + "="
                            + pageSize;
                } else {
                    // Offset form: for pageIndex 3 and pageSize 15, the start key gets (3 - 1) *
                    // 15 = 30 and the end key gets the page size 15, not an end offset.
                    pageUrl =
                            url + "&" + startKey + "=" + ((pageIndex - 1) * pageSize) + "&"
                                    + endKey + "=" + pageSize;
                }
            }
        } else {
            // Once hasMore is false, the bare url is sent with no paging parameters.
            pageUrl = url;
        }

        // 到底了
        if (totalCount != -1 && totalCount <= ((pageIndex - 1) * pageSize)) {
            sendStatus(1);
            Toast.makeText(context, "到底了", Toast.LENGTH_LONG).show();
        } else {
            requestClient.request(pageUrl, new PageableLoadCallback(this));
        }
    }

    /**
     * Empties the list and repeats the last load with the stored url, type and adapter.
     */
    public final void refresh() {
        scrollHelper.hideFooter();
        // Clearing items before load means the cached first page, if any, is replayed into an
        // empty list.
        items.clear();
        this.load(this.url, this.dataType, this.adapter);
    }

	/**
	 * Posts message 4098 with the code boxed as its obj: 0 maps to 4101, 1 to 4100 and 2 to 4102;
	 * any other value sends nothing.
	 */
	public final void sendStatus(int status) {
		if (status == 0) {
			handler.sendMessage(handler.obtainMessage(4098,
					4101));
		} else if (status == 1) {
			handler.sendMessage(handler.obtainMessage(4098,
					4100));
		} else if (status == 2) {
			handler.sendMessage(handler.obtainMessage(4098,
					4102));
		}
	}
    
    public final void addHeaderView(View headerView) {
        listView.addHeaderView(headerView);
    }

    public final void setItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public final void setParser(PageDataCallback<T> parser) {
        this.parser = parser;
    }

    /**
     * Sets the cache key; once it is set, load replays cached JSON and onDataLoaded stores each
     * first page.
     */
    public final void saveCache(String key) {
        cache.setKey(key);
    }

    /**
     * 加载分页数据。<br/>
     *
     * @param url   请求地址
     * @param dataType  数据类型
     * @param adapter   适配器
     */
    public final void load(String url, Type dataType, BaseAdapter adapter) {
        // url must be non-null; spaces become '+' so the request URL carries no literal blanks.
        this.url = url.replace(" ", "+");
        this.dataType = dataType;
       
        this.adapter = adapter;
        listView.setAdapter(this.adapter);
        // 滚动状态监听
        scrollHelper.reset();
        // The helper becomes the list's scroll listener and reports to a PageableAutoLoadTask
        // bound to this view.
        scrollHelper.setListener(new PageableAutoLoadTask(this));
        listView.setOnScrollListener(scrollHelper);
        if (cache.isKeySet()) {
        	// 先加载缓存中的值
            onDataLoaded(cache.getCachedJson());
            loading = true;
        }
        // With an empty url, data comes only from the cache and no request is sent.
        if (!TextUtils.isEmpty(this.url)) {
        	// 重置URL参数
            pageIndex = 1;
            requestPage();
        }
        
        // Shown when no cache key is set or CommonUtils.isBlankOrBom reports the cached JSON as
        // blank, since in that case nothing was replayed.
        if(!cache.isKeySet() || CommonUtils.isBlankOrBom(cache.getCachedJson())){
        	// 首次自动刷新
            loader.showLoadingView();
        }
    }


    /** 手动重新加载 */
    public final void reload() {
        // Only shows the loading view; it sends no request itself.
        loader.showLoadingView();
    }

    public final void setItemDividerHeight(int height) {
        listView.setDividerHeight(height);
    }

    public final void setEmptyMessage(String message) {
        this.emptyMessage = message;
    }

    public final ListView getListView() {
        return listView;
    }

    public final void hideDivider() {
        listView.setDivider(null);
    }

    public final int getPageSize() {
        return pageSize;
    }

    public final void useSmallPageSize() {
        // A smaller page size also shifts the offsets and the end-of-data test in requestPage,
        // both of which multiply by pageSize.
        this.pageSize = 10;
    }

    /** 返回已加载的条目列表 */
    public final ArrayList<T> getItems() {
        return items;
    }

    public final int getLoadedCount() {
        // Header views are counted and footers are not, so a list with one header and no items
        // returns 1.
        return listView.getCount() - listView.getFooterViewsCount();
    }

    public final void markEndReached() {
        this.endReached = true;
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        listView.setVerticalScrollBarEnabled(enabled);
    }

}
