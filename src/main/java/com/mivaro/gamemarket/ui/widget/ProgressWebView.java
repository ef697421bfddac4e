/*
 * WebView that overlays its own horizontal progress bar and a hidden error layout, and keeps a
 * static registry of attached instances so pauseAll and resumeAll can reach every live one. The
 * constructor reads one boolean styleable attribute to choose between the titled and plain error
 * layouts, sets ProgressWebChromeClient on the view, and wires the refresh image to
 * WebReloadClickListener. The attach and detach callbacks add the view to the registry and remove
 * it. loadUrl picks a page title from the URL before handing the request to WebView.
 */
package com.mivaro.gamemarket.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.StyleableIds;

import java.util.ArrayList;
import java.util.List;

public class ProgressWebView extends WebView {

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.progresswebview, 0, 0);
		// Index 0 of StyleableIds.progresswebview; when it is absent, the plain error layout is
		// used.
		showTitleBar = typedArray.getBoolean(0, false);
		typedArray.recycle();

		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// Full width and 6 px tall; addView converts these params into the WebView's own
		// absolute-layout params, which onScrollChanged later casts to.
		progressBar.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 6));
		progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_progress));
		this.addView(progressBar);

		setWebChromeClient(new ProgressWebChromeClient(this));

		titleErrorView = inflate(context, R.layout.errorload_title, null);
		errorView = inflate(context, R.layout.errorload, null);

		// Only one of the two inflated layouts is added as a child; it fills the view and starts
		// hidden.
		errorLayout = showTitleBar ? titleErrorView : errorView;
		errorLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.removeView(errorLayout);
		this.addView(errorLayout);
		errorLayout.setVisibility(View.GONE);

		refreshButton = (ImageView) errorLayout.findViewById(R.id.refresh);
		refreshButton.setOnClickListener(new WebReloadClickListener(this));
	}

	public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	boolean isLoading;
	private boolean showTitleBar;

	ProgressBar progressBar;
	TextView titleText;
	private View titleErrorView;
	private View errorView;
	View errorLayout;
	ImageView refreshButton;

	private WidgetListener webViewListener;

	/** The ProgressWebViews now attached to a window. */
	private static final List<ProgressWebView> attachedViews = new ArrayList<ProgressWebView>();

	/**
	 * Pauses every attached ProgressWebView and the JavaScript timers, e.g. while its screen is in
	 * the background.
	 */
	public static void pauseAll() {
		for (ProgressWebView view : attachedViews) {
			view.onPause();
			view.pauseTimers();
		}
	}

	/**
	 * Undoes pauseAll.
	 */
	public static void resumeAll() {
		for (ProgressWebView view : attachedViews) {
			view.onResume();
			view.resumeTimers();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paired with the removal in onDetachedFromWindow; a view that is never detached stays
		// referenced by the static list.
		attachedViews.add(this);
	}

	// Intentionally empty.
	public static void onPageStart() {
	}

	// Intentionally empty.
	public static void onPageEnd() {
	}

	public final void setWebViewListener(WidgetListener listener) {
		this.webViewListener = listener;
	}

	@Override
	public void loadUrl(final String url) {
		// Title matching runs on a copy with "/m//" collapsed to "/m/", e.g.
		// ".../m//bookstore3/search.htm" ends with "bookstore3/search.htm" and gets the search
		// title.
		String realUrl = url.replace("/m//", "/m/");

		if(realUrl.endsWith("bookstore3/trad/index.htm")) {
			pageTitle = "出版首页";
		} else if (realUrl.endsWith("bookstore3/free/1.htm")) {
			pageTitle = "出版免费";
		} else if (realUrl.endsWith("bookstore3/column/1/getColumnList.htm")) {
			pageTitle = "出版专题";
		} else if (realUrl.endsWith("bookstore3/rank/list/1.htm")) {
			pageTitle = "出版排行";
		} else if (realUrl.endsWith("bookstore3/getTradCategory.htm")) {
			pageTitle = "出版分类";
		} else if(realUrl.endsWith("bookstore3/intact/index.htm")) {
			pageTitle = "原创首页";
		} else if (realUrl.endsWith("bookstore3/free/2.htm")) {
			pageTitle = "原创免费";
		} else if (realUrl.endsWith("bookstore3/column/2/getColumnList.htm")) {
			pageTitle = "原创专题";
		} else if (realUrl.endsWith("bookstore3/rank/list/2.htm")) {
			pageTitle = "原创排行";
		} else if (realUrl.endsWith("bookstore3/getIntactCategory.htm")) {
			pageTitle = "原创分类";
		} else if (realUrl.endsWith("bookstore3/search.htm")) {
			pageTitle = "搜索";
		} else if (realUrl.startsWith("http://books-a.example/m/bookstore3/bookDetail/") || realUrl.startsWith("http://books-b.example/m/bookstore3/bookDetail/")) {
			pageTitle = "书籍详情页";
		} else if (realUrl.startsWith("http://books-a.example/m/bookstore3/column/") || realUrl.startsWith("http://books-b.example/m/bookstore3/column/")) {
			pageTitle = "专题明细页";
		} else {
			// Unmatched URLs reset the title, so the previous page's title is not kept.
			pageTitle = "";
		}
		super.loadUrl(url);
	}

	private String pageTitle;

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attachedViews.remove(this);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Moving the bar to the scroll offset (l, t) keeps it at the visible top-left while the
		// page scrolls.
		LayoutParams layoutParams = (LayoutParams) progressBar.getLayoutParams();
		layoutParams.x = l;
		layoutParams.y = t;
		progressBar.setLayoutParams(layoutParams);
		super.onScrollChanged(l, t, oldl, oldt);
	}

}
