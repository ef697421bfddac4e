/*
 * Keeps the application instance in static appContext for code without its own context; null until
 * onCreate runs.
 */
package com.mivaro.gamemarket.activity;

import android.content.Context;

import com.mivaro.gamemarket.http.Application;

/**
 * 执行初始化操作
 *
 */
public class BaseApplication extends Application {
    
    /** 此客户端的应用上下文 */
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        
        //保存为全局上下文
        appContext = this;
      
    }
}
