package com.mivaro.gamemarket.ui.widget.fancycoverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 封面流适配器：子类只需给出每一项的视图，缩放、透明和倒影由 FancyCoverFlow 绘制。
 */
public abstract class CoverFlowAdapter extends BaseAdapter {

	/**
	 * @param reusableView a view of this adapter to fill again, or null
	 */
	public abstract View getItemView(int position, View reusableView);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView);
	}
}
