/*
 * Lists hot search keywords as text rows. Each row is inflated once, its keyword view is cached in
 * a SearchHotHolder tag, and the row's text is set from the keyword list on every bind.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.gamemarket.R;

import java.util.List;

/**
 * description：热门搜索词适配器
 */
public final class SearchHotAdapter extends BaseAdapter {
    private List<String> keywords;
    private Context context;

    public SearchHotAdapter(Context context, List<String> keywords) {
        this.keywords = keywords;
        this.context = context;
    }

    @Override
    public int getCount() {
        return keywords.size();
    }

    /**
     * Always returns null and getItemId always 0, so a keyword can only be read from the list
     * passed to the constructor.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchHotHolder holder;
        // New rows are inflated with no parent, and a recycled row reuses the cached holder.
        if (convertView == null) {
            holder = new SearchHotHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_search_hot, null);
            holder.keywordView = (TextView) convertView
                    .findViewById(R.id.tv_keyword_hot);
            convertView.setTag(holder);
        } else {
            holder = (SearchHotHolder) convertView.getTag();
        }
        // The keywords list must hold an entry at every position up to getCount.
        holder.keywordView.setText(keywords.get(position));
        return convertView;
    }

}
