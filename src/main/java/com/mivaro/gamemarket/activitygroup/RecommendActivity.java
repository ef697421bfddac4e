/*
 * Shows a grid of recommended games inside a scroll view and pages them in from the server. A
 * RecommendLoadTask is started on creation, from the load-more button and from the retry button.
 * Its result arrives in onRequestResult, which sets flags and the error text and posts messages to
 * the inherited handler. handleMessage then does the view work: it parses each JSON page, appends
 * it to dataList and switches the footer between load-more, progress, no-more and error panels.
 * The grid's height is set by hand from its measured items, and a ScrollEventListener is attached
 * to the scroll view.
 */
package com.mivaro.gamemarket.activitygroup;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.adapter.SoftwareListAdapter;
import com.mivaro.gamemarket.http.HttpCallback;
import com.mivaro.gamemarket.json.bean.SoftlistData;
import com.mivaro.gamemarket.util.AppUtils;
import com.mivaro.gamemarket.util.ImageLoader;
import com.mivaro.gamemarket.view.ControlableScrollView;
import com.mivaro.gamemarket.view.ScrollEndListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 游戏推荐界面
 */

public class RecommendActivity extends BaseActivityGroup implements View.OnClickListener,
        AdapterView.OnItemClickListener, HttpCallback {
    private ControlableScrollView scrollView;
    private GridView softwareGrid;
    private LinearLayout loadingLayout;
    private ImageView loadImage;
    private TextView loadText;
    LinearLayout footerContainer;

    private View footerView;
    LinearLayout loadMoreLayout;
    private Button loadMoreButton;

    private LinearLayout progressLayout;
    private ImageView progressImage;
    private LinearLayout noMoreLayout;
    private RelativeLayout errorLayout;
    private TextView messageText;
    private Button refreshButton;

    private List<SoftlistData> dataList;
    private SoftwareListAdapter adapter;
    private ImageLoader imageCache;
    /**
     * Default only until onCreate replaces it with the display density; it scales the gaps between
     * grid rows.
     */
    private float density = 1.5f;
    Context context;

    /**
     * Set just before a 103/2 message is posted, and shown in the footer's error text when that
     * message is handled.
     */
    private String errorMessage = "";

    // 加载过程
    int page = 0;
    int pageSize = 16;
    boolean loading = false;
    boolean noMore = false;

    // 拼装HTTPGET参数
    public static String buildPageParams(int page, int size) {
        // For example, buildPageParams(2, 16) returns "page=2&limit=16".
        return new StringBuilder("page=").append(page).append("&limit=").append(size).toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        DisplayMetrics metric = getResources().getDisplayMetrics();
        // Read before initView and initData so that the first adjustGridHeight call already uses
        // the real density.
        density = metric.density;

        initView();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // If the first-load panel is still showing but its spinner has no animation, the animation
        // and the tip text are started again.
        if (loadingLayout != null) {
            if (loadingLayout.getVisibility() == View.VISIBLE) {
                if (loadImage != null && loadImage.getAnimation() == null) {
                    loadImage.startAnimation(AppUtils.getLoadingAnimation());
                    loadText.setText(AppUtils.getLoadingTip());
                }
            }

        }

        // Recomputes the grid height from the current adapter contents each time the screen
        // returns.
        adjustGridHeight(softwareGrid);
    }

    private ScrollEndListener scrollListener = new ScrollEventListener(this);

    /**
     * The background is transparent for an empty list and gridview_bg otherwise; the height is
     * changed only when an adapter is attached.
     */
    private void adjustGridHeight(GridView gridView) {
        if (dataList == null || dataList.size() == 0) {
            gridView.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {

            gridView.setBackgroundColor(getResources().getColor(R.color.gridview_bg));
        }
        int totalHeight = 0;
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Two columns are assumed, so rows = count / 2 rounded up; 5 items give 3 rows.
        int count = adapter.getCount();
        int row = 0;
        if (count % 2 == 0) {
            row = count / 2;
        } else {
            row = count / 2 + 1;
        }
        for (int i = 0; i < row; i++) {
            // Measures only the first item of each row (positions 0, 2, 4, ...) with unspecified
            // constraints and takes that as the row's height.
            View listItem = adapter.getView(i * 2, null, gridView);
            listItem.measure(0, 0); // 计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计各行的总高度
        }

        ViewGroup.LayoutParams params1 = gridView.getLayoutParams();
        // Adds 1.5 dp for each gap between rows; with 3 rows and density 2.0 that adds 1.5 * 2 * 2
        // = 6 px.
        params1.height = totalHeight + (int) (1.5 * density * (row - 1)); // 设置GridView的总高度
        gridView.setLayoutParams(params1);
    }

    final void loadMore() {

        // Replaces the footer's load-more button with the spinning progress panel before the
        // request starts.
        loadMoreLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        progressImage.startAnimation(AppUtils.getLoadingAnimation());

        new RecommendLoadTask(this).start();
    }

    @Override
    public void onClick(View v) {
        // Both buttons belong to the inflated footer: load-more asks for the next page, and
        // refresh retries after an error.
        switch (v.getId()) {
            case R.id.btn_loadmore:
                loadMore();
                break;

            case R.id.btn_refresh:
                // Retry hides the error panel, shows progress and starts a new load task in the
                // same way as loadMore.
                errorLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                progressImage.startAnimation(AppUtils.getLoadingAnimation());
                dataList.size();
                new RecommendLoadTask(this).start();

                break;

            default:
                break;
        }
    }

    @Override
    protected final void initData() {
        // The adapter holds this same list, so a later addAll followed by notifyDataSetChanged
        // updates the grid without creating a new adapter.
        dataList = new ArrayList<SoftlistData>();
        imageCache = new ImageLoader(this, 1);
        adapter = new SoftwareListAdapter(this, dataList, imageCache);
        softwareGrid.setAdapter(adapter);

        softwareGrid.setOnItemClickListener(this);

        adjustGridHeight(softwareGrid);

        // The list was created empty just above, so the first page is always requested on
        // creation.
        if (dataList.size() == 0) {
            new RecommendLoadTask(this).start();
        }

    }

    @Override
    protected final void handleMessage(Message msg) {
        // Codes: 100 carries a JSON page, 102 ends the first-load panel, and 103 sets the footer
        // by its Integer obj (0 more available, 1 no more, 2 error, 3 footer position).
        switch (msg.what) {
            case 100:

                Gson gson = new Gson();
                try {
                    Type type = new TypeToken<List<SoftlistData>>() {
                    }.getType();
                    // The body has to be a JSON array of SoftlistData; a parse error or a null
                    // result throws and is caught below, which shows the request_data_err text.
                    List<SoftlistData> addList = gson.fromJson((String) msg.obj, type);
                    // A full page of 16 or more items keeps the load-more button; a shorter page,
                    // for example 10 items, sets noMore and shows the no-more panel.
                    if (addList.size() >= pageSize) {
                        handler.sendMessage(handler.obtainMessage(103, 0));
                    } else if (addList.size() < pageSize) {
                        noMore = true;
                        handler.sendMessage(handler.obtainMessage(103, 1));
                    }

                    dataList.addAll(addList);
                    page++;
                    adapter.notifyDataSetChanged();
                    adjustGridHeight(softwareGrid);
                    footerContainer.setVisibility(View.GONE);

                } catch (Exception e) {
                    errorMessage = getString(R.string.request_data_err);
                    handler.sendMessage(handler.obtainMessage(103, 2));
                    e.printStackTrace();
                }

                break;

            case 102:
                // Hides the first-load panel and reveals the grid; because of the visibility
                // checks, 102 can safely arrive after every result.
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    loadImage.setAnimation(null);
                    loadingLayout.setVisibility(View.GONE);
                }
                if (softwareGrid.getVisibility() == View.GONE) {
                    softwareGrid.setVisibility(View.VISIBLE);
                }
                break;

            case 103:
                switch ((Integer) msg.obj) {
                    case 0:
                        loadMoreLayout.setVisibility(View.VISIBLE);
                        progressImage.setAnimation(null);
                        progressLayout.setVisibility(View.GONE);
                        noMoreLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);

                        break;

                    // Also hides the whole footer, so no further load can be started from it.
                    case 1:
                        loadMoreLayout.setVisibility(View.GONE);
                        progressImage.setAnimation(null);
                        progressLayout.setVisibility(View.GONE);
                        noMoreLayout.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                        footerContainer.setVisibility(View.GONE);
                        footerView.setVisibility(View.GONE);
                        break;

                    // Shows the retry panel with whichever errorMessage was set last.
                    case 2:
                        loadMoreLayout.setVisibility(View.GONE);
                        progressImage.setAnimation(null);
                        progressLayout.setVisibility(View.GONE);
                        noMoreLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                        messageText.setText(errorMessage);
                        break;

                    case 3:

                        // With an empty list the footer is pinned to the top of its parent,
                        // otherwise to the bottom; since RelativeLayout params are used,
                        // footerContainer's parent must be a RelativeLayout.
                        if (dataList.size() == 0) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            footerContainer.setLayoutParams(params);

                        } else {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            footerContainer.setLayoutParams(params);
                        }

                        break;

                    default:
                        break;
                }
            default:
                break;
        }
    }

    @Override
    protected final void initView() {
        setContentView(R.layout.recommend_activity_layout);

        scrollView = ((ControlableScrollView) findViewById(R.id.control_sv));
        softwareGrid = ((GridView) findViewById(R.id.gv_software));
        loadingLayout = ((LinearLayout) findViewById(R.id.ll_loading));
        loadImage = ((ImageView) findViewById(R.id.iv_load));
        loadText = ((TextView) findViewById(R.id.tx_load));

        footerContainer = ((LinearLayout) findViewById(R.id.footer_container));
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is inflated on its own and added into footerContainer, so its panels are
        // looked up on footerView and not on the activity.
        footerView = layoutInflater.inflate(R.layout.software_list_footer, null);
        loadMoreLayout = (LinearLayout) footerView.findViewById(R.id.layout1);
        loadMoreButton = (Button) footerView.findViewById(R.id.btn_loadmore);

        progressLayout = (LinearLayout) footerView.findViewById(R.id.layout2);
        progressImage = (ImageView) footerView.findViewById(R.id.iv_progress);

        noMoreLayout = (LinearLayout) footerView.findViewById(R.id.layout3);
        errorLayout = (RelativeLayout) footerView.findViewById(R.id.layout4);
        messageText = (TextView) footerView.findViewById(R.id.tv_message_text);
        refreshButton = (Button) footerView.findViewById(R.id.btn_refresh);

        loadMoreButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        footerView.setLayoutParams(params);
        footerContainer.addView(footerView);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // scrollListener is a field initialiser, so it is already set before onCreate reaches this
        // line.
        scrollView.setScrollEndListener(scrollListener);
    }

    @Override
    public final void onRequestResult(int result_code, String result, Map<String, List<String>> responseHeader,
            String succ_msg, Exception exception) {
        // Every result follows the same steps: clear loading, post 102 to end the first-load
        // panel, post the result-specific message, and finally post 103/3 to place the footer.
        loading = false;
        handler.sendEmptyMessage(102);
        // Codes 3, 4 and 2 post an error (request_no_network, request_parameter_err,
        // request_connect_fail), and code 1 carries a reply body; any other code posts only 102
        // and 103/3.
        if (result_code == 3) {
            errorMessage = getString(R.string.request_no_network);
            handler.sendMessage(handler.obtainMessage(103, 2));
        } else if (result_code == 1) {
            if (succ_msg.equals("")) {
                // 处理至此时返回给表现层的是后台返回的正文，为空表明无数据，即需要“已加载至最底部”布局
                // 如果此时原本表现就需要再请求数据，则表现为错误，需要提醒“请求失败”
                if (dataList.size() == 0) {
                    errorMessage = getString(R.string.request_no_data);
                    handler.sendMessage(handler.obtainMessage(103, 2));
                } else {
                    handler.sendMessage(handler.obtainMessage(103, 1));
                }
            } else {
                // The raw body is passed as msg.obj so that it is parsed in handleMessage.
                handler.sendMessage(handler.obtainMessage(100, succ_msg));
            }

        } else if (result_code == 4) {
            errorMessage = getString(R.string.request_parameter_err);
            handler.sendMessage(handler.obtainMessage(103, 2));
        } else if (result_code == 2) {
            errorMessage = getString(R.string.request_connect_fail);
            handler.sendMessage(handler.obtainMessage(103, 2));
            // For code 2 the exception must not be null, or this call throws.
            exception.printStackTrace();
        }
        handler.sendMessage(handler.obtainMessage(103, 3));

    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

        // Ignores positions beyond the loaded list and null entries; otherwise it opens the detail
        // screen with the game's name and id in a Bundle.
        if (dataList != null && dataList.size() > position) {
            if (dataList.get(position) != null) {
                Bundle bunlde = new Bundle();
                bunlde.putString("Name", dataList.get(position).getApkName());
                bunlde.putString("apkId", dataList.get(position).getApkId());
                AppUtils.openDetail(RecommendActivity.this, bunlde);
            }
        }
    }

}
