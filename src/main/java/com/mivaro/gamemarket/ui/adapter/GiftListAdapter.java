/*
 * Feeds a list of gift packs to a ListView through the BaseAdapter contract. The list passed to
 * the constructor is kept by reference and read on every getCount, getItem and getView call, so
 * later edits by the caller are seen on the next call. getView inflates the row layout only when
 * no recycled row is offered, caches its children in a GiftViewHolder2 stored as the view tag,
 * then fills the icon, name, intro, remaining count, remaining days and a get-gift button. The
 * image loader and display options are created once in the constructor and shared by every row.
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

import com.mivaro.gamemarket.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mivaro.gamemarket.core.framework.ImageLoaderManager;
import com.mivaro.gamemarket.core.model.SearchGiftModel;
import com.mivaro.gamemarket.ui.widget.operationButton.ButtonState;
import com.mivaro.gamemarket.ui.widget.operationButton.OperationButton;
import com.mivaro.gamemarket.ui.widget.operationButton.style.TextOperationView;
import com.mivaro.gamemarket.util.CommonUtils;

import java.util.List;

/**
 * 礼包列表适配器
 * 
 */
public final class GiftListAdapter extends BaseAdapter {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 布局管理器
     */
    private LayoutInflater inflater;

    /**
     * 图片加载器
     */
    private ImageLoaderManager imageLoader;

    /**
     * 显示设置
     */
    private DisplayImageOptions displayOptions;

    /**
     * 礼包列表
     */
    private List<SearchGiftModel.Data.GiftInfoModel> gifts;

    /**
     * 构造函数
     * 
     * @param context 上下文
     * @param list 列表
     */
    public GiftListAdapter(Context context, List<SearchGiftModel.Data.GiftInfoModel> list) {
        this.context = context;
        this.gifts = list;
        this.inflater = LayoutInflater.from(this.context);
        this.imageLoader = ImageLoaderManager.getInstance(this.context);
        // The same placeholder drawable is used while loading, for an empty URI and on failure,
        // and caching in memory and on disk is enabled, so every row's icon goes through one
        // shared configuration.
        this.displayOptions =
                new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading_app_icon)
                        .showImageForEmptyUri(R.drawable.loading_app_icon)
                        .showImageOnFail(R.drawable.loading_app_icon).cacheInMemory(true).cacheOnDisk(true)
                        .build();
    }

    /**
     * 获取条目数
     * 
     * @return 条目数
     */
    public int getCount() {
        // The list must be non-null here, because its size is read directly on each call.
        return gifts.size();
    }

    /**
     * 获取第几项的对象
     * 
     * @param position 位置
     * @return 礼包模型
     */
    public Object getItem(int position) {
        return gifts.get(position);
    }

    /**
     * 获取第几项的ID
     * 
     * @param position 位置
     * @return ID值
     */
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the gift and
        // changes when the list is reordered.
        return position;
    }

    /**
     * 获取View对象
     * 
     * @param position 位置
     * @param convertView View对象
     * @param parent ViewGroup
     * @return View
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        /**
         * 
         * ViewHolder
         */
        GiftViewHolder2 holder;
        // A null convertView means the list has no row to recycle, so the layout is inflated and
        // its children are looked up once; the holder set as the tag lets later calls skip the
        // findViewById lookups.
        if (convertView == null) {
            holder = new GiftViewHolder2(this);
            // Inflating with a null parent means the row is not attached here and its XML layout
            // params are not resolved against the list.
            convertView = inflater.inflate(R.layout.item_gift_hall, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.app_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.gift_name);
            holder.introView = (TextView) convertView.findViewById(R.id.gift_description);
            holder.leftNumView = (TextView) convertView.findViewById(R.id.gift_left_num);
            holder.leftTimeView = (TextView) convertView.findViewById(R.id.gift_left_time);
            holder.button = (OperationButton) convertView.findViewById(R.id.opretion_button);
            convertView.setTag(holder);
        } else {
            // Recycled rows handed back by the list were built above, so their tag is a
            // GiftViewHolder2.
            holder = (GiftViewHolder2) convertView.getTag();
        }

        SearchGiftModel.Data.GiftInfoModel apk = gifts.get(position);
        imageLoader.displayImage(holder.iconView, apk.getIcon(), displayOptions);
        holder.nameView.setText(apk.getProp_name());
        holder.introView.setText(apk.getIntro());

        String effectiveNumber = apk.getEffective_number();
        String totalNumber = apk.getTotal_number();
        // Starts empty, so a recycled row never keeps the previous gift's count when this gift has
        // none.
        String num = "";
        // The count is shown as effective/total: "12" and "50" give "12/50", a missing total gives
        // "12", and a missing effective number leaves the text empty even when a total exists.
        if (!TextUtils.isEmpty(effectiveNumber)) {
            num = effectiveNumber;
            if (!TextUtils.isEmpty(totalNumber)) {
                num += "/" + totalNumber;
            }
        }
        holder.leftNumView.setText(num);

        long endTime = apk.getEndtime1();
        // A non-empty result gets the day suffix, so "3" becomes "3天"; a null or empty result is
        // replaced by "", which clears the field on a reused row.
        String remainingDays = CommonUtils.formatRemainingDays(endTime);
        if (TextUtils.isEmpty(remainingDays)) {
            remainingDays = "";
        } else {
            remainingDays += "天";
        }
        holder.leftTimeView.setText(remainingDays);

        // A new TextOperationView is attached on every bind and forced into the get-gift state,
        // and clicking is then switched off on the button.
        TextOperationView buttonView = new TextOperationView();
        holder.button.setProgressView(buttonView);
        buttonView.updateState(ButtonState.GET_GIFT);
        holder.button.setClickable(false);
        return convertView;
    }

}
