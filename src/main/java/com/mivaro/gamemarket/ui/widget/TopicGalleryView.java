/*
 * Horizontal gallery of topics filled first from cached JSON and then from the network. load shows
 * any cached JSON, then requests the first page of seven topics with TopicGalleryRequestCallback.
 * parseTopics replaces the contents of the shared topics list, refreshes the adapter, stores JSON
 * that parsed in the cache when it has a key, and hides the list when parsing fails.
 */
package com.mivaro.gamemarket.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.core.framework.RequestClient;
import com.mivaro.gamemarket.core.framework.http.RequestParams;
import com.mivaro.gamemarket.core.model.TopicModel;
import com.mivaro.gamemarket.ui.adapter.TopicGalleryAdapter;
import com.mivaro.gamemarket.ui.widget.horizontalScrollListView.HorizontalScrollListView;
import com.mivaro.gamemarket.ui.widget.horizontalScrollListView.ItemClickListener;
import com.mivaro.gamemarket.util.JsonResultCache;

import java.util.ArrayList;
import java.util.List;

public class TopicGalleryView extends LinearLayout {
	private static String TAG = TopicGalleryView.class.getSimpleName();

	public TopicGalleryView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public TopicGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}


	final void parseTopics(String json) {
		// The list is emptied and the adapter notified before parsing, so a failed parse leaves
		// the gallery empty rather than stale.
		topics.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}


		try {
			Gson gson = new Gson();
			// A null json makes Gson return null, so the loop throws and the catch hides the list.
			List<TopicModel> parsed = gson.fromJson(json, new TopicListTypeToken(this).getType());
			for (TopicModel model : parsed) {
				topics.add(model);
			}
			adapter.notifyDataSetChanged();
			if (cache.isKeySet()) {
				cache.saveJson(json);
			}
			listView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			Log.d(TAG, "json解析错误");
			listView.setVisibility(View.GONE);
			return;
		}

		this.setBackgroundColor(Color.WHITE);

		// Horizontal padding is one spacing and vertical padding is two.
		listView.setListPadding(TopicGalleryAdapter.spacing,
				TopicGalleryAdapter.spacing * 2,
				TopicGalleryAdapter.spacing,
				TopicGalleryAdapter.spacing * 2);

		listView.setOnItemClickListener(scrollListener);
	}

	private void initViews() {
		removeAllViews();

		listView = new HorizontalScrollListView(context);
		this.addView(listView);

		this.httpClient = App.getInstance().getSessionManager();

		topics = new ArrayList<TopicModel>();
		cache = new JsonResultCache(context);

		adapter = new TopicGalleryAdapter(context, topics);
		listView.setAdapter(adapter);
		adapter.registerDataSetObserver(dataObserver);
	}

	Context context;
	HorizontalScrollListView listView;
	ArrayList<TopicModel> topics;
	private JsonResultCache cache;
	private TopicGalleryAdapter adapter;
	private DataSetObserver dataObserver = new TopicGalleryDataObserver(this);
	ItemClickListener scrollListener = new TopicItemClickListener(this);

	public final JsonResultCache getCache() {
		return cache;
	}

	private RequestClient httpClient;
	private String baseUrl;
	private RequestParams urlParams;

	public final void load(String baseUrl, RequestParams urlParams) {
		this.baseUrl = baseUrl;
		this.urlParams = urlParams;
		// Cached JSON, if any, is shown immediately, before the network request.
		if (cache.isKeySet()) {
			parseTopics(cache.getCachedJson());
		}

		if (!TextUtils.isEmpty(this.baseUrl)) {
			StringBuilder urlBuilder = new StringBuilder();
			urlBuilder.append(this.baseUrl);
			urlBuilder.append(this.urlParams.getParamString());
			String url = urlBuilder.toString();
			// A parameter string already ending in "?" takes the page arguments directly;
			// otherwise "&" joins them, e.g. "?type=2" becomes "?type=2&page=1&limit=7".
			if (!url.endsWith("?")) {
				url += "&";
			}
			url += "page=1&limit=7";

			this.httpClient.get(url, new TopicGalleryRequestCallback(this));
		}
	}

}
