/*
 * Shows one gift's details and lets the user exchange it. onCreate sets the context and calls
 * initFromBundle. That method restores the gift info from saved state if present, builds the
 * loading view and image options, reads gift_id and isFromNotify from the intent, loads the detail
 * and registers the download receiver. loadGiftDetail either binds the restored gift info or
 * requests it, and GiftDetailCallback binds the parsed result through bindGiftInfo. The operation
 * button's click calls exchangeGift, and download broadcasts update the same button once
 * dataLoaded is true.
 */
package com.mivaro.gamemarket.ui.activity.gift;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.a.a.ApiUrls;
import com.mivaro.gamemarket.core.framework.FinalFragmentActivity;
import com.mivaro.gamemarket.core.framework.ImageLoaderManager;
import com.mivaro.gamemarket.core.framework.RequestClient;
import com.mivaro.gamemarket.core.framework.annotation.view.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mivaro.gamemarket.core.model.GiftDetailModel;
import com.mivaro.gamemarket.core.model.GiftDetailModel.Data.GiftDetailInfoModel;
import com.mivaro.gamemarket.ui.activity.home.MainActivity;
import com.mivaro.gamemarket.ui.widget.TitleBar;
import com.mivaro.gamemarket.ui.widget.operationButton.OperationButton;
import com.mivaro.gamemarket.ui.widget.operationButton.style.GiftCodeOperationView;
import com.mivaro.gamemarket.util.BroadcastRegistrar;
import com.mivaro.gamemarket.util.CommonUtils;
import com.mivaro.gamemarket.util.LoadStatusView;

public class GiftDetailActivity extends FinalFragmentActivity {

	/**
	 * Set to this in onCreate before initFromBundle, which uses it for the loading view, the image
	 * loader and receiver registration.
	 */
	Context context;

	@ViewInject(id = R.id.title_bar)
	private TitleBar titleBar;

	@ViewInject(id = R.id.gift_detail_frame)
	private ViewGroup frame;

	@ViewInject(id = R.id.app_icon)
	private ImageView icon;

	@ViewInject(id = R.id.decoration_hat)
	private View hatView;

	@ViewInject(id = R.id.gift_owned_mark)
	private View ownedMark;

	@ViewInject(id = R.id.gift_app_name)
	private TextView appName;

	@ViewInject(id = R.id.app_score)
	private RatingBar scoreBar;

	@ViewInject(id = R.id.gift_left_num)
	private TextView leftNum;

	@ViewInject(id = R.id.gift_left_time)
	private TextView leftTime;

	@ViewInject(id = R.id.gift_content_des)
	private TextView contentDes;

	@ViewInject(id = R.id.gift_own_intro)
	private TextView ownIntro;

	@ViewInject(id = R.id.gift_dead_line)
	private TextView deadLine;

	@ViewInject(id = R.id.gift_btn)
	OperationButton operationButton;

	/**
	 * Package-visible so that GiftDetailCallback can show loading and error states over the frame.
	 */
	LoadStatusView loadingView;

	private ImageLoaderManager imageLoader;
	private DisplayImageOptions displayOptions;

	private String giftId;

	/**
	 * Null until it is restored from saved state or parsed from the detail reply; the exchange
	 * callback updates it in place.
	 */
	GiftDetailModel.Data.GiftDetailInfoModel giftInfo;

	private BroadcastRegistrar downloadMonitor;

	private RequestClient requestClient = App.getInstance().getSessionManager();

	/**
	 * When true, the title is locked and pressing back also opens MainActivity.
	 */
	private boolean fromNotify = false;

	boolean dataLoaded = false;

	private void initFromBundle(final Bundle savedInstanceState) {
		// Restored gift info lets loadGiftDetail bind right away without sending a request.
		if (savedInstanceState != null
				&& savedInstanceState.getSerializable("save_model") != null) {
			giftInfo = (GiftDetailModel.Data.GiftDetailInfoModel) savedInstanceState
					.get("save_model");
		}

		loadingView = new LoadStatusView(context, frame);
		loadingView.setRetryCallback(new GiftDetailRefreshListener(this));

		imageLoader = ImageLoaderManager.getInstance(context);

		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_app_icon)
				.showImageForEmptyUri(R.drawable.loading_app_icon)
				.showImageOnFail(R.drawable.loading_app_icon).cacheInMemory(true).cacheOnDisk(true).build();

		Intent intent = getIntent();
		if (intent != null) {
			giftId = intent.getStringExtra("gift_id");
			fromNotify = intent.getBooleanExtra("isFromNotify", false);
			if (fromNotify) {
				titleBar.lockTitle();
			}
			// Without an intent, no gift is loaded and no request is sent.
			loadGiftDetail();
		}

		downloadMonitor = new BroadcastRegistrar(context, receiver);
		downloadMonitor.register();

		// For example, a screen 1080 pixels wide gives a hat 411 pixels high; the width argument
		// is passed as -1.
		int height = (int) (App.getScreenWidth() * 0.38055555555555554);
		CommonUtils.setViewSize(hatView, -1, height);
	}

	void bindGiftInfo(final GiftDetailInfoModel model) {
		imageLoader.displayImage(icon, model.getIcon(), displayOptions);

		// ExchangeResultCallback sets this flag to "1" after a successful exchange. INVISIBLE
		// hides the mark but keeps its space in the layout.
		if ("1".equalsIgnoreCase(model.getExchange_flag())) {
			ownedMark.setVisibility(View.VISIBLE);
		} else {
			ownedMark.setVisibility(View.INVISIBLE);
		}

		appName.setText(model.getApkName());

		// For example, an effective number of "12" with a total of "50" shows "12/50". With no
		// total it shows "12", and with no effective number the text is empty.
		String leftNumString = "";
		if (!TextUtils.isEmpty(model.getEffective_number())) {
			if (!TextUtils.isEmpty(model.getTotal_number())) {
				leftNumString = model.getEffective_number() + "/"
						+ model.getTotal_number();
			} else {
				leftNumString = leftNumString + model.getEffective_number();
			}
		}

		leftNum.setText(leftNumString);

		String leftDay = CommonUtils
				.formatRemainingDaysText(model.getChange_end());
		// An empty or "0" day count shows the ended label; a count of "5", for example, shows
		// "5天".
		if (TextUtils.isEmpty(leftDay) || "0".equals(leftDay)) {
			leftTime.setText("已结束");
		} else {
			leftDay = leftDay + "天";
			leftTime.setText(leftDay);
		}

		// A score that cannot be parsed stays 0, and any score of 3 or less is shown as 3; "4.5",
		// for example, stays 4.5.
		float rate = 0;
		try {
			rate = Float.parseFloat(model.getShowscore());
		} catch (NumberFormatException e) {
			// ignored
		}
		if (rate <= 3) {
			rate = 3;
		}
		scoreBar.setRating(rate);

		contentDes.setText(model.getIntro());

		ownIntro.setText(model.getActintro());

		// Concatenating with an empty string turns the end time into the text that formatTimestamp
		// expects.
		String dead = "" + model.getEndtime();
		String date = CommonUtils.formatTimestamp(dead, "yyyy年MM月dd日");

		deadLine.setText(context.getString(R.string.gift_dead_line_prefix, date));

		// A new operation view is built on each bind, so a rebind after an exchange picks up the
		// updated model.
		operationInfo = new GiftCodeOperationView();
		operationInfo.setApkModel(model);
		operationInfo.setClickListener(new ExchangeClickListener(this));

		operationButton.setProgressView(operationInfo);
		operationButton.bind(model, context);

		dataLoaded = true;
	}

	/**
	 * 下载监听
	 */
	private BroadcastReceiver receiver = new DownloadStatusReceiver(this);

	final void loadGiftDetail() {
		// The retry listener also calls this, so a failed load can be repeated while no gift info
		// is held.
		if (giftInfo == null) {
			requestClient.request(ApiUrls.propInfoUrl(giftId),
					new GiftDetailCallback(this));
		} else {
			bindGiftInfo(giftInfo);
		}
	}

	private GiftCodeOperationView operationInfo;

	protected final void exchangeGift() {
		// The change id comes from the bound gift info, so this works only after binding; the
		// reply goes to ExchangeResultCallback.
		final String url = ApiUrls.exchangeUrl(this.giftInfo.getChange_id());
		App.getInstance().getSessionManager()
				.request(url, new ExchangeResultCallback(this));
	}

	@Override
	public void onBackPressed() {
		// super is not called. This method finishes the activity and, when it was opened from a
		// notification, also opens MainActivity.
		finish();
		if (fromNotify) {
			startActivity(new Intent(this, MainActivity.class));
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_detail);

		context = this;
		initFromBundle(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		downloadMonitor.unregister();
		super.onDestroy();
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The saved bundle is read again here so that giftInfo is taken from the saved model.
		initFromBundle(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// giftInfo may still be null at this point; initFromBundle then skips it, and the detail
		// is loaded from the network.
		outState.putSerializable("save_model", giftInfo);
	}

}
