/*
 * Binds a list of gift models to ListView rows, one row per list element, and recycles row views
 * through a GiftViewHolder stored in each view's tag. The constructor prepares the inflater, the
 * shared image loader and one set of display options that every icon request reuses. getView then
 * fills in the icon, name, intro, remaining count and remaining days for the gift at that
 * position. The operation button in each row becomes a fixed, non-clickable arrow rather than an
 * action. The adapter reads the caller's list directly, so changes to that list appear once
 * notifyDataSetChanged is called.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.framework.ImageLoaderManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mivaro.gamemarket.core.model.MyGiftModel.Data.MyGiftInfoModel;
import com.mivaro.gamemarket.ui.widget.operationButton.ButtonState;
import com.mivaro.gamemarket.ui.widget.operationButton.OperationButton;
import com.mivaro.gamemarket.ui.widget.operationButton.style.TextOperationView;
import com.mivaro.gamemarket.util.CommonUtils;

import java.util.List;

public final class GiftHallAdapter extends BaseAdapter {
	
    /** 页面上下文 */
	private Context context;
    /** 现有礼品游戏列表 */
	private List<MyGiftInfoModel> gifts;
    /** 布局控制类对象 */
	private LayoutInflater 	inflater;
	/** 图片加载控制对象 */
	private ImageLoaderManager 	imageLoader;
	/** 加载图片使用参数对象 */
	private DisplayImageOptions imageOptions;
	
	/**
	 * 新建礼品大厅适配器
	 * @param context 页面上下文
	 * @param gifts 现有礼品游戏列表
	 */
	public GiftHallAdapter(Context context,List<MyGiftInfoModel> gifts) {
		this.context = context;
		this.gifts = gifts;
		this.inflater = LayoutInflater.from(this.context);
		this.imageLoader = ImageLoaderManager.getInstance(this.context);
		// The same loading icon shows while loading, for an empty URI and on failure, and results
		// are cached in memory and on disk, so scrolling back to a row does not fetch its icon
		// again.
		this.imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_app_icon)
				.showImageForEmptyUri(R.drawable.loading_app_icon)
				.showImageOnFail(R.drawable.loading_app_icon)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		// One row per gift; an empty list gives an empty view.
		return this.gifts.size();
	}

	@Override
	public Object getItem(int position) {
		return this.gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the position and not the gift when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftViewHolder holder;
		// A null convertView means the list has no recycled row to offer, so the layout is
		// inflated and its children are looked up once and kept in a holder; recycled rows get
		// that holder back from the tag instead of calling findViewById again.
		if (convertView == null) {
			holder = new GiftViewHolder(this);
			convertView = this.inflater.inflate(R.layout.item_gift_hall, null);
			holder.appIcon = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.giftName = (TextView) convertView.findViewById(R.id.gift_name);
			holder.giftDescription = (TextView) convertView.findViewById(R.id.gift_description);
			holder.giftLeftNum = (TextView) convertView.findViewById(R.id.gift_left_num);
			holder.giftLeftTime = (TextView) convertView.findViewById(R.id.gift_left_time);
			holder.operationButton = (OperationButton) convertView.findViewById(R.id.opretion_button);

			convertView.setTag(holder);
		} else {
			holder = (GiftViewHolder) convertView.getTag();
		}
		
		MyGiftInfoModel giftModel = this.gifts.get(position);
		
		//填充应用图标
		imageLoader.displayImage(holder.appIcon, giftModel.getIcon(), imageOptions);
		//填充礼品名称
		holder.giftName.setText(giftModel.getProp_name());
		//填充礼品描述
		holder.giftDescription.setText(giftModel.getIntro());
		//填充礼品数量
		// 剩余礼包数
		String number = giftModel.getEffective_number() + "/" + giftModel.getTotal_number();
		// Shows the effective count over the total, e.g. 12 effective of 50 total reads 12/50.
		holder.giftLeftNum.setText(number);
		//刷新剩余时间(天数)
		String leftDays = CommonUtils.formatRemainingDays(giftModel.getChange_end());
		// An empty result and "0" both take the ended branch; any other value gets the day unit
		// appended, e.g. "5" becomes "5" followed by the day character.
		if (!TextUtils.isEmpty(leftDays) && !"0".equals(leftDays)) {
			leftDays = leftDays + "天";
		} else {
			leftDays = "已结束";
		}
		holder.giftLeftTime.setText(leftDays);
		
		//隐藏操作按钮,显示右箭头
		TextOperationView operationView = new TextOperationView();
		// A new TextOperationView is attached on every bind, set to the arrow state and made
		// non-clickable, so here the button is only a visual indicator.
		holder.operationButton.setProgressView(operationView);
		operationView.updateState(ButtonState.GET_GIFT_ARROW);
		holder.operationButton.setClickable(false);
		// The 11 by 22 size is in density-independent units, converted to pixels and truncated:
		// density 2.0 gives 22 by 44 pixels, density 1.5 gives 16 by 33.
		CommonUtils.setViewSize(holder.operationButton, (int) (11 * App.getDensity()), (int) (22 * App.getDensity()));
		
		return convertView;
	}

}
