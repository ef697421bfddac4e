/*
 * Shows one game's detail page and runs its chain of network requests through the inherited
 * handler, with handleMessage dispatching every message code. initData builds a detail URL from
 * the intent and the saved login, and onResume sends code 9. Code 9 starts a background request
 * whose result comes back in onResponse, which picks the next code by matching the URL prefix. The
 * detail response leads to parsing and showSoftwareDetail, which switches requestUrl to the
 * recommendation URL; that response then switches it to the comment list URL. requestUrl is shared
 * state that each stage overwrites before sending 9 again, and lastResponse keeps the latest body.
 * Comment submission and a rating hint animation run on the same handler.
 */
package com.mivaro.gamemarket.activitygroup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.activity.SoftWareDownloadBottomActivity;
import com.mivaro.gamemarket.adapter.CommentAdapter;
import com.mivaro.gamemarket.adapter.RecommendAdapter;
import com.mivaro.gamemarket.adapter.ScreenshotAdapter;
import com.mivaro.gamemarket.config.AppConfig;
import com.mivaro.gamemarket.download.DownloadData;
import com.mivaro.gamemarket.http.ByteDecoder;
import com.mivaro.gamemarket.http.HttpCallback;
import com.mivaro.gamemarket.http.HttpRequest;
import com.mivaro.gamemarket.http.SessionUtils;
import com.mivaro.gamemarket.json.util.PathUtil;
import com.mivaro.gamemarket.json.bean.CommentData;
import com.mivaro.gamemarket.json.bean.SoftInfoData;
import com.mivaro.gamemarket.json.bean.SoftlistData;
import com.mivaro.gamemarket.util.ApkInstaller;
import com.mivaro.gamemarket.util.AppUtils;
import com.mivaro.gamemarket.util.ImageLoader;
import com.mivaro.gamemarket.util.LoadingHelper;
import com.mivaro.gamemarket.view.AvdsGallery;
import com.mivaro.gamemarket.view.MarqueeTextView;
import com.mivaro.gamemarket.view.UnableScrollGridView;
import com.mivaro.gamemarket.view.UnableScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * 应用详情页面
 * 
 */
public class SoftwareDetailActivity extends BaseActivityGroup implements
		View.OnClickListener, HttpCallback {
	// 控件
	private Button shareButton;
	private Button backButton;
	private TextView showMoreView;
	private MarqueeTextView nameView;
	private ImageView iconView;
	private RatingBar ratingStar;
	private TextView infoView;
	private TextView descriptionView;
	private AvdsGallery screenshotGallery;
	private Button submitButton;
	EditText commentEdit;
	private UnableScrollGridView recommendGrid;
	private UnableScrollListView commentListView;
	private LoadingHelper loadingHelper;
	RatingBar commentRatingBar;
	// 控件父容器
	private LinearLayout container;
	private View recommendLayout;
	private View commentLayout;
	private LinearLayout bottomLayout;
	// 数据适配器
	private ScreenshotAdapter screenshotAdapter;
	private RecommendAdapter recommendAdapter;
	private CommentAdapter commentAdapter;
	// 数据容器
	SoftInfoData softInfo;
	ArrayList<String> screenshotUrls;
	ArrayList<CommentData> comments;
	ArrayList<SoftlistData> recommendList;
	// 辅助变量
	int shortDelay = 300;
	String requestUrl;
	/**
	 * Starts empty and is overwritten by every response in onResponse; message 23 treats a body
	 * containing "-1" as a failed comment submission.
	 */
	String lastResponse = "";
	/**
	 * Replaced in initData by the "apkId" extra, which may be null; the recommendation and comment
	 * URLs append it as is.
	 */
	String apkId = "-1";
	private String commentText;
	/**
	 * Set from the screenshot list in showSoftwareDetail; message 14 only advances the gallery
	 * while it is above 2.
	 */
	int screenshotCount;
	Bitmap iconBitmap = null;
	HttpRequest httpRequest;
	/**
	 * Current comment rating; a value of 0 blocks submission, and message 25 raises it in steps of
	 * 0.3 up to 5.
	 */
	float score = 3.0F;
	/**
	 * True while the message 25 animation runs, and submitting a comment is refused during that
	 * time.
	 */
	private boolean ratingAnimating = false;
	private Animation shakeAnimation;
	/**
	 * Delay in milliseconds before each automatic screenshot advance, used for the first post in
	 * showSoftwareDetail and for each repost in message 14.
	 */
	int autoScrollInterval = 3000;
	View[] dotViews;
	AutoScrollTask scrollTask;
	private ImageLoader imageLoader;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Removes the pending scroll task so the gallery stops advancing while paused; onResume
		// does not post it again once the detail is loaded.
		handler.removeCallbacks(scrollTask);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// A null or empty requestUrl means initData found no extras, or neither an apkId nor a
		// pkg, so the failure view is shown. Once softInfo is set, the detail is not requested
		// again.
		if (requestUrl != null && !requestUrl.equals("")) {
			// 详情尚未加载时发起请求
			if (softInfo == null) {
				handler.sendEmptyMessage(9);
			}
		} else {
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * 初始化UI视图
	 */
	@Override
	protected final void initView() {
		this.setContentView(R.layout.software_detail);

		// 实例化定时滚动线程
		scrollTask = new AutoScrollTask(SoftwareDetailActivity.this);
		// 控件初始化
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		iconView = (ImageView) findViewById(R.id.software_detail_icon);
		ratingStar = (RatingBar) findViewById(R.id.software_detail_comment_rating_star);
		nameView = (MarqueeTextView) findViewById(R.id.software_detail_name);
		shareButton = (Button) findViewById(R.id.btn_share);
		shareButton.setOnClickListener(this);

		infoView = (TextView) findViewById(R.id.software_detail);

		descriptionView = (TextView) findViewById(R.id.software_description);
		showMoreView = (TextView) findViewById(R.id.tv_show_more);
		showMoreView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		showMoreView.setOnClickListener(this);

		commentLayout = findViewById(R.id.layout_comment);

		commentRatingBar = (RatingBar) findViewById(R.id.software_detail_comment_rating_star_big);
		commentRatingBar.setOnRatingBarChangeListener(new RatingChangeListener(
				this, (byte) 0));
		commentEdit = (EditText) findViewById(R.id.edittext_comment);
		// The comment box stays disabled until showSoftwareDetail enables it after the detail has
		// loaded.
		commentEdit.setEnabled(false);

		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);

		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);

		container = (LinearLayout) findViewById(R.id.container);
		screenshotGallery = (AvdsGallery) findViewById(R.id.avds_Gallery);
		// 截图
		imageLoader = new ImageLoader(this, 2);

		// The same list instance is later cleared and refilled in showSoftwareDetail, so the
		// adapter picks up new screenshots through notifyDataSetChanged without being replaced.
		if (screenshotUrls == null) {
			screenshotUrls = new ArrayList<String>();
		}
		// The screenshot adapter keeps the loader created just above. The field is replaced by a
		// second loader before the recommendation adapter is built, so the field ends up holding
		// that one.
		screenshotAdapter = new ScreenshotAdapter(this, screenshotUrls,
				imageLoader);
		screenshotGallery.setAdapter(screenshotAdapter);
		screenshotGallery
				.setOnItemClickListener(new GalleryItemClickListener(this));
		commentListView = (UnableScrollListView) findViewById(R.id.listview_comment);

		if (comments == null) {
			comments = new ArrayList<CommentData>();
		}

		commentAdapter = new CommentAdapter(this, comments);
		commentListView.setAdapter(commentAdapter);
		commentListView
				.setOnItemClickListener(new CommentItemClickListener(this));

		recommendLayout = findViewById(R.id.layout_recommendation);
		recommendGrid = (UnableScrollGridView) findViewById(R.id.software_recommendation);
		recommendGrid
				.setOnItemClickListener(new RecommendItemClickListener(this));

		if (recommendList == null)
			recommendList = new ArrayList<SoftlistData>();

		// 列表图标
		imageLoader = new ImageLoader(this, 1);
		recommendAdapter = new RecommendAdapter(context, recommendList,
				imageLoader);

		recommendGrid.setAdapter(recommendAdapter);
		// 评论框抖动
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

	}

	/**
	 * 初始化数据。
	 */
	@Override
	protected final void initData() {
		httpRequest = new HttpRequest();
		// The helper draws its loading states into container and receives this activity as its
		// click listener; onClick answers rl_btn by repeating the request.
		loadingHelper = new LoadingHelper(this, container, this);
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		if (data != null) {
			String name = data.getString("Name");
			if (name != null) {
				nameView.setText(name);
			}
			apkId = data.getString("apkId");
			String pkg = data.getString("pkg");
			String userId = "";
			String password = "";
			SharedPreferences userinfo = getSharedPreferences("userInfo",
					MODE_PRIVATE);
			// User id and password are sent only when both are stored and non-empty; otherwise
			// both URL parameters stay empty strings.
			if (!TextUtils.isEmpty(userinfo.getString("userId", ""))
					&& !TextUtils.isEmpty(userinfo.getString("logonPassword",
							""))) {
				userId = userinfo.getString("userId", "");
				password = userinfo.getString("logonPassword", "");
				if (!TextUtils.isEmpty(password)) {
					try {
						// The stored password is decoded with ByteDecoder, read as UTF-8 text and
						// passed through SessionUtils.encrypt before going into the URL; if UTF-8
						// is unsupported the password is sent empty.
						password = SessionUtils.encrypt(new String(ByteDecoder
								.decode(password), "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						password = "";
					}

				} else
					password = "";

			}
			// An apkId extra takes precedence over pkg; with neither, requestUrl stays null and
			// onResume shows the failure state.
			if (apkId != null) {
				requestUrl = AppConfig.detailUrl + apkId + "&userId=" + userId
						+ "&userPassword=" + password;
				// Requests opened from search get "&search=1" appended.
				if (data.getBoolean("comefromSearch", false)) {
					requestUrl += "&search=1";
				}
			} else if (pkg != null) {
				requestUrl = AppConfig.detailByPackageUrl + pkg + "&userId=" + userId
						+ "&userPassword=" + password;
				if (data.getBoolean("comefromSearch", false)) {
					requestUrl += "&search=1";
				}
			}
		}
	}

	/**
	 * 返回事件监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event finishes the activity; auto-repeated back events and all other
		// keys return false without reaching the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
			return true;
		}
		return false;
	}

	/**
	 * UI点击层监听。
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.rl_btn:
			// Repeats whichever request requestUrl currently holds, which is the detail URL until
			// the detail has loaded.
			handler.sendEmptyMessage(9);
			break;
		case R.id.btn_share:
			// Sharing does nothing until the detail has loaded, because the text needs the app
			// name and download path.
			if (softInfo != null) {
				AppUtils.share(
						(Context) SoftwareDetailActivity.this,
						"hi，我在@星河乐园 上下载了"
								+ softInfo.getApkName()
								+ "，非常不错，快去试试吧；"
								+ softInfo.getApkDownloadPath());
			}
			break;

		case R.id.tv_show_more:
			toggleDescription();
			break;

		case R.id.btn_submit:
			// Comments are accepted only for apps installed on the device, matched by package
			// name.
			if (softInfo == null
					|| !ApkInstaller
							.isInstalled(this, softInfo.getPackageName())) {
				Toast.makeText(SoftwareDetailActivity.this, R.string.text_comment_installed,
						Toast.LENGTH_SHORT).show();
				return;
			}
			commentText = commentEdit.getText().toString().trim();
			// Collapses runs of blank lines into single breaks. For example, "a\n\n\n\nb" becomes
			// "a\n\nb" after the first pass and "a\nb" after the second.
			while (commentText.contains("\n\n")) {
				commentText = commentText.replace("\n\n", "\n");
			}
			// A zero score, or an animation already running, starts the rating hint (message 25)
			// instead of submitting.
			if (score == 0 || ratingAnimating) {
				handler.sendEmptyMessage(25);
				Toast.makeText(SoftwareDetailActivity.this,
						R.string.plese_get_score_first, Toast.LENGTH_SHORT)
						.show();
				return;
			} else if ("".equals(commentText)) {
				commentEdit.startAnimation(shakeAnimation);
				Toast.makeText(SoftwareDetailActivity.this,
						R.string.content_not_null, Toast.LENGTH_SHORT).show();
				return;
			} else if (commentText.length() < 3) {
				commentEdit.startAnimation(shakeAnimation);
				Toast.makeText(SoftwareDetailActivity.this,
						R.string.advise_toshort, Toast.LENGTH_SHORT).show();
				return;
			}

			// The button stays disabled until the submit response arrives as one of messages 21 to
			// 24, and each of them enables it again.
			if (softInfo != null
					&& ApkInstaller
							.isInstalled(this, softInfo.getPackageName())) {
				submitButton.setEnabled(false);
				new SubmitCommentTask(this, (byte) 0).start();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 显示应用说明。包括：应用名称，平均评分，应用信息，应用说明，应用截图。
	 */
	private void showSoftwareDetail() {
		// Hides the container the loading helper draws into, now that the parsed detail is ready.
		container.setVisibility(View.GONE);
		new LoadIconTask(this).start();
		nameView.setText(softInfo.getApkName());
		// A score of 0 is shown as 3 stars rather than as an empty bar.
		if (softInfo.getScore() == 0)
			ratingStar.setRating(3.0f);
		else
			ratingStar.setRating(softInfo.getScore());
		infoView.setText(softInfo.getSize() + "   下载热度:"
				+ softInfo.getDownloadNum() + "   版本:"
				+ softInfo.getVersionName());
		screenshotUrls.clear();
		screenshotUrls.addAll(getScreenshots());
		screenshotAdapter.notifyDataSetChanged();
		// 初始化轮播点
		screenshotCount = screenshotUrls.size();
		// One 10 by 10 pixel dot with a 5 pixel left margin is appended per screenshot, added
		// after whatever dot_index already holds.
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.dot_index);
		dotViews = new View[screenshotCount];
		for (int i = 0; i < screenshotCount; i++) {
			dotViews[i] = new View(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					10, 10);
			layoutParams.setMargins(5, 0, 0, 0);
			linearLayout.addView(dotViews[i], layoutParams);

		}
		// 设置轮播图切换监听
		screenshotGallery
				.setOnItemSelectedListener(new GallerySelectListener(this));
		screenshotGallery
				.setOnTouchListener(new GalleryTouchListener(this));
		commentEdit.setEnabled(true);
		// Schedules the first automatic advance after autoScrollInterval; message 14 keeps it
		// going.
		if (scrollTask != null)
			handler.postDelayed(scrollTask, autoScrollInterval);
		// Because descriptionState starts as HTTP_CREATED, this first call shows long descriptions
		// collapsed.
		toggleDescription();
		// Moves the request chain on to recommendations; that response leads to message 18, which
		// then requests the comment list.
		requestUrl = AppConfig.recommendUrl + "?apkId=" + apkId
				+ "&appChannel=game";
		handler.sendEmptyMessage(9);
		
		Intent intent = new Intent(SoftwareDetailActivity.this,
				SoftWareDownloadBottomActivity.class);
		// Clears earlier content so that only one embedded download bar is shown.
		bottomLayout.removeAllViews();
		DownloadData downloadData = new DownloadData();
		// Integer.parseInt throws NumberFormatException if the apk id from the server is not a
		// decimal integer.
		downloadData.setApkId(Integer.parseInt(softInfo.getApkId()));
		downloadData.setApkName(softInfo.getApkName());
		downloadData.setDownloadPath(softInfo.getApkDownloadPath());
		downloadData.setVersionName(softInfo.getVersionName());
		downloadData.setVersionCode(softInfo.getVersionCode());
		downloadData.setPackageName(softInfo.getPackageName());
		// The icon path is the image directory plus the result of PathUtil.getFileName on the logo
		// path.
		downloadData.setIconPath(PathUtil.getImageDir(context) + "/"
				+ PathUtil.getFileName(softInfo.getApkLogoPath()));
		intent.putExtra("downloaddata", downloadData);
		// The download bar runs as a child activity of this group, and its window's decor view
		// fills bottomLayout.
		Window subActivity = SoftwareDetailActivity.this
				.getLocalActivityManager().startActivity(
						"SoftWareDownloadBottomActivity", intent);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		bottomLayout.addView(
				subActivity.getDecorView(), layoutParams);

	}

	/**
	 * 提取应用截图下载地址
	 * 
	 * @return 图片下载地址集合
	 */
	private ArrayList<String> getScreenshots() {
		ArrayList<String> urls = new ArrayList<String>();
		// Only the map's values are used, in the map's iteration order; a null map yields an empty
		// list.
		if (softInfo.getScreenshotArray() != null) {
			for (Map.Entry<String, String> entry : softInfo
					.getScreenshotArray().entrySet()) {
				urls.add(entry.getValue());
			}
			return urls;
		} else {
			return urls;
		}

	}

	/**
	 * 展开/收起应用说明文字。
	 */
	private void toggleDescription() {
		// Length is measured on the text with HTML removed. Descriptions of 80 characters or fewer
		// are shown in full, and the toggle link is hidden.
		if (Html.fromHtml(softInfo.getDescription()).toString().length() <= 80) {
			descriptionView.setText(Html.fromHtml(softInfo.getDescription()
					.toString()));
			showMoreView.setVisibility(View.GONE);
		} else {
			showMoreView.setVisibility(View.VISIBLE);
			// HTTP_OK and HTTP_CREATED serve only as two state markers: HTTP_OK means collapsed,
			// so this branch expands to the full text and offers "收起".
			if (descriptionState == HttpsURLConnection.HTTP_OK) {
				descriptionState = HttpsURLConnection.HTTP_CREATED;
				showMoreView.setText(Html.fromHtml("<u>收起</u>"));
				descriptionView.setText(Html.fromHtml(softInfo.getDescription()
						.toString()));
			} else {
				// Collapses to the first 80 plain-text characters plus "...", dropping the HTML
				// formatting. A 200-character description shows characters 0 to 79.
				descriptionState = HttpsURLConnection.HTTP_OK;
				showMoreView.setText(Html.fromHtml("<u>显示更多信息</u>"));
				descriptionView.setText(Html.fromHtml(
						softInfo.getDescription()).toString().substring(0, 80)
						+ "...");
			}
		}

	}

	/**
	 * Starts as HTTP_CREATED, which means expanded, so the first toggle collapses long text.
	 */
	private int descriptionState = HttpsURLConnection.HTTP_CREATED;

	/**
	 * 综合处理。
	 */
	@Override
	protected final void handleMessage(Message msg) {
		// Codes 0 to 6 drive the loading helper or end the page. Codes 7 to 20 cover the request
		// chain, the icon and screenshot scrolling. Codes 21 to 24 report comment submission, and
		// 25 drives the rating hint.
		int what = msg.what;
		switch (what) {
		// 网络请求正常结束
		case 0:
			loadingHelper.hideLoading();
			break;

		// 网络请求开始
		case 1:
			loadingHelper.showLoading();
			break;

		// 网络请求失败
		case 2:
			loadingHelper.showFailure();
			break;

		// 网络请求异常
		case 3:
			loadingHelper.showError();
			break;

		// 无数据返回
		case 4:
			Toast.makeText(this, R.string.ns_service_no_data_text,
					Toast.LENGTH_SHORT).show();
			this.finish();
			break;

		// 再次请求
		case 5:
			loadingHelper.showRetry();
			break;

		// 无网络
		case 6:
			loadingHelper.showNoNetwork();
			break;

		// 解析应用详情
		case 7:
			new Thread(new ParseDetailTask(this)).start();
			break;

		// 加载评论
		case 15:
			new Thread(new LoadDetailTask(this)).start();
			break;

		// 显示更多评论
		case 16:
			commentLayout.setVisibility(View.VISIBLE);
			commentAdapter.notifyDataSetChanged();
			break;

		// 隐藏评论
		case 17:
			commentLayout.setVisibility(View.GONE);
			commentAdapter.notifyDataSetChanged();
			break;
		// 填充应用信息，加载应用详情
		case 8:
			showSoftwareDetail();
			break;

		// 发起网络请求
		case 9:
			// Shows the loading state, then starts the request on a new thread.
			handler.sendEmptyMessage(1);
			new Thread(new RequestTask(this)).start();
			break;

		// 分类推荐结束
		case 19:
			// One column per recommendation puts every item in a single row.
			recommendGrid.setNumColumns(recommendList.size());
			recommendAdapter.notifyDataSetChanged();
			break;

		// 隐藏分类推荐
		case 20:
			recommendLayout.setVisibility(View.GONE);
			break;

		// 分类推荐
		case 18:
			// Recommendations load on their own thread while requestUrl moves on to the first page
			// of five comments.
			new Thread(new LoadRecommendTask(this)).start();
			requestUrl = AppConfig.commentListUrl + apkId
					+ "&page=1&limit=5";
			handler.sendEmptyMessage(9);
			break;

		// 截图自动轮播
		case 14:
			// With two or fewer screenshots, no advance happens and the task is not reposted, so
			// scrolling stops.
			if (screenshotCount > 2) {
				AvdsGallery gallery = screenshotGallery;
				gallery.setSelection(gallery.getSelectedItemPosition() + 1);
				handler.postDelayed(scrollTask, autoScrollInterval);
			}
			break;
		case 22:
			submitButton.setEnabled(true);
			Toast.makeText(this, R.string.request_no_network,
					Toast.LENGTH_SHORT).show();
			break;
		case 23:
			submitButton.setEnabled(true);
			// A body containing "-1" anywhere counts as failure. On success, the first comment
			// page is fetched again and the rating and text are reset.
			if (!lastResponse.contains("-1")) {
				Toast.makeText(this, R.string.advise_seccess,
						Toast.LENGTH_SHORT).show();
				requestUrl = AppConfig.commentListUrl + apkId
						+ "&page=1&limit=5";
				handler.sendEmptyMessage(9);
				commentRatingBar.setRating(3.0f);
				commentEdit.getEditableText().clear();
			} else {
				Toast.makeText(this, R.string.advise_faile,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 24:
			submitButton.setEnabled(true);
			Toast.makeText(this, R.string.request_connect_fail,
					Toast.LENGTH_SHORT).show();
			break;
		case 21:
			submitButton.setEnabled(true);
			Toast.makeText(this, R.string.request_parameter_err,
					Toast.LENGTH_SHORT).show();
			break;
		case 10:
			iconView.setImageBitmap(iconBitmap);
			break;
		// 评分提示动画
		case 25:
			// From a score of 0, each 50 ms step adds 0.3 and shows score + 1 stars. After 17
			// steps the value passes 5 and is clamped to 5, then the bar is reset to 0 and the
			// flag is cleared. The field score itself is left at 5 here.
			ratingAnimating = true;
			score += 0.3f;
			if (score > 5)
				score = 5;
			if (score == 5) {
				commentRatingBar.setRating(0.0f);
				ratingAnimating = false;
				return;
			} 
			handler.sendEmptyMessageDelayed(25, 50);
			commentRatingBar.setRating(score + 1.0f);
			break;
		default:
			break;
		}
	}

	/**
	 * 网络请求响应。
	 */
	@Override
	public final void onResponse(int requestCode, String url,
			Map<String, List<String>> headerFields, String response,
			Exception e) {
		// The logged URL has the userPassword value masked as "***".
		Log.i(url.replaceAll("userPassword=[^&]*", "userPassword=***"), response);
		lastResponse = response;
		// The branch is chosen by URL prefix. For the comment list and recommendation URLs only a
		// requestCode of 1 leads anywhere, and other outcomes send nothing.
		if (url.startsWith(AppConfig.commentListUrl)) {
			if (requestCode == 1)
				handler.sendEmptyMessage(15);
		} else if (url.startsWith(AppConfig.recommendUrl)) {
			if (requestCode == 1)
				handler.sendEmptyMessage(18);
		} else if (url.startsWith(AppConfig.commentSubmitUrl)) {
			// Code 4 maps to a parameter error (21), 3 to no network (22), 1 to success (23), and
			// anything else to a connection failure (24). That last branch calls
			// e.printStackTrace(), so it relies on e being non-null.
			if (requestCode == 4) {
				handler.sendEmptyMessage(21);
			} else if (requestCode == 3) {
				handler.sendEmptyMessage(22);
			} else if (requestCode == 1) {
				handler.sendEmptyMessage(23);
			} else {
				e.printStackTrace();
				handler.sendEmptyMessage(24);
			}
		} else {
			// Any other URL is the detail request: 1 goes on to parsing (7), 3 shows no network, 4
			// the failure view, and anything else the error view.
			if (requestCode == 4) {
				handler.sendEmptyMessage(2);
			} else if (requestCode == 3) {
				handler.sendEmptyMessage(6);
			} else if (requestCode == 1) {
				handler.sendEmptyMessage(7);
			} else {
				e.printStackTrace();
				handler.sendEmptyMessage(3);
			}
		}
	}
}
