/*
 * Routes a tap on a banner to a screen chosen from the model's fields, checked in a fixed order. A
 * special id opens the special detail screen. Otherwise an apk id opens the app detail. Otherwise
 * an html5 url either opens a gift detail or loads in the web activity. Gallery positions may run
 * past the list size, so they are folded back using indexCount.
 */
package com.mivaro.gamemarket.ui.widget;

import android.content.Intent;
import android.text.TextUtils;

import com.mivaro.gamemarket.core.model.BannerAdsModel;
import com.mivaro.gamemarket.ui.activity.home.EbookActivity;
import com.mivaro.gamemarket.ui.activity.specialTheme.SpecialDetailActivity;
import com.mivaro.gamemarket.ui.widget.ecogallery.GalleryItemClickListener;
import com.mivaro.gamemarket.util.CommonUtils;
import com.mivaro.gamemarket.util.NavigationUtils;

final class BannerItemClickListener implements GalleryItemClickListener {

    final BannerAdsView view;

    BannerItemClickListener(BannerAdsView view) {
        this.view = view;
    }

    @Override
    public final void onItemClick(int position) {
        // 这里获取 position 是包含虚拟数据的位置
        BannerAdsModel model = this.view.bannerList.get(position
                % this.view.indexCount);

        if (!TextUtils.isEmpty(model.getSpecialId())) {
            Intent intent = new Intent(this.view.context,
                    SpecialDetailActivity.class);
            intent.putExtra("special_id_extra", model.getSpecialId());
            intent.putExtra("title_name_extra", model.getSpecialName());
            this.view.context.startActivity(intent);
        } else if (!TextUtils.isEmpty(model.getApkId())) {

            String appTitle = "";
            if (!CommonUtils.isNullOrBlank(model.getSpecialName())) {
                appTitle = model.getSpecialName();
            } else if (!CommonUtils.isNullOrBlank(model.getApkName())) {
                appTitle = model.getApkName();
            }
            NavigationUtils.startDetailFromSearch(this.view.context, model.getApkId(), null, null);
        } else if (!CommonUtils.isNullOrBlank(model.getHtml5_url())) {
            // 跳转到 html5 页面或者游戏礼包详情
            String url = model.getHtml5_url();
            if(url.startsWith("libaoxiangqingye=")){
                // Takes the text after the last '=' as the gift id, e.g. a url ending in '=42'
                // gives 42; a non-numeric id is caught and the tap does nothing.
                String strId = url.substring(url.lastIndexOf("=") + 1);
                try{
                    int giftId = Integer.valueOf(strId);
                    NavigationUtils.startGiftDetail(this.view.context,giftId);
                } catch (Exception e){

                }
            }else{
                String url1 = model.getHtml5_url();
                Intent intent = new Intent(this.view.context,EbookActivity.class);
                intent.putExtra("url", url1);
                this.view.context.startActivity(intent);
            }

        }
    }
}
