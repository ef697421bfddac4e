/*
 * Lists topics in a pageable list loaded from the topic list URL, with each row holding several
 * apps. A SpecialListReceiver, registered through BroadcastRegistrar in onCreate and unregistered
 * in onDestroy, calls updateInstallingState. That method walks only the rows currently visible and
 * updates the matching app's installing flag and its cell in place, avoiding a full list redraw.
 */
package com.mivaro.gamemarket.ui.activity.specialTheme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.a.a.ApiUrls;
import com.mivaro.gamemarket.core.framework.FinalFragmentActivity;
import com.mivaro.gamemarket.core.framework.annotation.view.ViewInject;
import com.mivaro.gamemarket.core.framework.download.DownloadTask;
import com.mivaro.gamemarket.core.model.ApkModel;
import com.mivaro.gamemarket.core.model.SubjectModel;
import com.mivaro.gamemarket.ui.adapter.SpecialTopicAdapter;
import com.mivaro.gamemarket.ui.widget.PageableListView;
import com.mivaro.gamemarket.ui.widget.TitleBar;
import com.mivaro.gamemarket.util.BroadcastRegistrar;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 专题列表界面
 */
public class SpecialListActivity extends FinalFragmentActivity {

	@ViewInject(id = R.id.special_title)
	private TitleBar titleBar;

	@ViewInject(id = R.id.special_list_layout)
	private ViewGroup listLayout;
	/** 列表 */
	PageableListView<SubjectModel> listView;
	private Context context;
	/** 适配器 */
	SpecialTopicAdapter adapter;
	/** 标记 */
	private String tag3;
	private BroadcastRegistrar installHelper;


	/**
	 * 广播接收者
	 */
	private BroadcastReceiver receiver = new SpecialListReceiver(this);

	/**
	 * 获取listView中可见的view，更新与请求对应的应用的安装状态
	 */
	static void updateInstallingState(SpecialListActivity activity, DownloadTask request, boolean isInstalling) {
		// A null task, which the receiver can pass, means there is nothing to update.
		if (request == null) {
			return;
		}
		ListView listview = activity.listView.getListView();
		SpecialTopicAdapter adapter = activity.adapter;
		// ListView positions include header rows, so subtracting the header count maps a visible
		// position to an adapter index; for example, with one header and first visible position 0,
		// row 0 becomes index -1 and is skipped.
		int headerViewCount = listview.getHeaderViewsCount();
		int lastVisibleItem = listview.getLastVisiblePosition();
		int firstVisibleItem = listview.getFirstVisiblePosition();
		int count = adapter.getCount();
		for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
			int position = i - headerViewCount;
			// Positions outside the adapter's range, such as headers or footers, are skipped.
			if(position < 0 || position >= count) {
				continue;
			}
			List<ApkModel> apkList = adapter.getSubject(position).getSoftlist();
			// Only the first app with a matching id in each row is updated, then the loop moves on
			// to the next row.
			for (ApkModel apk : apkList) {
				// 当请求的apkId跟界面的apkId一致，更新界面视图
				if (request.getApkInfo().getApkId().equals(apk.getApkId())) {
					apk.setInstalling(isInstalling);
					// getChildAt counts from the first visible row, so i minus firstVisibleItem
					// gives the on-screen child; for visible positions 5 to 9, position 7 is child
					// 2.
					SpecialTopicAdapter.updateApkInGrid(listview.getChildAt(i - firstVisibleItem), apk);
					break;
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special);
		context = this;
		installHelper = new BroadcastRegistrar(context,receiver);
		installHelper.register();

		tag3 = getClass().getSimpleName();
		titleBar.setTitle("专题");
		listView = new PageableListView<SubjectModel>(context);
		listLayout.addView(listView);
		listView.hideDivider();

		// 设置左右留间隙
		int dp1 = (int) (5 * App.getDensity());
		// dp1 is 5 density-scaled pixels; at density 2 it is 10, which gives 20-pixel gaps between
		// rows, side padding of 10 and top padding of 20.
		listView.setItemDividerHeight(dp1 * 2);
		// 参数顺序为left,top,right,bottom
		listView.setPadding(dp1, dp1 * 2, dp1, 0);
		//listview 透明背景
		listView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		Type type = new SpecialListTypeToken(this).getType();
		adapter = new SpecialTopicAdapter(context, listView.getItems());
		// 装载数据到listview上
		String url = ApiUrls.specialListUrl;
		listView.load(url, type, adapter);
	}

	@Override
	public void onDestroy() {
		installHelper.unregister();
		super.onDestroy();
	}

}
