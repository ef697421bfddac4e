/*
 * Captures the CommentDetailModel type for Gson when CommentCountCallback parses the comment-count
 * response.
 */
package com.mivaro.gamemarket.ui.activity.details;

import com.google.gson.reflect.TypeToken;
import com.mivaro.gamemarket.core.model.CommentDetailModel;

final class CommentDetailTypeToken extends TypeToken<CommentDetailModel> {
	final CommentCountCallback callback;

	CommentDetailTypeToken(CommentCountCallback commentcountcallback) {
		super();
		callback = commentcountcallback;
	}
}
