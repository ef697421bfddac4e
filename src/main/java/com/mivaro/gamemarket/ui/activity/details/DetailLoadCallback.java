/*
 * Receives the detail request result and routes it by DetailActivity's reloading flag. On a normal
 * load it forwards the JSON, or a failure code, to the activity's handler. On a reload after a new
 * review it clears the flag, reparses on the spot and pushes only the new score into both existing
 * fragments.
 */
package com.mivaro.gamemarket.ui.activity.details;

import android.util.Log;

import com.google.gson.Gson;
import com.mivaro.gamemarket.core.framework.http.RequestCallback;

final class DetailLoadCallback extends RequestCallback {
        
        final DetailActivity activity;
        
        DetailLoadCallback(DetailActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onStart() {
        }

        @Override
        public final void onSuccess(Object obj) {
                String json = (String) obj;
                // Cleared before parsing so the next load goes through the handler path even if
                // this parse throws.
                if (activity.reloading) {
                        activity.reloading = false;
                        // 利用Gson类的fromJson(json, Type)方法解析Json字符串
                        try {
                                Gson gson = new Gson();
                                activity.apkDetails =
                                        gson.fromJson(json,
                                                        new ApkDetailsTypeToken(activity).getType());
                        } catch (Exception ex) {
                                Log.d(DetailActivity.TAG, "dealWithJsonResult: json解析异常");
                        }
                        // A parse exception leaves the previous model in place, so its score is
                        // pushed again.
                        if (activity.apkDetails != null) {
                                activity.introFragment.updateScore(activity.apkDetails.getScore());
                                activity.assessFragment.updateScore(activity.apkDetails.getScore());
                        }
                } else {
                        // obtainMessage(what, obj) carries the raw JSON string as msg.obj, which
                        // DetailHandler casts back to String.
                        activity.handler.sendMessage(activity.handler.obtainMessage(
                                        4097, json));
                }
        }

        @Override
        public final void onFailure(Throwable t, int errorNo, String strMsg) {
                if (activity.reloading) {
                        activity.reloading = false;
                        Log.d(DetailActivity.TAG, "ReloadData: 返回失败！");
                } else {
                        if (activity.callback != null) {
                                DetailCallback detailCallback = activity.callback;
                        }
                        // The failure is reported as what 4098 with reason 4099, the only reason
                        // DetailHandler handles.
                        activity.handler.sendMessage(activity.handler.obtainMessage(4098, Integer.valueOf(4099)));
                }

        }
}
