/*
 * Shows the paged comment list for one app and a bottom button that either installs the app or
 * opens AdviseActivity to comment. LoadCommentThread fetches a page in the background and the
 * result arrives in onRequestResult, which turns it into uiHandler messages; handleMessage parses
 * the JSON with Gson, appends to comments, advances pageIndex and switches the list footer between
 * load-more, end and error views. The button's role comes from updateSubmitButton, run at creation
 * or after DownloadService reports its data ready. Receivers reload the list on
 * "RefreshCommentList" and listen for data and installed-app changes.
 */
package com.mivaro.gamemarket.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.adapter.CommentAdapter;
import com.mivaro.gamemarket.config.AppConfig;
import com.mivaro.gamemarket.download.DownloadManager;
import com.mivaro.gamemarket.download.DownloadService;
import com.mivaro.gamemarket.download.DownloadTask;
import com.mivaro.gamemarket.entity.DownloadData;
import com.mivaro.gamemarket.http.HttpCallback;
import com.mivaro.gamemarket.http.SessionUtils;
import com.mivaro.gamemarket.json.util.PathUtil;
import com.mivaro.gamemarket.json.bean.CommentData;
import com.mivaro.gamemarket.json.bean.SoftInfoData;
import com.mivaro.gamemarket.util.ApkInstaller;
import com.mivaro.gamemarket.util.AppCacheStore;
import com.mivaro.gamemarket.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 应用程序评论列表
 *
 */
public class CommentListActivity extends BaseActivity implements View.OnClickListener, HttpCallback {

    //加载数据相关的内容
    private static final int LOAD_LIST_COMPLETE = 100; // 加载列表完成
    private static final int LOAD_LIST_NOTE = 101; // 通知列表更新
    private static final int LOAD_LIST_FINISH = 102; // 完成加载
    private static final int LOAD_LIST_FOOTER = 103; // 通知尾视图更新
    private static final int LOAD_LIST_SHOW = 104;
    private static final int LOAD_LIST_SHOW_DELAY = 105;

    //尾视图状态
    private static final int FOOTER_STATE_LOAD = 0;
    /**
     * Footer states carried as msg.obj of LOAD_LIST_FOOTER; the end state also removes the footer
     * from the list.
     */
    private static final int FOOTER_STATE_END = 1;
    private static final int FOOTER_STATE_ERROR = 2;

    //Button的状态
    private final int stateInstall = 200; //安装应用，发表评论
    /**
     * Roles of the bottom button, chosen in updateSubmitButton; buttonState holds one of them and
     * onClick acts on it.
     */
    private final int stateDownloading = 201; // 正在下载，稍候评论
    private final int stateComment = 202; // 发表评论
    
    /**
     * Set just before an error footer message is posted, then shown by that message in errorText.
     */
    private String errorMessage = "";

    //获取评论列表相关的内容
    private String requestTag; //请求url的标识
    private LayoutInflater inflater; // 用于动态加载视图的系统服务对象
    private SoftInfoData softInfo = null; //下载的应用对象
    /**
     * Base URL for this app's comments, ending in "&" so further query parameters can follow.
     */
    String commentUrl;
    private AppChangeReceiver actionReceiver;
    DataInitReceiver initReceiver;
    private RefreshReceiver refreshReceiver;
    /**
     * Starts equal to stateInstall, so the button acts as install until updateSubmitButton runs,
     * and stays so if softInfo is null.
     */
    private int buttonState = 200; //记录现在button的状态，默认状态为安装应用，发表评论
    //显示评论列表
    Context context;
    private Button backButton;
    LinearLayout loadingLayout;
    ImageView loadingImage;
    private ListView listView;
    List<CommentData> comments;
    CommentAdapter adapter; // 列表适配器
    
    //list列表的footer对象
    private View footerView; // 获取尾视图对象
    LinearLayout loadMoreLayout;
    private Button loadMoreButton;
    private LinearLayout progressLayout;
    private ImageView progressImage;
    private LinearLayout endLayout;
    private RelativeLayout errorLayout;
    private TextView errorText;
    private Button refreshButton;

    //用于分页加载更多，默认情况下，为第0页
    int pageIndex = 0; // 默认页索引为0
    /**
     * Also the threshold for whether more pages may exist: a full page of 15 keeps the load-more
     * footer.
     */
    int pageSize = 15; // 默认每页显示15条
    boolean loading = false; // 当前是否正在加载数据
    private boolean firstLoad = true;

    //提交评论处理
    private Button submitButton;

    /**
     * 构建分页请求参数
     * 
     * @return 分页请求参数
     */
    public static String buildPageParams(int pageIndex, int pageSize) {
        // Example: buildPageParams(2, 15) returns "page=2&limit=15".
        return "page=" + pageIndex + "&limit=" + pageSize;
    }

    // 重置分页索引
    static void resetPageIndex(CommentListActivity activity) {
        activity.pageIndex = 0;
    }

    @Override
    public final void onRequestResult(int what, String requestTag, Map<String, List<String>> headers, String result, Exception exception) {
        // Responses tagged with requestTag act only on code 1: a non-empty body is posted as
        // LOAD_LIST_SHOW_DELAY, an empty one just hides the loading view.
        if (requestTag.equals(this.requestTag)) {
            if (what == 1) {
                if (!result.equals("")) {
                    uiHandler.sendMessage(uiHandler.obtainMessage(LOAD_LIST_SHOW_DELAY, result));
                } else {
                    uiHandler.sendEmptyMessage(LOAD_LIST_FINISH);
                }
            }
        } else {
            //加载列表完成，准备解析数据
            uiHandler.sendEmptyMessage(LOAD_LIST_FINISH);
            // Every other response first hides the full-screen loading view, then maps its code: 3
            // no network, 1 success, 4 parameter error, 2 connection failure; other codes leave
            // the footer as it is.
            if (what == 3) {
                errorMessage = getString(R.string.request_no_network);
                uiHandler.sendMessage(uiHandler.obtainMessage(LOAD_LIST_FOOTER, FOOTER_STATE_ERROR));
            } else if (what == 1) {
                // An empty body means no more comments: with none loaded yet it shows the no-data
                // error, otherwise the end of the list.
                if (result.equals("")) {
                    // 获取的数据为空
                    if (comments.size() == 0) {
                        errorMessage = getString(R.string.request_no_data);
                        uiHandler.sendMessage(uiHandler.obtainMessage(LOAD_LIST_FOOTER, FOOTER_STATE_ERROR));
                    } else {
                        uiHandler.sendMessage(uiHandler.obtainMessage(LOAD_LIST_FOOTER, FOOTER_STATE_END));
                    }
                } else {
                    uiHandler.sendMessage(uiHandler.obtainMessage(LOAD_LIST_COMPLETE, result));
                }
            } else if (what == 4) {
                errorMessage = getString(R.string.request_parameter_err);
                uiHandler.sendMessage(uiHandler.obtainMessage(LOAD_LIST_FOOTER, FOOTER_STATE_ERROR));
            } else if (what == 2) {
                errorMessage = getString(R.string.request_connect_fail);
                uiHandler.sendMessage(uiHandler.obtainMessage(LOAD_LIST_FOOTER, FOOTER_STATE_ERROR));
                exception.printStackTrace();
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void handleMessage(Message msg) {
        switch (msg.what) {
            case LOAD_LIST_COMPLETE: // 加载列表数据完成
                final Gson gson = new Gson();
                try {
                    Type listType = new CommentListType(this).getType();
                    List<CommentData> newComments = gson.fromJson((String) msg.obj, listType);
                    // With pageSize 15, a reply of 15 items keeps the load-more button, while 7
                    // items show the end state and remove the footer.
                    if (newComments.size() >= pageSize) {
                        uiHandler.sendMessage(uiHandler.obtainMessage(LOAD_LIST_FOOTER, FOOTER_STATE_LOAD));
                    } else if (newComments.size() < pageSize) {
                        uiHandler.sendMessage(uiHandler.obtainMessage(LOAD_LIST_FOOTER, FOOTER_STATE_END));
                    }
                    // Appended, not replaced, so earlier pages stay in the list.
                    comments.addAll(newComments);
                    // 叠加分页索引
                    pageIndex++;

                    uiHandler.sendEmptyMessage(LOAD_LIST_NOTE);
                } catch (Exception e) {
                    errorMessage = getString(R.string.request_data_err);
                    uiHandler.sendMessage(uiHandler.obtainMessage(LOAD_LIST_FOOTER, FOOTER_STATE_ERROR));
                    e.printStackTrace();
                }
                break;
            case LOAD_LIST_FINISH: // 加载数据完成
                // Hides the first-load view only once; later page loads use the footer progress
                // instead.
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    loadingImage.setAnimation(null);
                    loadingLayout.setVisibility(View.GONE);
                }
                break;
            case LOAD_LIST_NOTE: // 刷新列表
                adapter.notifyDataSetChanged();
                break;
            case LOAD_LIST_FOOTER: // 尾视图状态
                switch ((Integer) msg.obj) {
                    case FOOTER_STATE_LOAD:
                        loadMoreLayout.setVisibility(View.VISIBLE);
                        progressImage.setAnimation(null);
                        progressLayout.setVisibility(View.GONE);
                        endLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                        break;
                    case FOOTER_STATE_END:
                        loadMoreLayout.setVisibility(View.GONE);
                        progressImage.setAnimation(null);
                        progressLayout.setVisibility(View.GONE);
                        endLayout.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                        // Once removed, the footer no longer appears even if later messages change
                        // its views.
                        listView.removeFooterView(footerView); // 移除尾视图
                        break;
                    case FOOTER_STATE_ERROR:
                        loadMoreLayout.setVisibility(View.GONE);
                        progressImage.setAnimation(null);
                        progressLayout.setVisibility(View.GONE);
                        endLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                        errorText.setText(errorMessage);
                        break;
                }
                break;
        }
    }

    @Override
    public final void onRefresh() {
    }

    /**
     * 点击事件监听器
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // 评论
            case R.id.submit:
                // In comment mode the app's id and full info go in the same extras keys
                // AdviseActivity reads.
                if (buttonState == stateComment) { // 发表评论
                    Intent adviseIntent = new Intent(this, AdviseActivity.class); //跳转至意见建议，也就是评论页面
                    Bundle adviseBundle = new Bundle();
                    adviseBundle.putString("apkId", softInfo.getApkId());
                    adviseBundle.putSerializable("softInfoData", softInfo);
                    adviseIntent.putExtras(adviseBundle);
                    startActivity(adviseIntent);
                } else if (buttonState == stateInstall && softInfo != null) { //安装应用

                    String apkId = softInfo.getApkId();
                    DownloadManager downloadManager = DownloadService.getDownloadStore();
                    // A missing apkId is looked up as -1. Only when the task state is 5 and the
                    // saved file exists is the file handed to ApkInstaller; otherwise a new
                    // download is requested.
                    int apkState = downloadManager.getTaskState(Integer.parseInt(apkId == null ? "-1" : apkId));
                    File apkFile = new File(
                                            downloadManager.getSavePath(Integer.parseInt(apkId == null ? "-1" : apkId)),
                                            downloadManager.getFileName(Integer.parseInt(apkId == null ? "-1" : apkId)));
                    if (apkState == 5 && apkFile.exists()) {
                        ApkInstaller.install(context, apkFile);
                    } else {
                        DownloadData downloadData = new DownloadData();
                        downloadData.setApkId(Integer.parseInt(softInfo.getApkId()));
                        downloadData.setApkName(softInfo.getApkName()); // apk名称
                        downloadData.setDownloadUrl(softInfo.getApkDownloadPath());// 下载路径
                        downloadData.setVersionName(softInfo.getVersionName());// 版本名称
                        downloadData.setVersionCode((int) (softInfo.getVersionCode()));
                        downloadData.setPackageName(softInfo.getPackageName()); // 包名


                        // The icon path is the app's icon directory plus the file name taken from
                        // the logo path.
                        downloadData.setIconPath(PathUtil.getIconDir(context) + "/"
                                                     + PathUtil.getFileName(softInfo.getApkLogoPath()));
                        SessionUtils.recordDownload(context, downloadData.getApkId() + "");
                        Intent intent = new Intent(context, DownloadService.class);
                        Bundle bundleInfo = new Bundle();
                        bundleInfo.putSerializable("downloadData", downloadData);
                        bundleInfo.putInt("download_operation", 100);
                        intent.putExtras(bundleInfo);
                        // The download request reaches DownloadService as a serialized
                        // DownloadData in the intent extras.
                        context.startService(intent);
                        uiHandler.sendEmptyMessageDelayed(LOAD_LIST_SHOW, 100);
                    }
                }
                break;
            // 加载更多
            case R.id.btn_loadmore:
                loadMore();
                break;

            // 刷新列表
            case R.id.btn_refresh:
                // Retry after an error: hides the error, shows the footer spinner and requests the
                // same pageIndex again.
                errorLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                progressImage
                             .startAnimation(AppUtils.loadingAnimation());
                new LoadCommentThread(this, (byte) 0).start(); // 重新加载
                break;

            // 返回
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Activity创建时调用
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Without extras softInfo and commentUrl stay null; the problem is only printed.
        if (bundle != null) {
            softInfo = (SoftInfoData) bundle.getSerializable("softInfoData");
            commentUrl = AppConfig.commentListUrl + softInfo.getApkId() + "&";
        } else {
            System.err.println("not softInfoData");
        }
        context = this;
        setContentView(R.layout.commentlist_activity_layout);
        this.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 获取系统服务对象
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        loadingImage = (ImageView) findViewById(R.id.iv_load);
        listView = (ListView) findViewById(R.id.lv_comment);
        // Inflated once; it holds the load-more, progress, end and error views that the footer
        // states switch between.
        footerView = inflater.inflate(R.layout.software_list_footer, null);
        loadMoreLayout = (LinearLayout) footerView.findViewById(R.id.layout1);
        loadMoreButton = (Button) footerView.findViewById(R.id.btn_loadmore);
        submitButton = (Button) findViewById(R.id.submit);
        progressLayout = (LinearLayout) footerView.findViewById(R.id.layout2);
        progressImage = (ImageView) footerView.findViewById(R.id.iv_progress);
        endLayout = (LinearLayout) footerView.findViewById(R.id.layout3);
        errorLayout = (RelativeLayout) footerView.findViewById(R.id.layout4);
        errorText = (TextView) footerView.findViewById(R.id.tv_message_text);
        refreshButton = (Button) footerView.findViewById(R.id.btn_refresh);
        loadingImage
                    .startAnimation(AppUtils.loadingAnimation());
        
        // This is the list handed to the adapter; LOAD_LIST_COMPLETE appends to it and then posts
        // LOAD_LIST_NOTE so the adapter is notified.
        comments = new ArrayList<CommentData>(); //适配器的数据源列表
        adapter = new CommentAdapter(this, comments);
        listView.setAdapter(adapter); //设置评论适配器
        listView.addFooterView(footerView); //添加ListView的底部视图
        listView.setOnScrollListener(scrollListener);
        // 注册点击事件监听器
        submitButton.setOnClickListener(this);
        loadMoreButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        
        //注册消息监听器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_update_all_data"); //重新更新apkData
        intentFilter.addAction("action_installed_app_change"); //已经安装的应用被改变
        actionReceiver = new AppChangeReceiver(this, (byte) 0);
        registerReceiver(actionReceiver, intentFilter);
        
        //刷新列表
        IntentFilter refreshFilter = new IntentFilter("RefreshCommentList");
        // Reloads when AdviseActivity broadcasts RefreshCommentList after a successful submission.
        refreshReceiver = new RefreshReceiver(this, (byte) 0);
        registerReceiver(refreshReceiver, refreshFilter);
        
        //更新按钮状态
        if (DownloadService.needsDataInit()) {
            initReceiver = new DataInitReceiver(this, (byte) 0);
            IntentFilter initFilter = new IntentFilter("action_data_init_finish");
            registerReceiver(initReceiver, initFilter);
            Intent intent = new Intent(context, DownloadService.class);
            startService(intent);
        } else {
            updateSubmitButton();
        }
        // The first page is requested at once, independent of the button state.
        new LoadCommentThread(this, (byte) 0).start(); // 加载评论列表
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //页面销毁的时候，注销消息监听器
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
    }
    
    //进入页面统计
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Restarts the loading animation if the first-load view is still showing but has no
        // animation running.
        if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE && loadingImage != null) {
            if (loadingImage.getAnimation() == null) {
                loadingImage.startAnimation(AppUtils.loadingAnimation());
            }
        }
    }

    //进入页面统计
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    //滚动监听器
    private AbsListView.OnScrollListener scrollListener = new CommentScrollListener(this);

    final void updateSubmitButton() {
        if (softInfo != null) {
            // Installed apps get the comment role; otherwise a download task in state 1, 2 or 3
            // disables the button as downloading, and any other case offers install.
            if (AppCacheStore.findInstalled(context, softInfo.getPackageName()) == null) {// 未安装该apk
                String apkId = softInfo.getApkId();
                Map<?, ?> map = DownloadService.getDownloadTasks();
                // A missing apkId is looked up as -1.
                DownloadTask task = (DownloadTask) map.get(Integer.parseInt(apkId == null ? "-1" : apkId));
                if (task != null && (task.getState() == 2
                        || task.getState() == 1
                        || task.getState() == 3)) {
                    submitButton.setText("\u6b63\u5728\u4e0b\u8f7d\uff0c\u7a0d\u5019\u8bc4\u8bba");
                    submitButton.setEnabled(false);
                    submitButton.setBackgroundResource(R.drawable.btn_bottom_one_click);
                    buttonState = stateDownloading;
                } else {
                    submitButton.setText("\u5b89\u88c5\u5e94\u7528\uff0c\u53d1\u8868\u8bc4\u8bba");
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundResource(R.drawable.btn_bottom_one);
                    buttonState = stateInstall;
                }
            } else {
                submitButton.setText("\u53d1\u8868\u8bc4\u8bba");
                submitButton.setEnabled(true);
                submitButton.setBackgroundResource(R.drawable.btn_bottom_one);
                buttonState = stateComment;
            }
        }
    }

    /**
     * Requests the page at pageIndex, which handleMessage already advanced after the previous
     * page.
     */
    final void loadMore() {
        loadMoreLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        progressImage.startAnimation(AppUtils.loadingAnimation());
        new LoadCommentThread(this, (byte) 0).start();
    }
}
