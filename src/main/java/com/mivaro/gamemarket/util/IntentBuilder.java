package com.mivaro.gamemarket.util;

import android.content.Context;
import android.content.Intent;

import com.mivaro.gamemarket.ui.activity.menu.GameUpdateActivtiy;

/**
 * Builds the Intent that opens a page about one package. The page must be chosen, e.g. with
 * {@link #toUpdatePage()}, before {@link #build()}.
 */
public final class IntentBuilder {
    private Context context;
    private String packageName;
    private Class<?> page;

    public IntentBuilder(Context context) {
        this.context = context;
    }

    public final IntentBuilder setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    /**
     * 打开游戏更新页
     */
    public final IntentBuilder toUpdatePage() {
        this.page = GameUpdateActivtiy.class;
        return this;
    }

    public final Intent build() {
        Intent intent = new Intent(context, page);
        intent.putExtra("packageName", packageName);
        return intent;
    }
}
