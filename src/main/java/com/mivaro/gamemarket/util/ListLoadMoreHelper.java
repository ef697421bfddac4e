/*
 * Adds paging to a ListView. As a scroll listener it asks a LoadMoreListener for the next page
 * whenever the last adapter position is on screen, and it shows a loading or error footer. The
 * host sets the listener, calls finishLoading when the data ends and calls enableLoadMore to arm
 * the end state. After both, the next scroll to the bottom hides the footer once instead of
 * sending a request. The loading flag, shared with RetryClickListener, stops repeated scroll
 * callbacks from firing more requests.
 */
package com.mivaro.gamemarket.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.gamemarket.R;

public final class ListLoadMoreHelper implements OnScrollListener {
	/**
	 * While true, each request keeps the footer hidden. It starts true, and showFooter or
	 * finishLoading clears it.
	 */
	private boolean hideFooterOnEnd;

	private Button retryButton;
	private LoadMoreListener listener;
	/**
	 * Set when a request goes to the listener; while set, loadMore does nothing. It is
	 * package-visible so RetryClickListener can clear it.
	 */
	boolean loading;
	/**
	 * Set by finishLoading; only together with ready does it stop further requests.
	 */
	private boolean endReached;
	private Context context;
	private ListView listView;
	private String loadingText;
	/**
	 * Asks loadMore to post a single footer hide after the end is reached; it is cleared once
	 * posted.
	 */
	private boolean pendingHide;
	private boolean ready;
	private ViewGroup footerWrapper;
	private ViewGroup footerRoot;
	private TextView hintText;

	private ViewGroup spacerView;
	private int footerHeight = 0;
	private View footerView;
	private View headerView;

	/**
	 * Progress part of the footer; showError, showLoading and the retry tap swap it with
	 * notRecordView.
	 */
	View loadView;

	View notRecordView;

	/**
	 * Arms the end check and hides the footer right away.
	 */
	public final void enableLoadMore() {
		ready = true;
		hideFooter();
	}

	/**
	 * Marks the data as ended. Requests stop once enableLoadMore has also run, and the next bottom
	 * scroll then hides the footer.
	 */
	public final void finishLoading() {
		loading = false;
		hideFooterOnEnd = false;
		pendingHide = true;
		if (!endReached) {
			endReached = true;
		}
	}

	public final void hideFooter() {
		if (footerRoot != null) {
			footerRoot.setVisibility(View.GONE);
		}
	}

	/**
	 * Trace: with ready false and endReached true the test is still true, so a request goes out.
	 * Only ready and endReached together reach the pending-hide branch.
	 */
	final void loadMore() {
		if (!loading) {
			if (ready && endReached ? false : true) {
				if (hideFooterOnEnd) {
					footerRoot.setVisibility(View.GONE);
				} else {
					footerRoot.setVisibility(View.VISIBLE);
				}
				loading = true;
				// The listener is called without a null check, so setListener must run before the
				// list first reaches its bottom.
				listener.onLoadMore();
			} else if (pendingHide) {
				// Posting runs the hide after the current scroll callback. Clearing pendingHide
				// makes it happen only once.
				listView.post(new HideFooterTask(this));
				pendingHide = false;
			}
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The count includes the footer rows added in the constructor, so this fires on every
		// scroll callback while the bottom spacer row is visible; the loading flag filters the
		// repeats.
		if (view.getLastVisiblePosition() == view.getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView arg0, int arg1) {
	}

	/**
	 * Removes only the loading footer; the spacer wrapper stays in the list.
	 */
	public final void removeFooter() {
		listView.removeFooterView(footerView);
	}

	/**
	 * Back to the paging state of a new list, for a reload that cleared the items.
	 */
	public final void reset() {
		// hideFooterOnEnd is left as it is.
		ready = false;
		loading = false;
		endReached = false;
		pendingHide = false;
	}

	public final void setListener(LoadMoreListener loadMoreListener) {
		listener = loadMoreListener;
	}

	/**
	 * Makes later requests show the footer instead of hiding it.
	 */
	public final void showFooter() {
		hideFooterOnEnd = false;
	}

	/**
	 * Puts the message in the footer and hides the progress part. The retry listener is installed
	 * either way, but it acts only when showRetry is true.
	 */
	private void showError(String message, boolean showRetry) {
		hintText.setText(message);
		footerRoot.setVisibility(View.VISIBLE);
		notRecordView.setVisibility(View.VISIBLE);
		loadView.setVisibility(View.GONE);
		if (showRetry) {
			// 显示网络错误，提示全新加载
			retryButton.setVisibility(View.VISIBLE);
		} else {
			// 显示提示，不做处理
			retryButton.setVisibility(View.GONE);
		}
		retryButton.setOnClickListener(new RetryClickListener(this, showRetry));
	}

	/**
	 * Clearing loading lets the next bottom scroll request another page. Without this,
	 * finishLoading, reset or a retry tap, no further request is made.
	 */
	public final void showLoading() {
		notRecordView.setVisibility(View.GONE);
		loadView.setVisibility(View.VISIBLE);
		loading = false;
	}

	public final void showMessage(String message) {
		showError(message, false);
	}

	public final void showNetworkError() {
		showError(
				context.getResources().getString(R.string.networkerror), true);
	}

	/**
	 * Inflates the footer layout and adds it, then an empty RelativeLayout wrapper, as list
	 * footers. Every flag starts false except hideFooterOnEnd, so the first request keeps the
	 * footer hidden.
	 */
	public ListLoadMoreHelper(Context context, ListView lv) {

		this.context = context;
		listView = lv;
		// header
		if (headerView != null) {
			listView.addHeaderView(headerView);
		}
		// footer
		footerView = ((LayoutInflater) context
				.getSystemService("layout_inflater")).inflate(
						R.layout.loading_footview, null);
		footerRoot = (ViewGroup) footerView.findViewById(R.id.footview_root);
		hintText = (TextView) footerView.findViewById(R.id.hint_text);
		TextView loadMsg = (TextView) footerView.findViewById(R.id.load_text);
		if (loadingText != null) {
			loadMsg.setText(loadingText);
		}
		notRecordView = footerView.findViewById(R.id.not_record_layout);
		loadView = footerView.findViewById(R.id.loadLayout);
		retryButton = (Button) footerView.findViewById(R.id.retry_button);
		footerWrapper = new RelativeLayout(context);
		spacerView = new RelativeLayout(context);
		if (spacerView.getLayoutParams() != null) {
			spacerView.getLayoutParams().height = footerHeight;
		}

		footerWrapper.addView(spacerView);
		if (footerView != null) {
			listView.addFooterView(footerView);
		}
		listView.addFooterView(footerWrapper);
		endReached = false;
		pendingHide = false;
		loading = false;
		ready = false;
		hideFooterOnEnd = true;
		// footer
		footerView.setOnClickListener(new FooterClickListener(this));

	}

}
