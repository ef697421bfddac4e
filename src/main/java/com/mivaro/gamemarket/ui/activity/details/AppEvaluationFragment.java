/*
 * Shows the evaluation tab for one app: the app row taken from the "apkinfo" argument, a comment
 * count and a paged comment list loaded from the server. initView creates every view, adapter and
 * request. updateScore therefore only works after initView has run, and refreshComments does
 * nothing until then. CommentCountCallback, PageableListView and AssessClickListener handle the
 * count, the pages and the rate button, reading this fragment's fields directly. The
 * ApkListRefresher registered in initView is released in onDestroy.
 */
package com.mivaro.gamemarket.ui.activity.details;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.broadcast.ApkListRefresher;
import com.mivaro.gamemarket.core.a.a.ApiUrls;
import com.mivaro.gamemarket.ui.BaseFragment;
import com.mivaro.gamemarket.core.framework.annotation.view.ViewInject;
import com.mivaro.gamemarket.core.model.ApkDetailsModel;
import com.mivaro.gamemarket.core.model.CommentModel;
import com.mivaro.gamemarket.ui.adapter.CommentAdapter;
import com.mivaro.gamemarket.ui.adapter.apk.ApkDetailAdapter;
import com.mivaro.gamemarket.ui.widget.PageableListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏评价
 */
@SuppressLint("ValidFragment")
public final class AppEvaluationFragment extends BaseFragment {
	String apkId;// 游戏ID
	String packageName;// apk包名
	ApkDetailsModel apkModel;// 游戏模型

	Context context;

	@ViewInject(id = R.id.detail_soft)
	private ListView softListView;
	@ViewInject(id = R.id.assess_list_constant)
	ViewGroup assessListContainer;// 评论列表容器
	@ViewInject(id = R.id.tv_comment_count)
	TextView commentCountView;// 评论总数
	@ViewInject(id = R.id.assess_bt)
	private Button assessButton;

	private ApkDetailAdapter adapter;
	private List<ApkDetailsModel> apkModels;

	private PageableListView<CommentModel> commentListView;
	private CommentAdapter commentAdapter;
	private String commentUrl;
	private Type commentListType;

	private ApkListRefresher broadcastHelper;

	/**
	 * Takes a Context for direct construction; the no-argument constructor is kept for system
	 * recreation, and the lint check is suppressed because of this extra constructor.
	 */
	public AppEvaluationFragment(Context context) {
		this.context = context;
	}

	public AppEvaluationFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After creation through the no-argument constructor, falls back to the hosting activity.
		if (context == null)
			context = getActivity();
		layoutId = R.layout.activity_app_detail_evaluation;
	}

	/**
	 * 刷新评分
	 */
	public void updateScore(float score) {
		// apkModels holds only the one model added in initView, so this updates that single row
		// before redrawing.
		for (int i = 0; i < apkModels.size(); i++)
			apkModels.get(i).setScore(score);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 刷新评论
	 */
	public void refreshComments(){
		if(commentListView != null){
			// Empties the item list and redraws first, so the old comments do not stay on screen
			// while the first page is fetched again.
			commentListView.getItems().clear();
			commentAdapter.notifyDataSetChanged();
			commentListView.load(commentUrl, commentListType,commentAdapter);
			loadCommentCount();
		}
	}
	
	@Override
	protected void initView() {
		apkModel = (ApkDetailsModel) getArguments().getSerializable("apkinfo");
		packageName = apkModel.getApkPackageName();
		apkId = apkModel.getApkId();

		// ApkDetailAdapter takes a list, so the single model is wrapped in a one-element list that
		// updateScore later edits.
		apkModels = new ArrayList<ApkDetailsModel>();
		apkModels.add(apkModel);
		adapter = new ApkDetailAdapter(getActivity(), apkModels);
		softListView.setAdapter(adapter);
		broadcastHelper = new ApkListRefresher(context, adapter, softListView);
		broadcastHelper.register();

		loadCommentCount();

		commentListView = new PageableListView<CommentModel>(context);
		assessListContainer.addView(commentListView);
		commentListView.hideDivider();
		commentListView.setBackgroundColor(App.getInstance().getResources().getColor(R.color.home_bg_gray));
		// Sizes are density-scaled pixels; at density 2.0 the side padding is 10px and the divider
		// 2px.
		int margin = (int) (5 * App.getDensity());
		commentListView.setPadding(margin, 0, margin, 0);
		commentListView.setItemDividerHeight((int) App.getDensity());

		commentListType = new CommentListTypeToken(this).getType();
		// The adapter is built over the list returned by getItems(), the same list refreshComments
		// clears.
		commentAdapter = new CommentAdapter(context, commentListView.getItems());
		commentUrl = ApiUrls.guestbookUrl(apkId);
		commentListView.load(commentUrl, commentListType,commentAdapter);

		assessButton.setOnClickListener(new AssessClickListener(this));
	}

	/**
	 * 获取游戏评论总数
	 */
	private void loadCommentCount() {
		// The app ID is appended straight to the base URL; the callback fills commentCountView and
		// sets the comment container's visibility.
		String url = ApiUrls.guestbookIntroUrl + apkId;
		framework.get(url, new CommentCountCallback(this));
	}

	@Override
	public void onDestroy() {
		broadcastHelper.unregister();
		super.onDestroy();
	}

}
