/*
 * Shows a top bar with a back button and a search box, sized from the screen width and tied to its
 * host activity. onAttach stores the host as a TopBarCallback. initView then scales the views,
 * limits input length, hands this fragment to the host and listens for back taps. The host can
 * call showSearchBar and focusSearchInput. Back hides the bar and then either steps back in a
 * SearchActivity or finishes any other host.
 */
package com.mivaro.gamemarket.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.broadcast.DownloadActions;
import com.mivaro.gamemarket.core.framework.annotation.view.ViewInject;
import com.mivaro.gamemarket.ui.BaseFragment;
import com.mivaro.gamemarket.ui.activity.search.SearchActivity;
import com.mivaro.gamemarket.util.CommonUtils;

public class TopBarFragment extends BaseFragment implements View.OnClickListener {
	@ViewInject(id = R.id.title_bar_layout_search)
	private RelativeLayout searchBar;

	@ViewInject(id = R.id.et_search2_search)
	private EditText searchInput;

	@ViewInject(id = R.id.btn_back)
	private ImageView backButton;

	@ViewInject(id = R.id.btn_search_search)
	private ImageView searchButton;

	@ViewInject(id = R.id.btn_back_hot_area)
	private ViewGroup backHotArea;

	private TopBarCallback callback;

	public void showSearchBar() {
		searchBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Focuses the box, then toggles the soft keyboard with SHOW_FORCED; because it toggles,
	 * calling it while the keyboard is open closes it.
	 */
	public void focusSearchInput() {
		searchInput.requestFocus();
		getActivity();
		InputMethodManager imm = (InputMethodManager) searchInput.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
	}

	@Override
	protected void initView() {
		// Every size below derives from this height, a fixed fraction of screen width: on a
		// 1080-pixel-wide screen it is about 132 px, giving 132*28/88 = 42 px text, a 60 px back
		// button and a 57 px search button.
		int barHeight = (int) (App.getScreenWidth() * 0.12222222222222222);
		// 都是根据88px为基准 searchInput 中文字是28像素
		searchInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, barHeight * 28.0f / 88.0f);

		CommonUtils.setViewSize(backButton, (int) (barHeight * 40.0f / 88.0f),
				(int) (barHeight * 40.0f / 88.0f));

		CommonUtils.setViewSize(searchButton, (int) (barHeight * 38.0f / 88.0f),
				(int) (barHeight * 38.0f / 88.0f));

		// title_bar_layout_search 高度是 88像素
		CommonUtils.setViewSize(searchBar, ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (barHeight * 88.0f / 88.0f));

		searchInput
		// 限制搜索框最多输入40个字符
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(40) });

		// Relies on callback set in onAttach; runs after sizing so the host receives a fully
		// prepared bar.
		callback.attachTopBar(this);
		backButton.setOnClickListener(this);
		backHotArea.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_hot_area:
		case R.id.btn_back:
			// 去掉搜索的会显框
			searchBar.setVisibility(View.GONE);

			// A SearchActivity handles back through onBackPressed; any other host is simply
			// finished.
			if (this.getActivity() instanceof SearchActivity) {
				this.getActivity().onBackPressed();
			} else {
				this.getActivity().finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A failed cast is rethrown with the host's name, so a host without the interface
			// fails at attach time rather than at the first callback.
			callback = (TopBarCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement TopTitleBarCallBack");

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is chosen through the inherited layoutId, set here so it is ready before the
		// view is created.
		layoutId = R.layout.top_title;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DownloadActions.actionFailed);
		filter.addAction(DownloadActions.actionStart);
		filter.addAction(DownloadActions.actionSuccess);
		filter.addAction(DownloadActions.actionDelete);
	}

}
