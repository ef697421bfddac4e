/*
 * Shows one topic's details: a header with a large image sized to the screen and a description,
 * above a pageable list of the topic's apps. onCreate reads the topic id and options from the
 * intent, then starts two requests. SpecialDetailCallback feeds parseSubject for the header and
 * title, while the list loads pages whose JSON SpecialDetailLoadListener parses, also refreshing
 * the image and description. An ApkListRefresher is registered in onCreate and unregistered in
 * onDestroy, and when the screen is opened from a notification, back also starts MainActivity.
 */
package com.mivaro.gamemarket.ui.activity.specialTheme;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.a.a.ApiUrls;
import com.mivaro.gamemarket.core.broadcast.ApkListRefresher;
import com.mivaro.gamemarket.core.framework.FinalFragmentActivity;
import com.mivaro.gamemarket.core.framework.ImageLoaderManager;
import com.mivaro.gamemarket.core.framework.annotation.view.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mivaro.gamemarket.core.model.ApkModel;
import com.mivaro.gamemarket.core.model.SubjectModel;
import com.mivaro.gamemarket.ui.activity.home.MainActivity;
import com.mivaro.gamemarket.ui.adapter.apk.SearchResultAdapter;
import com.mivaro.gamemarket.ui.widget.PageDataCallback;
import com.mivaro.gamemarket.ui.widget.PageableListView;
import com.mivaro.gamemarket.ui.widget.TitleBar;
import com.mivaro.gamemarket.util.CommonUtils;

import java.lang.reflect.Type;

/**
 * 专题详情界面
 */
public class SpecialDetailActivity extends FinalFragmentActivity implements View.OnClickListener {

	// 标题栏
	@ViewInject(id = R.id.detial_title)
	TitleBar titleBar;

	private DisplayImageOptions imageOptions;
	private LinearLayout container;
	private PageableListView<ApkModel> listView;
	private SearchResultAdapter adapter;
	private ApkListRefresher receiver;
	private ImageLoaderManager imageLoader;
	private ImageView topicImage;
	private TextView descriptionView;
	private String specialId;
	/**
	 * Static log tag set in onCreate, because parseSubject is static and logs with it.
	 */
	static String tag2;
	/** 介绍说明 */
	private String descriptionExtra;
	/** 标题说明 */
	String titleName;
	/** 图片比例 */
	private double imageRatio = 0.3283582089552239;
	/** 顶部大图片 */
	String bigPicPath = "";
	/** 判断从通知栏过来 */
	private boolean fromNotify = false;
	/** 专题 */
	SubjectModel subject;

	/** 分页数据解析监听 */
	PageDataCallback<ApkModel> loadListener = new SpecialDetailLoadListener(this);

	/**
	 * 解析专题详情数据，设置大图、介绍和标题
	 */
	static void parseSubject(SpecialDetailActivity activity, String json) {
		// A parse failure, or a null subject reaching the getters, throws into the catch below,
		// which only logs, so the header keeps whatever it showed.
		try {
			activity.subject = (SubjectModel) (new Gson()).fromJson(json, new SpecialDetailTypeToken(activity).getType());
			// The image and description are applied only when the response carries a topic id.
			if (!TextUtils.isEmpty(activity.subject.getSpecialId())) {
				activity.loadBigPic(activity.subject.getBigPicPath());
				activity.setDescription(activity.subject.getDescription());
			}
			// The server's name becomes the title only if the intent gave none; when there is
			// neither an intent title nor a server name, a fixed default title is used.
			if (TextUtils.isEmpty(activity.titleName) && !TextUtils.isEmpty(activity.subject.getSpecialName())
					&& activity.titleBar != null) {
				// 加载标题
				activity.titleBar.setTitle(activity.subject.getSpecialName());
			} else if (TextUtils.isEmpty(activity.titleName)) {
				activity.titleBar.setTitle("专题详情");
			}
		} catch (Exception e) {
			Log.d(tag2, "专题详情 json 解析异常");
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_software_special);
		tag2 = getClass().getSimpleName();
		// 获取专题ID
		specialId = getIntent().getStringExtra("special_id_extra");
		// 获取是否从通知栏点击进入
		fromNotify = getIntent().getBooleanExtra("isFromNotify", false);
		// 获取专题介绍
		descriptionExtra = getIntent().getStringExtra("special_de_extra");
		container = (LinearLayout) findViewById(R.id.software_special_layout);
		listView = new PageableListView<ApkModel>(SpecialDetailActivity.this);
		container.addView(listView);

		// 从通知栏点过来的界面显示标题栏
		if (fromNotify) {
			this.titleBar.lockTitle();
		}
		// 初始化头部视图
		View header = LayoutInflater.from(this).inflate(R.layout.view_topic_detail_header, null);
		topicImage = (ImageView) header.findViewById(R.id.topic_img);
		// 计算图片的尺寸
		int width = (int) (App.getScreenWidth() - 5 * 6 * App.getDensity());
		// Width is the screen width minus 30 density-scaled pixels; for example, 1080 wide at
		// density 3 gives 990, and height 990 × imageRatio truncates to 325.
		int height = (int) (width * imageRatio);
		CommonUtils.setViewSize(topicImage, width, height);
		imageLoader = ImageLoaderManager.getInstance(this);
		// The loading, empty-URL and failure states all show the same default drawable, and images
		// are cached both in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_default2).showImageForEmptyUri(R.drawable.bg_default2)
				.showImageOnFail(R.drawable.bg_default2).cacheInMemory(true).cacheOnDisk(true).build();
		descriptionView = (TextView) header.findViewById(R.id.topic_des);
		listView.addHeaderView(header);

		// 网络请求获取专题详情数据
		String url = ApiUrls.specialDetailUrl(specialId);
		// This detail request and the paged load below both update the header, in whatever order
		// their responses arrive.
		this.dataProvider.get(url, new SpecialDetailCallback(this));
		adapter = new SearchResultAdapter(this, listView.getItems(), (byte) 0);
		Type type = new SpecialDetailListTypeToken(this).getType();
		receiver = new ApkListRefresher(this, adapter, listView.getListView());
		receiver.register();
		String url2 = ApiUrls.specialDetailPagedUrl(specialId);
		// Pages are parsed by loadListener, which adds each page's apps to the list items.
		listView.setParser(loadListener);
		listView.load(url2, type, adapter);

		// An intent title, when present, takes priority, because parseSubject sets a title only
		// while titleName is empty.
		titleName = getIntent().getStringExtra("title_name_extra");
		if (!TextUtils.isEmpty(titleName)) {
			if (titleBar != null) {
				titleBar.setTitle(titleName);
			}
		}
	}

	/**
	 * 加载顶部专题大图
	 * 
	 * @param url
	 *            图片路径
	 */
	final void loadBigPic(String url) {
		imageLoader.displayImage(topicImage, url, imageOptions);
	}

	/**
	 * 设置顶部的大图片的说明
	 * 
	 * @param url
	 *            说明文字
	 */
	final void setDescription(String url) {
		// Falls back from the given text to the intent's description, then to a fixed message; for
		// example, a null argument with no intent extra shows the fixed message, while a non-null
		// empty string is shown as is.
		if (url != null) {
			descriptionView.setText(url);
		} else {
			if (descriptionExtra != null) {
				descriptionView.setText(descriptionExtra);
			} else {
				descriptionView.setText("该专题还没有添加介绍");
			}
		}

	}

	@Override
	public void onBackPressed() {
		finish();
		// Without a notification launch, back only closes this screen, and the default back
		// handling is not called.
		if (fromNotify) {
			startActivity(new Intent(this, MainActivity.class));
		}
	}

	@Override
	protected void onDestroy() {
		receiver.unregister();
		super.onDestroy();
	}
}
