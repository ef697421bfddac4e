/*
 * Caches the content, date and nickname views of one comment row for CommentAdapter.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.widget.TextView;

/**
 * description：评论列表的用户评论显示 ViewHolder。
 */
final class CommentHolder {
    final CommentAdapter adapter;

    CommentHolder(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    TextView contentView, dateView,nickView;
}
