/*
 * Runs the game search screen: typing filters a drop-down of saved search history, and pressing
 * the search button picks a package-name or keyword URL, clears the results, records the term and
 * starts a SearchLoadThread. Network results arrive through onResponse, which turns the response
 * code into numbered messages on uiHandler; handleMessage parses JSON pages into softList and
 * switches the list footer between load-more, no-more-data and error views by the same codes. If
 * DownloadService still needs initialization, the screen waits for its finish broadcast before
 * running initialize. Touch and scroll listeners toggle the image loader's lock flag while the
 * result list moves.
 */
package com.mivaro.gamemarket.activitygroup;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.adapter.SearchHistoryAdapter;
import com.mivaro.gamemarket.adapter.SoftListAdapter;
import com.mivaro.gamemarket.activity.BaseActivity;
import com.mivaro.gamemarket.config.AppConfig;
import com.mivaro.gamemarket.db.SearchHistoryDb;
import com.mivaro.gamemarket.dialog.ConfirmDialog;
import com.mivaro.gamemarket.download.DownloadService;
import com.mivaro.gamemarket.entity.SearchHistoryItem;
import com.mivaro.gamemarket.http.HttpCallback;
import com.mivaro.gamemarket.json.bean.SoftlistData;
import com.mivaro.gamemarket.util.AppUtils;
import com.mivaro.gamemarket.util.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 搜索页面
 * 
 */
public class SearchActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, HttpCallback {
	private ImageView backImage; // 返回键按钮
	private ListView appListView;// 软件listview
	ImageButton searchButton;// 搜索按钮
	EditText searchEdit;// 搜索输入框

	private LinearLayout loadingLayout;// 软件列表首次加载时 显示的过场动画
	private ImageView loadingImage; // 过场效果
	private String errorMessage = ""; //软件列表内容加载失败时显示的消息内容
	private ImageLoader imageLoader; //异步加载图标
	SoftListAdapter softAdapter;
	private List<SoftlistData> softList;// 软件列表内容
	/** 软件列表footer */
	private View footerView;
	/***软件列表页脚布局***/
	/** 加载更多按钮所在布局 */
	LinearLayout moreLayout;
	/** 加载更多按钮 */
	private Button loadMoreButton;
	/** 加载更多 —— 进度条 */
	private LinearLayout progressLayout;
	/** 加载更多 —— 进度条 —— 过场 */
	private ImageView progressImage;
	/** 无更多数据时显示的布局 */
	private LinearLayout noDataLayout;
	/** 错误信息时显示的布局 */
	private RelativeLayout errorLayout;
	/** 错误信息文本 */
	private TextView messageText;
	/** 重新加载 */
	private Button refreshButton;
	
	List<SearchHistoryItem> historyList;//历史记录
	private List<SearchHistoryItem> shownHistoryList;//历史记录listview当前显示的内容
	ListView historyListView;//历史记录listview
	SearchHistoryAdapter historyAdapter;
	/*历史记录**/
	SearchHistoryDb historyDb;//历史记录数据库
	
	/**首次加载软件列表时所用的url地址*/
	String searchUrl;
	
	
	//分页查询
	int page = 0;//当前页数
	/**
	 * Compared against the size of each parsed page in handleMessage to decide whether another
	 * page may exist.
	 */
	int pageSize = 15;//每页加载软件数量
	
	/**
	 * While true, clicks on the search button are ignored; onResponse sets it back to false
	 * whatever the response code.
	 */
	boolean loading = false;//点击 搜索后  禁止再次点击搜索
	/**
	 * Topmost activity found by walking getParent() in initialize; handed to SearchHistoryAdapter.
	 */
	Context rootActivity;
	
	ConfirmDialog confirmDialog;
	
	/**
	 * Builds the paging query string, e.g. page 2 with size 15 gives
	 * "page=2&limit=15&appChannel=game".
	 */
	public static String buildPageQuery(int page, int pageSize){
		return "page="+page+"&limit="+pageSize+"&appChannel=game";
	}
	
	/**
	 * 过滤历史数据 并添加到历史listview中
	 */
	private void filterHistory(String content){
		// A name matches if it contains content with its case kept, or if its English-uppercased
		// form contains the uppercased content. E.g. content "ab" against "xAbc", "abd", "zz"
		// keeps "xAbc" and "abd". Because indexOf of an empty string is 0, empty content matches
		// every entry.
		List<SearchHistoryItem> filterList  = new ArrayList<SearchHistoryItem>();
		for (int i = 0; i < historyList.size(); i++) {
			String name = historyList.get(i).getName();
			boolean ignoreCase = false;
			String rootName = name.toUpperCase(Locale.ENGLISH);
			String content1 = content.toUpperCase(Locale.ENGLISH);
			if (rootName.indexOf(content1) >= 0){
				ignoreCase = true;
			}
			
			if ((name.trim().contains(content) &&!TextUtils.isEmpty(content)) || ignoreCase){
				filterList.add(historyList.get(i));
			}
		}
		
		// With no match, the first ten history entries are shown instead; with matches, at most
		// ten are kept. subList returns a view backed by the source list, not a copy.
		if (filterList.size() <= 0){
			if (historyList.size() > 10){
				filterList = historyList.subList(0, 10);
			} else {
				filterList.addAll(historyList);
			}
		} else {
			filterList = filterList.size() > 10 ? filterList.subList(0, 10) : filterList;
		}
		
		
		
		historyAdapter = new SearchHistoryAdapter(filterList,historyDb,rootActivity);
		// Kept so the history item click handler can map a row position back to its entry.
		shownHistoryList = filterList;
		historyListView.setAdapter(historyAdapter);
		historyListView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 隐藏历史数据ListView
	 */
	final void hideHistory(){
		// Closes the soft keyboard as well as the history drop-down.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		if (historyListView.getVisibility() != View.GONE){
			historyListView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 弹出清除历史记录的确认框
	 */
	private void showClearHistoryDialog(){
		// The dialog is built once and reused on later calls, keeping the same confirmListener.
		if (confirmDialog == null){
			confirmDialog = new ConfirmDialog(this);
			confirmDialog.setMessageText("是否清除历史数据?");
			confirmDialog.setButtonListener(confirmListener);
		}
		confirmDialog.show();
	}
	
	@Override
	protected final void initialize() {
		super.initialize();
		// Default listing URL used until the first search; handleMessage checks for
		// AppConfig.SOFT_LIST_URL in searchUrl to tell this listing apart from a search.
		searchUrl = AppConfig.SOFT_LIST_URL+"ord=3&cid=4&";
		
		Activity root = this;
		//获取根activitygroup
		while(root.getParent() != null){
			root = root.getParent();
		}
		rootActivity = root;
		historyDb = new SearchHistoryDb(this);
		// Loaded before the views exist so that clicks on the search box can filter history right
		// away.
		historyList = historyDb.queryAll();
		
		setContentView(R.layout.search_activity_layout);
		backImage = (ImageView) findViewById(R.id.iv_back_search);
		searchEdit = (EditText) findViewById(R.id.et_search);
		historyListView = (ListView) findViewById(R.id.lv_search_history);
		searchButton = (ImageButton) findViewById(R.id.bt_search);
		appListView = (ListView) findViewById(R.id.lv_app_list);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
		loadingImage = (ImageView) findViewById(R.id.iv_load);
		
		//////// 软件列表footer布局 /////////////
		footerView = ((LayoutInflater) this.getSystemService("layout_inflater"))
				.inflate(R.layout.software_list_footer, null);
		moreLayout = (LinearLayout) footerView.findViewById(R.id.layout1);
		loadMoreButton = (Button) footerView.findViewById(R.id.btn_loadmore);
		progressLayout = (LinearLayout) footerView.findViewById(R.id.layout2);
		progressImage = (ImageView) footerView.findViewById(R.id.iv_progress);
		noDataLayout = (LinearLayout) footerView.findViewById(R.id.layout3);
		errorLayout = (RelativeLayout) footerView.findViewById(R.id.layout4);
		messageText = (TextView) footerView.findViewById(R.id.tv_message_text);
		refreshButton = (Button) footerView.findViewById(R.id.btn_refresh);
		
		searchEdit.addTextChangedListener(searchWatcher);

		
		/*历史记录hisotryListView*/
		historyListView.setVisibility(View.GONE);
		// Footer row of the history list; clicking it asks for confirmation before all history is
		// cleared.
		TextView footer = new TextView(this);
		footer.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, 60));
		footer.setText("清除历史数据");
		footer.setTextColor(getResources().getColor(R.color.white_rice));
		footer.setGravity(Gravity.CENTER);
		footer.setTextSize(18);
		footer.setBackgroundResource(R.drawable.bg_category_item_bottom);
		historyListView.addFooterView(footer);
		historyListView.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Position indexes shownHistoryList, the filtered list last given to the adapter,
				// not the full historyList.
				searchEdit.setText(shownHistoryList.get(position).getName());
				Editable ea = searchEdit.getText();
				searchEdit.setSelection(ea.length());
			}
		});
		footer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showClearHistoryDialog();
			}
		});
		
		////////软件列表布局////////
		loadingImage.startAnimation(AppUtils.createLoadingAnimation());
		softList = new ArrayList<SoftlistData>();
		imageLoader = new ImageLoader(this, 1);
		softAdapter = new SoftListAdapter(this, softList, imageLoader);
		// Added with no data and not selectable; handleMessage removes it once no more data is
		// expected, and a new search adds it back.
		appListView.addFooterView(footerView, null, false);
		appListView.setAdapter(softAdapter);
		appListView.setLayoutAnimation(AppUtils.createListAnimation());// 设置动画效果

		// ACTION_MOVE clears the image loader's lock flag and ACTION_UP or ACTION_CANCEL sets it;
		// returning false lets the list still handle the touch itself.
		appListView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_MOVE:
					if (imageLoader.isPicLoaderLock()) {
						imageLoader.setPicLoaderLock(false);
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (!imageLoader.isPicLoaderLock()) {
						imageLoader.setPicLoaderLock(true);
					}
					break;
				default:
					break;
				}
				return false;
			}
		});
		
		searchEdit.setOnClickListener(this);
		appListView.setOnItemClickListener(this);// 软件列表的item点击事件

		loadMoreButton.setOnClickListener(this); // 加载更多的点击事件
		refreshButton.setOnClickListener(this);// 重新加载的点击事件
		backImage.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		
		//注册广播
		registerReceiver(updateReceiver, new IntentFilter(
				"action_update_all_data"));
		registerReceiver(noWifiReceiver, new IntentFilter(
				"tell_can_not_download_without_wifi"));
		
		// softList was created empty just above, so the first load always starts here.
		if (softList.size() == 0) {
			new SearchLoadThread().start();
		}

		if (softAdapter != null) {
			softAdapter.notifyDataSetChanged();
		}
		appListView.setOnScrollListener(scrollListener);
	}
	
	
	/** 加载更多*/
	final void loadMore() {
		// Swaps the load-more button for the progress view before the next page is requested.
		moreLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.VISIBLE);
		progressImage.startAnimation(AppUtils.createLoadingAnimation());
		new SearchLoadThread().start(); // 加载下一页数据
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_search:// 返回按钮点击事件
			this.finish();
			break;
		case R.id.btn_loadmore:// 加载更多按钮的点击事件
			loadMore();
			break;
		case R.id.btn_refresh:// 重新加载
			// Retry after an error: hides the error view, shows progress and starts another load.
			errorLayout.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);
			progressImage.startAnimation(AppUtils.createLoadingAnimation());
			new SearchLoadThread().start();
			break;
		case R.id.bt_search: //搜索按钮点击事件
			if (!loading){
				String content = searchEdit.getText().toString().trim();
				if (!TextUtils.isEmpty(content)){
					//包含"."字符则按照包名搜索
					if (content.contains(".")){
						searchUrl = AppConfig.SEARCH_PACKAGE_URL+content+"&search=1&";
					} else {
						searchUrl = AppConfig.SEARCH_KEYWORD_URL+content+"&search=1&";
					}
					
					
					softList.clear();
					
					if (softAdapter != null) {
						softAdapter.notifyDataSetChanged();
					}
					// Inserts the term and reloads historyList so later filtering includes it.
					historyDb.insert(content);
					historyList = historyDb.queryAll();
					page = 0;
					// A short earlier result may have removed the footer, so it is re-added before
					// the new search runs.
					if (appListView.getFooterViewsCount() == 0) {
						appListView.addFooterView(footerView, null, false);
					}
					hideHistory();
					new SearchLoadThread().start();
				}
			}
			break;
		case R.id.et_search: //输入框点击事件
			if (historyList.size() > 0){
				filterHistory(searchEdit.getText().toString());
			}
			break;
			
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the download service still needs initialization, initialize is deferred until
		// initReceiver gets "action_data_init_finish"; otherwise it runs at once.
		if (DownloadService.needsInitialization()) {
			registerReceiver(initReceiver, new IntentFilter(
					"action_data_init_finish"));
			Intent service = new Intent(this, DownloadService.class);
			startService(service);
		} else {
			this.initialize();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// historyDb is null only when initialize never ran; the two receivers registered there are
		// then not registered, so the method returns before unregistering them.
		if (historyDb == null) {
			return;
		}
		historyDb.close();
		if (updateReceiver != null) {
			unregisterReceiver(updateReceiver);
		}
		if (noWifiReceiver != null) {
			unregisterReceiver(noWifiReceiver);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> a, View v, int pos, long arg3) {
		// Guards positions beyond softList and null entries before the detail screen is opened.
		if (null == softList || softList.size() <= pos
				|| null == softList.get(pos)) {
			return;
		}
		Bundle args = new Bundle();
		args.putString("Name", softList.get(pos).getApkName());
		args.putString("apkId",softList.get(pos).getApkId());
		AppUtils.openAppDetail(this, args);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Restarts the first-load animation if the loading view is still showing but its animation
		// has been cleared.
		if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
			if(loadingImage != null && loadingImage.getAnimation() == null){
				loadingImage.startAnimation(AppUtils.createLoadingAnimation());
			}
		}
	}
	
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (softAdapter != null) {
				softAdapter.notifyDataSetChanged();// 通知listview
			}
		}
	};

	/**
	 * Unregisters itself on the first broadcast so initialize runs once per registration.
	 */
	BroadcastReceiver initReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			context.unregisterReceiver(this);
			SearchActivity.this.initialize();
		}
	};

	private BroadcastReceiver noWifiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Toast.makeText(SearchActivity.this, R.string.no_wifi_download,
					Toast.LENGTH_SHORT).show();
		}
	};
	
	/** 滑动监听*/
	private OnScrollListener scrollListener = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			 // IDLE clears the image loader's lock flag; TOUCH_SCROLL and FLING set it.
			 switch (scrollState) {
		        case OnScrollListener.SCROLL_STATE_IDLE://屏幕停止滚动
		        	
		        	if (imageLoader.isPicLoaderLock()){
		        		imageLoader.setPicLoaderLock(false);
		        	}
		        	break;
		        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://正在滚动
		        	
		        	if (!imageLoader.isPicLoaderLock()){
		        		imageLoader.setPicLoaderLock(true);
		        	}
		            break;
		        case OnScrollListener.SCROLL_STATE_FLING://快速滚动
		        	if (!imageLoader.isPicLoaderLock()){
		        		imageLoader.setPicLoaderLock(true);
		        	}
		            break;
		        default:
		            break;
			 }
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
		}
	};
	
	TextWatcher searchWatcher = new TextWatcher() {
		
		// The history list is refiltered only when history exists and the drop-down is not GONE;
		// the search button is hidden while the box is empty.
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			String content = searchEdit.getText().toString();
			if (historyList.size() > 0 && historyListView.getVisibility() != View.GONE){
				filterHistory(content);
			}
			
			if (TextUtils.isEmpty(content)){
				searchButton.setVisibility(View.GONE);
			} else {
				searchButton.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	/**加载软件列表线程*/
	private class SearchLoadThread extends Thread {
		@Override
		public void run() {
			loading = true;
		}
	}
	
	@Override
	public final void onResponse(int head, String url, Map<String, List<String>> requestHead,
			String content, Exception e) {
		// Response codes: 3 no network, 1 success, 4 parameter error, 2 connection failure. Any
		// other code sends only message 102, which hides the first-load view.
		final String s = "get--->" + content;
		loading = false;
		uiHandler.sendEmptyMessage(102);
		if (head == 3) {// 没有联网
			errorMessage = getString(R.string.request_no_network);
			uiHandler.sendMessage(uiHandler.obtainMessage(
					103, Integer.valueOf(2)));
		} else if (head == 1) {// 网络访问成功
			// An empty body shows the no-data error if nothing is listed yet; otherwise it only
			// marks the end of the list (footer state 1).
			if (TextUtils.isEmpty(content)) {// 没数据
				if (softList.size() == 0) {
					errorMessage = getString(R.string.request_no_data);
					uiHandler.sendMessage(uiHandler.obtainMessage(
							103,
							Integer.valueOf(2)));
				} else {
					uiHandler.sendMessage(uiHandler.obtainMessage(
							103,
							Integer.valueOf(1)));
				}
			} else {
				uiHandler.sendMessage(uiHandler.obtainMessage(100, content));
			}
		} else if (head == 4) {
			errorMessage = getString(R.string.request_parameter_err);
			uiHandler.sendMessage(uiHandler.obtainMessage(
					103, Integer.valueOf(2)));
		} else if (head == 2) {
			errorMessage = getString(R.string.request_connect_fail);
			uiHandler.sendMessage(uiHandler.obtainMessage(
					103, Integer.valueOf(2)));
		}
	}
	
	@Override
	protected final void handleMessage(Message msg) {
		switch (msg.what) {
		// Message 102 hides the first-load animation and shows the result list; onResponse sends
		// it before any result message.
		case 102: {// 移除软件列表加载中过场效果
			if (loadingLayout.getVisibility() == View.VISIBLE) {
				loadingImage.setAnimation(null);
				loadingLayout.setVisibility(View.GONE);
			}
			if (appListView.getVisibility() == View.GONE) {
				appListView.setVisibility(View.VISIBLE);
			}
		}
			break;
		case 100: {// 解析软件列表数据
			Gson gson = new Gson();
			try {
				Type type = new TypeToken<List<SoftlistData>>(){}.getType();
				List<SoftlistData> dataList = gson.fromJson((String)msg.obj, type);
				// With pageSize 15: a page of 15 from a search shows load-more (state 0), a page
				// of 15 from the default listing sends no footer message, and a page of 7 marks no
				// more data (state 1).
				if (dataList.size() >= pageSize && !searchUrl.contains(AppConfig.SOFT_LIST_URL)) {
					uiHandler.sendMessage(uiHandler.obtainMessage(
							103,Integer.valueOf(0)));
				} else if (dataList.size() < pageSize) {
					uiHandler.sendMessage(uiHandler.obtainMessage(
							103,Integer.valueOf(1)));
				}
				softList.addAll(dataList);
				// page is incremented after each page that parses; a new search sets it back to 0.
				page++;
				if (softAdapter != null) {
					softAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				errorMessage = getString(R.string.request_data_err);
				uiHandler.sendMessage(uiHandler.obtainMessage(103,
						Integer.valueOf(2)));
				e.printStackTrace();
			}
		}
			break;
		case 103: {// 设置footer显示内容
			// Footer states: 0 load-more, 1 no more data, 2 error with errorMessage. State 1 also
			// removes the footer from the result list.
			switch ((Integer) msg.obj) {
			case 0:
				moreLayout.setVisibility(View.VISIBLE);// 显示加载更多
				progressImage.setAnimation(null);// 去除加载过程中显示的过场效果
				progressLayout.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
				break;
			case 2:// 错误信息
				moreLayout.setVisibility(View.GONE);
				progressImage.setAnimation(null);
				progressLayout.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
				messageText.setText(errorMessage);
				break;
			case 1:// 无更多数据
				moreLayout.setVisibility(View.GONE);
				progressImage.setAnimation(null);
				progressLayout.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
				appListView.removeFooterView(footerView);
				break;
			}
		}
			break;
		}
	}

	@Override
	public final void onRefresh() {
		
	}
	/**
	 * 清除历史记录，弹出确认框时的点击事件
	 */
	OnClickListener confirmListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The clicked view id is matched against the confirm and cancel string resource ids;
			// any other id does nothing.
			int result = v.getId();
			switch(result){
			case R.string.confirm://确认清除
				// Clears the database, reloads historyList (now empty) and refilters, so the
				// drop-down shows no rows before the dialog closes.
				historyDb.clearAll();
				historyList = historyDb.queryAll();
				filterHistory(searchEdit.getText().toString());
				confirmDialog.dismiss();
				break;
			case R.string.cancel://取消清除
				confirmDialog.dismiss();
				break;
			}
		}
	};
}
