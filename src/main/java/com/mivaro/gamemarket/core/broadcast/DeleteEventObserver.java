/*
 * Watches a path with Android's FileObserver and, on a DELETE event, sends actionApkFileDelete
 * through the App instance, which DownloadStateReceiver answers with a full adapter refresh; other
 * event types are ignored.
 */
package com.mivaro.gamemarket.core.broadcast;

import android.content.Intent;
import android.os.FileObserver;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.core.a.BroadcastActions;

/**
 * 目录删除状态的监听
 */
public final class DeleteEventObserver extends FileObserver {

    public DeleteEventObserver(String path) {
        super(path);
    }
    
    @Override
    public final void onEvent(int event, String path) {
        switch(event) {
        case FileObserver.DELETE:
        	//指定动作，发送广播
        	App.getInstance().sendBroadcast(new Intent(BroadcastActions.actionApkFileDelete));
            break;
        } 
    }
}
