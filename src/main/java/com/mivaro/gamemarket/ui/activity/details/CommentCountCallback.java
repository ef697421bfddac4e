/*
 * Handles the comment-count response for AppEvaluationFragment. A parsed count above zero shows
 * "all comments (N)" text and makes the comment container visible. Any other result, including a
 * request failure, shows the no-comments text and sets the container INVISIBLE, which keeps its
 * space in the layout.
 */
package com.mivaro.gamemarket.ui.activity.details;

import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.mivaro.gamemarket.core.framework.http.RequestCallback;
import com.mivaro.gamemarket.core.model.CommentDetailModel;

/**
 *获取评论数量Callback
 */
final class CommentCountCallback extends RequestCallback {
	final AppEvaluationFragment fragment;

	CommentCountCallback(AppEvaluationFragment appevaluationfragment) {
		super();
		fragment = appevaluationfragment;
	}

	@Override
	public void onSuccess(Object obj) {
		String json = (String) obj;
		super.onSuccess(json);
		Gson gson = new Gson();
		CommentDetailModel model = gson.fromJson(json,new CommentDetailTypeToken(this).getType());
		String count = model != null ? model.getCount() : null;
		// For example, a count of "12" produces "全部评论(12条)".
		if ((model != null && Integer.parseInt(count) > 0)) {
			fragment.commentCountView.setText("全部评论(" + count + "条)");
			fragment.assessListContainer.setVisibility(View.VISIBLE);
		} else {
			fragment.commentCountView.setText("目前还没有评论哦！");
			fragment.assessListContainer.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onFailure(Throwable error, int responseCode, String message) {
		fragment.commentCountView.setText("目前还没有评论哦！");
		fragment.assessListContainer.setVisibility(View.INVISIBLE);
		Log.d("游戏详情", "评论总数获取异常");
	}
}
