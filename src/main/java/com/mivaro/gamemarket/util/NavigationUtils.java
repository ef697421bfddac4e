package com.mivaro.gamemarket.util;

import android.content.Context;
import android.content.Intent;

import com.mivaro.gamemarket.ui.activity.details.DetailActivity;
import com.mivaro.gamemarket.ui.activity.gift.GiftActivity;
import com.mivaro.gamemarket.ui.activity.gift.GiftDetailActivity;

public final class NavigationUtils {

    /**
     * 礼包详情
     * 
     * @param context
     * @param giftId
     */
    public static void startGiftDetail(final Context context, int giftId) {
        // The id is passed as a String extra under "gift_id", e.g. 42 becomes "42".
        String giftIdStr = "" + giftId;
        Intent intent = new Intent(context, GiftDetailActivity.class);
        intent.putExtra("gift_id", giftIdStr);
        context.startActivity(intent);
    }

    public static void startGiftSearch(final Context context, String searchType, String searchKeyWord) {
        Intent intent = new Intent(context, GiftActivity.class);
        intent.putExtra("search_type", searchType);
        intent.putExtra("search_key_word", searchKeyWord);
        context.startActivity(intent);
    }

    /**
     * Extras go under the lowercase keys "apkid" and "isfromsearch", and isFromSearch is a String,
     * unlike DetailLauncher's boolean "isFromSearch".
     */
    public static void startDetailFromSearch(Context context, String apkid, String packageName, String isFromSearch) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("apkid", apkid);
        intent.putExtra("packageName", packageName);
        intent.putExtra("isfromsearch", isFromSearch);
        context.startActivity(intent);
    }

}
