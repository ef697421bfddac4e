/*
 * Builds the introduction tab for one app from the "apkinfo" argument. It shows the icon with a
 * status flag, name, rating, downloads and size, and version details, plus screenshots, an
 * expandable description, a download button, a similar-games grid and up to two gift entries
 * fetched from the server. onCreate prepares the image loader, its options and the static padding
 * that initView relies on. Three listeners keep the page current: scrollReceiver registered
 * directly on the context, downloadStateReceiver through BroadcastRegistrar, and installHelper for
 * the grid; onDestroy releases all three. Gift IDs and the description's expanded state stay in
 * fields so onClick can act on them later.
 */
package com.mivaro.gamemarket.ui.activity.details;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.broadcast.ApkListRefresher;
import com.mivaro.gamemarket.core.a.BroadcastActions;
import com.mivaro.gamemarket.core.a.a.ApiUrls;
import com.mivaro.gamemarket.ui.BaseFragment;
import com.mivaro.gamemarket.core.framework.ImageLoaderManager;
import com.mivaro.gamemarket.core.framework.annotation.view.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mivaro.gamemarket.core.model.ApkDetailsModel;
import com.mivaro.gamemarket.core.model.SearchGiftModel;
import com.mivaro.gamemarket.ui.adapter.HotGameAdapter;
import com.mivaro.gamemarket.ui.adapter.ScreenshotAdapter;
import com.mivaro.gamemarket.ui.widget.horizontalScrollListView.HorizontalScrollListView;
import com.mivaro.gamemarket.ui.widget.horizontalScrollListView.ItemClickListener;
import com.mivaro.gamemarket.ui.widget.labelGridView.LikeGuessGridView;
import com.mivaro.gamemarket.ui.widget.operationButton.ButtonState;
import com.mivaro.gamemarket.ui.widget.operationButton.OperationButton;
import com.mivaro.gamemarket.ui.widget.operationButton.style.DetailButtonRenderer;
import com.mivaro.gamemarket.ui.widget.operationButton.style.TextOperationView;
import com.mivaro.gamemarket.util.BroadcastRegistrar;
import com.mivaro.gamemarket.util.CommonUtils;
import com.mivaro.gamemarket.util.NavigationUtils;

/**
 * 详情
 */
public final class AppIntroductionFragment extends BaseFragment implements View.OnClickListener {

	Context context;
	/**
	 * Set from the class's simple name in initView and used as the log tag.
	 */
	static String TAG;
	/**
	 * Static, so it is shared by all instances; onCreate sets it to 15dp in pixels and initView
	 * adds it when sizing the icon.
	 */
	private static int padding;
	/**
	 * Current maximum line count of the description: 2 while collapsed, Integer.MAX_VALUE while
	 * expanded; onClick switches between the two.
	 */
	private int descLines = 2;

	ApkDetailsModel apkModel;
	/**
	 * Prop IDs of the first and second gifts, filled by dealWithJsonResult and used when their
	 * rows are tapped.
	 */
	int firstGiftId;
	int secondGiftId;

	@ViewInject(id = R.id.introduction_scroll)
	ScrollView introScroll;
	@ViewInject(id = R.id.appIcon)
	private ImageView appIconView;
	@ViewInject(id = R.id.icon_flag)
	private ImageView flagView;
	@ViewInject(id = R.id.detail_app_name)
	private TextView appNameView;
	@ViewInject(id = R.id.detail_app_score)
	private RatingBar scoreBar;
	@ViewInject(id = R.id.detail_app_remark)
	private TextView remarkView;
	@ViewInject(id = R.id.download_btn)
	OperationButton downloadButton;
	@ViewInject(id = R.id.screenShot)
	private HorizontalScrollListView screenShotList;
	@ViewInject(id = R.id.detail_author)
	private TextView authorView;
	@ViewInject(id = R.id.detail_official_arrow)
	TextView officialArrow;
	@ViewInject(id = R.id.detail_official)
	TextView officialView;
	@ViewInject(id = R.id.detail_gift_layout)
	ViewGroup giftLayout;
	@ViewInject(id = R.id.detail_gift_arrow)
	private TextView giftArrow;
	@ViewInject(id = R.id.first_gift_layout)
	private ViewGroup firstGiftLayout;
	@ViewInject(id = R.id.first_gift_btn)
	private OperationButton firstGiftButton;
	@ViewInject(id = R.id.first_gift_name)
	TextView firstGiftName;
	@ViewInject(id = R.id.first_gift_detail)
	TextView firstGiftDetail;
	@ViewInject(id = R.id.detail_gift_divider)
	View giftDivider;
	@ViewInject(id = R.id.second_gift_layout)
	ViewGroup secondGiftLayout;
	@ViewInject(id = R.id.second_gift_btn)
	private OperationButton secondGiftButton;
	@ViewInject(id = R.id.second_gift_name)
	TextView secondGiftName;
	@ViewInject(id = R.id.second_gift_detail)
	TextView secondGiftDetail;
	@ViewInject(id = R.id.detail_version)
	private TextView versionView;
	@ViewInject(id = R.id.detail_update_time)
	private TextView updateTimeView;
	@ViewInject(id = R.id.detail_categroy)
	private TextView categoryView;
	@ViewInject(id = R.id.detail_language)
	private TextView languageView;
	@ViewInject(id = R.id.detail_like_guess)
	private LikeGuessGridView likeGuessGrid;

	/**
	 * Zero means not yet computed; initView then derives both from text heights.
	 */
	private int iconWidth = 0;
	private int iconHeight = 0;
	private ApkListRefresher installHelper;
	private BroadcastRegistrar broadcastRegistrar;
	private BroadcastReceiver scrollReceiver = new ScrollTopReceiver(this);
	private BroadcastReceiver downloadStateReceiver = new DownloadStateReceiver(this);
	private ImageLoaderManager imageLoader;
	private HotGameAdapter likeAdapter;
	private ScreenshotAdapter screenshotAdapter;
	private DisplayImageOptions imageOptions;

	private ItemClickListener screenShotListener = new ScreenshotClickListener(this);

	/**
	 * 解析礼包信息并显示前两个礼包
	 */
	void dealWithJsonResult(String json) {
		try {
			SearchGiftModel model = new Gson().fromJson(json, new SearchGiftTypeToken(this).getType());
			// The gift block is shown only when the message is "ok" (case ignored) and the list
			// has at least one entry; otherwise it is hidden.
			if (model != null && "ok".equalsIgnoreCase(model.getMsg()) && model.getData() != null
					&& model.getData().getList() != null && model.getData().getList().size() > 0) {
				giftLayout.setVisibility(View.VISIBLE);
				firstGiftName.setText(model.getData().getList().get(0).getProp_name());
				firstGiftDetail.setText(model.getData().getList().get(0).getIntro());
				firstGiftId = model.getData().getList().get(0).getProp_id();
				// With exactly one gift, the second row and its divider are hidden; with three or
				// more, only the first two are shown.
				if (model.getData().getList().size() == 1) {
					secondGiftLayout.setVisibility(View.GONE);
					giftDivider.setVisibility(View.GONE);
				} else {
					secondGiftLayout.setVisibility(View.VISIBLE);
					giftDivider.setVisibility(View.VISIBLE);
					secondGiftName.setText(model.getData().getList().get(1).getProp_name());
					secondGiftDetail.setText(model.getData().getList().get(1).getIntro());
					secondGiftId = model.getData().getList().get(1).getProp_id();
				}
			} else {
				giftLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Log.d(TAG, "dealWithJsonResult: json解析异常");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.detail_gift_arrow:
			// Opens the gift search for this package, passing the same "1" as the gift request
			// made in initView.
			NavigationUtils.startGiftSearch(context, "1", apkModel.getApkPackageName());
			break;
		case R.id.first_gift_layout:
			NavigationUtils.startGiftDetail(context, firstGiftId);
			break;
		case R.id.second_gift_layout:
			NavigationUtils.startGiftDetail(context, secondGiftId);
			break;
		case R.id.detail_official_arrow:
			// Toggling only applies when the description wraps past two lines; for example, a
			// five-line text expands fully with an up arrow on the first tap, then collapses back
			// to two lines with a down arrow on the next.
			if (officialView.getLineCount() > 2) {
				if (descLines > 2) {
					officialView.setMaxLines(2);
					descLines = 2;
					officialArrow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
				} else {
					officialView.setMaxLines(Integer.MAX_VALUE);
					descLines = Integer.MAX_VALUE;
					officialArrow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
				}
			}
			break;
		}
	}

	@Override
	protected void initView() {
		context = getActivity();
		TAG = getClass().getSimpleName();
		// Expects the arguments bundle to carry a serialized ApkDetailsModel under "apkinfo".
		apkModel = (ApkDetailsModel) getArguments().getSerializable("apkinfo");

		screenshotAdapter = new ScreenshotAdapter(getActivity());
		screenShotList.setOnItemClickListener(screenShotListener);

		giftArrow.setOnClickListener(this);
		firstGiftLayout.setOnClickListener(this);
		secondGiftLayout.setOnClickListener(this);
		officialArrow.setOnClickListener(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.actionUpdateLikeAppDone);
		// Registered directly on the context rather than through BroadcastRegistrar, so onDestroy
		// unregisters it by hand.
		context.registerReceiver(scrollReceiver, filter);
		
		TextOperationView firstGiftView = new TextOperationView();
		firstGiftButton.setProgressView(firstGiftView);
		firstGiftView.updateState(ButtonState.GET_GIFT);
		// The gift buttons only display the GET_GIFT state; the enclosing row layouts carry the
		// click listeners.
		firstGiftButton.setClickable(false);
		TextOperationView secondGiftView = new TextOperationView();
		secondGiftButton.setProgressView(secondGiftView);
		secondGiftView.updateState(ButtonState.GET_GIFT);
		secondGiftButton.setClickable(false);

		// 相似游戏
		likeAdapter = new HotGameAdapter(context, likeGuessGrid.getApkModels());
		// An ApkListRefresher is tied to the grid's adapter and view so the similar games follow
		// install changes; it is registered here and released in onDestroy.
		installHelper = new ApkListRefresher(context, likeAdapter, likeGuessGrid.getGridView());
		installHelper.register();
		broadcastRegistrar = new BroadcastRegistrar(context, downloadStateReceiver);
		broadcastRegistrar.register();
		likeGuessGrid.loadLikeApps(ApiUrls.commendByPackUrl(apkModel.getApkPackageName()), likeAdapter);
		
		// App图标
		imageLoader.displayImage(appIconView, apkModel.getApkLogoPath(), imageOptions);
		
		// When either size is still zero, the icon is made square with a side equal to the name
		// and remark heights plus padding; for example, 40px + 30px + 30px gives a 100x100 icon
		// and a 50x50 flag.
		if (!(iconWidth != 0 & iconHeight != 0)) {
			iconWidth = iconHeight = CommonUtils.getTextViewHeight(appNameView) + CommonUtils.getTextViewHeight(remarkView) + padding;
		}
		CommonUtils.setViewSize(appIconView, iconWidth, iconHeight);
		CommonUtils.setViewSize(flagView, iconWidth / 2, iconHeight / 2);

		// 图标标识
		if (TextUtils.isEmpty(apkModel.getIconName())) {
			flagView.setVisibility(View.GONE);
		} else {
			flagView.setVisibility(View.VISIBLE);
			if (apkModel.getIconName().equals(getString(R.string.flag_first))) {
				flagView.setImageResource(R.drawable.icon_name_first);
			} else if (apkModel.getIconName().equals(getString(R.string.flag_offical))) {
				flagView.setImageResource(R.drawable.icon_name_offical);
			} else if (apkModel.getIconName().equals(getString(R.string.flag_hot))) {
				flagView.setImageResource(R.drawable.icon_name_hot);
			} else if (apkModel.getIconName().equals(getString(R.string.flag_recommend))) {
				flagView.setImageResource(R.drawable.icon_name_recommend);
			} else if (apkModel.getIconName().equals(getString(R.string.flag_gift))) {
				flagView.setImageResource(R.drawable.icon_name_gift);
			} else if (apkModel.getIconName().equals(getString(R.string.flag_ol))) {
				flagView.setImageResource(R.drawable.icon_name_ol);
			}
		}

		// 游戏信息简介
		appNameView.setText(apkModel.getApkName());
		scoreBar.setRating(apkModel.getScore());
		// Shows the formatted download count and the size, separated by " | ".
		remarkView.setText(CommonUtils.formatDownloadCount(apkModel.getDownloadNum()) + " | " + apkModel.getApkSize());

		// 版本信息
		versionView.setText(apkModel.getVersionName());
		updateTimeView.setText(apkModel.getApKDate());
		categoryView.setText(getCategoryName(context, apkModel.getCategoryid()));
		languageView.setText(apkModel.getLanguage());
		authorView.setText(apkModel.getApkAuthor());

		// 截图、正版、介绍等
		screenshotAdapter.addItems(apkModel.getScreenshotList());
		screenShotList.setAdapter(screenshotAdapter);
		if (!TextUtils.isEmpty(apkModel.getDescription())) {
			// 解析HTML标签并去除首尾空格
			officialView.setText(Html.fromHtml(apkModel.getDescription()).toString().trim());
		}
		// getLineCount is only meaningful after layout, so ArrowUpdateRunnable sets the arrow half
		// a second later.
		officialView.postDelayed(new ArrowUpdateRunnable(this), 500);

		// 安装下载按钮
		DetailButtonRenderer buttonRenderer = new DetailButtonRenderer();
		buttonRenderer.setApkModel(apkModel);
		downloadButton.setProgressView(buttonRenderer);
		// DownloadStateReceiver calls bind again whenever download or install state changes.
		downloadButton.bind(apkModel, context);

		// 礼包信息
		App.getInstance().getSessionManager().get(ApiUrls.searchPropUrl("1", apkModel.getApkPackageName()), new DetailRequestCallback(this));
	}

	/**
	 * 根据分类ID获取分类名称
	 */
	private static String getCategoryName(Context context, String categoryId) {
		// Maps fixed category ID strings to localized names; a null or unknown ID yields an empty
		// string.
		String name = "";
		if ("184".equals(categoryId)) {
			name = context.getString(R.string.category_casual_puzzle);
		} else if ("21".equals(categoryId)) {
			name = context.getString(R.string.category_action_adventure);
		} else if ("190".equals(categoryId)) {
			name = context.getString(R.string.category_online_game);
		} else if ("179".equals(categoryId)) {
			name = context.getString(R.string.category_combat_shoot);
		} else if ("183".equals(categoryId)) {
			name = context.getString(R.string.category_business_strategy);
		} else if ("22".equals(categoryId)) {
			name = context.getString(R.string.category_cosplay);
		} else if ("185".equals(categoryId)) {
			name = context.getString(R.string.category_chess_entertainment);
		} else if ("124".equals(categoryId)) {
			name = context.getString(R.string.category_sports_racing);
		} else if ("191".equals(categoryId)) {
			name = context.getString(R.string.category_simulation_develop);
		}
		return name;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layoutId = R.layout.activity_app_detail_introduction;
		imageLoader = ImageLoaderManager.getInstance(getActivity());
		// The same placeholder is used while loading, for an empty URL and on failure; images are
		// cached in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading_app_icon).showImageForEmptyUri(R.drawable.loading_app_icon).showImageOnFail(R.drawable.loading_app_icon).cacheInMemory(true).cacheOnDisk(true).build();
		// For example, at density 3.0 this is 45px.
		padding = (int) (15 * App.getDensity());
	}

	/**
	 * 刷新评分
	 */
	public void updateScore(float score) {
		// Only the rating bar changes; apkModel keeps its old score.
		scoreBar.setRating(score);
	}

	@Override
	public void onDestroy() {
		installHelper.unregister();
		broadcastRegistrar.unregister();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; catching it lets super.onDestroy still run.
		try {
			context.unregisterReceiver(scrollReceiver);
		} catch (IllegalArgumentException e) {
		}
		super.onDestroy();
	}

}
