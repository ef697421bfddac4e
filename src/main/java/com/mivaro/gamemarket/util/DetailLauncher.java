package com.mivaro.gamemarket.util;

import android.content.Context;
import android.content.Intent;

import com.mivaro.gamemarket.ui.activity.details.DetailActivity;

public final class DetailLauncher {
    private Context context;
    private String apkId;
    private String apkName;
    private String packageName;
    private boolean isInside;

    private boolean isAutoDownload;
    private boolean isFromSearch;
    
    
    /**
     * Package-private, so instances come only from DetailLauncherBuilder.build.
     */
    DetailLauncher(DetailLauncherBuilder builder) {
        this.context = builder.context;
        this.apkId = builder.apkId;
        this.apkName = builder.apkName;
        this.packageName = builder.packageName;
        this.isFromSearch = builder.isFromSearch;
        this.isInside = builder.isInside;
        this.isAutoDownload = builder.isAutoDownload;
    }

    /**
     * Sends all six extras. The id goes under "apkid", the key DetailActivity reads; isFromSearch
     * goes under "isFromSearch" as a boolean.
     */
    public void startDetailActivity() {
    	String logMessage = "------------->isInside->>>>"+isInside;
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("apkName", apkName);
        intent.putExtra("apkid", apkId);
        intent.putExtra("packageName", packageName);
        intent.putExtra("isFromSearch", isFromSearch);
        intent.putExtra("isInside", isInside);
        intent.putExtra("isAutoDownload", isAutoDownload);
        context.startActivity(intent);
    }
    
    /**
     * Omits isInside and isAutoDownload, so the receiving activity sees its own defaults for them.
     */
    public Intent buildIntent() {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("apkName", apkName);
        intent.putExtra("apkId", apkId);
        intent.putExtra("packageName", packageName);
        intent.putExtra("isFromSearch", isFromSearch);
        return intent;
    }
}
