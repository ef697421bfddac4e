/*
 * Supplies CoverFlowItem images to a cover-flow widget. getCount and getItem read the list passed
 * in, getItemId is simply the position, and getItemView fills an ImageView with the item's image
 * resource.
 */
package com.mivaro.gamemarket.ui.activity.userCenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.ui.widget.fancycoverflow.CoverFlowAdapter;
import com.mivaro.gamemarket.ui.widget.fancycoverflow.CoverFlowItem;

import java.util.List;

final class GalleryImageAdapter extends CoverFlowAdapter {

	private List<CoverFlowItem> items;
	private LayoutInflater inflater;

	final AlarmClockInsertActiviy activity;

	public GalleryImageAdapter(final AlarmClockInsertActiviy activity,
			Context context, List items) {
		this.activity = activity;
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getItemView(int position, View convertView) {
		// convertView is reused when present, so both it and the item_gallery_image layout root
		// must be ImageViews or this cast throws.
		ImageView imgView = (ImageView) convertView;
		if (imgView == null) {
			imgView = (ImageView) inflater.inflate(
					R.layout.item_gallery_image, null);
		}
		imgView.setImageResource(((CoverFlowItem) items.get(position)).getImageResId());
		imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Size and scaling are set again on every call, reused views included, so each cell ends
		// up 200 by 250 with center-crop.
		imgView.setLayoutParams(new Gallery.LayoutParams(200, 250));
		return imgView;
	}

}
