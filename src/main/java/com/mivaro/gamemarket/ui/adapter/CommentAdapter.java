/*
 * Shows user comments as list rows with content, formatted time and nickname. Each new row is
 * inflated once and its three text views are cached in a CommentHolder kept as the row's tag;
 * recycled rows reuse that holder.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.model.CommentModel;

import java.util.List;

/**
 * description：评论列表的适配器
 */
public final class CommentAdapter extends BaseAdapter {
    private Context context;
    private List<CommentModel> comments;

    /**
     * @param context  上下文环境
     * @param comments 数据
     */
    public CommentAdapter(Context context, List<CommentModel> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        // comments must be non-null; an empty list just produces no rows.
        return this.comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentHolder holder;
        // Only a fresh row is inflated and searched; a recycled row returns its holder from the
        // tag.
        if (null == convertView) {
            holder = new CommentHolder(this);
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_assess, null);

            holder.contentView = (TextView) convertView.findViewById(R.id.tv_comment_content);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_item_date);
            holder.nickView = (TextView) convertView.findViewById(R.id.tv_nickName);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }
        CommentModel comment = comments.get(position);
        holder.contentView.setText(comment.getContent());
        // The comment time is scaled by 1000 into milliseconds, and the L suffix keeps the product
        // in long arithmetic. For example 1,500,000,000 seconds becomes 1,500,000,000,000 ms,
        // which is past the int range.
        holder.dateView.setText(DateFormat.format("yyyy年MM月dd日 kk:mm",
                comment.getCommentTime() * 1000L));
        holder.nickView.setText(comment.getUserName());
        return convertView;
    }

}
