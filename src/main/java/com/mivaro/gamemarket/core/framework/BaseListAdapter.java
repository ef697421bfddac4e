package com.mivaro.gamemarket.core.framework;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器基类
 * 
 * @param <T>
 *            保存要显示的data对象
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	// data list
	protected List<T> items;

	/**
	 * 适配器构造函数
	 * 
	 */
	public BaseListAdapter() {
		items = new ArrayList<T>();
	}

	/**
	 * append the given items
	 * 
	 * @param addItems
	 * @return result
	 */
	public final boolean addItems(final List<? extends T> addItems) {
		// A null list throws NullPointerException. This does not call notifyDataSetChanged, so
		// callers must do that to refresh the view.
		return items.addAll(addItems);
	}

	/**
	 * get item's count
	 * 
	 * @return the count of items
	 */
	@Override
	public int getCount() {
		// Guards against subclasses that set items to null.
		return items == null ? 0 : items.size();
	}

	/**
	 * get item object
	 * 
	 * @param position
	 *            the index of item
	 * @return object
	 */
	@Override
	public T getItem(final int position) {
		return items.get(position);
	}

	/**
	 * get id
	 */
	@Override
	public long getItemId(final int position) {
		// The position doubles as the id, so ids change when items are inserted or removed.
		return position;
	}
}
