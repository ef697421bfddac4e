/*
 * Captures the generic List<CommentModel> type, which erasure would otherwise lose, so
 * AppEvaluationFragment can pass it to PageableListView.load.
 */
package com.mivaro.gamemarket.ui.activity.details;

import com.google.gson.reflect.TypeToken;
import com.mivaro.gamemarket.core.model.CommentModel;

import java.util.List;

final class CommentListTypeToken extends TypeToken<List<CommentModel>> {
	final AppEvaluationFragment fragment;

	CommentListTypeToken(AppEvaluationFragment appevaluationfragment) {
		super();
		fragment = appevaluationfragment;
	}
}
