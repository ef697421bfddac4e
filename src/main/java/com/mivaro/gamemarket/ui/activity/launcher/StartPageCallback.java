/*
 * Handles the start-page response requested in startAppFlow: the JSON text is parsed into a list
 * of StartPageModel, and its first one or two entries go to applyStartPages. A failed request is
 * only logged.
 */
package com.mivaro.gamemarket.ui.activity.launcher;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.mivaro.gamemarket.core.framework.http.RequestCallback;
import com.mivaro.gamemarket.core.model.StartPageModel;

import java.util.LinkedList;

final class StartPageCallback extends RequestCallback {
        /** The activity. */
        final StartActivity activity;

        StartPageCallback(StartActivity startActivity) {
            this.activity = startActivity;
        }

        /*
         * (non-Javadoc)
         *
         * @see com.mivaro.gamemarket.core.framework.http.RequestCallback#onStart()
         */
        @Override
        public final void onStart() {
            // Start-up page method before request
        }

        /*
         * (non-Javadoc)
         *
         * @see com.mivaro.gamemarket.core.framework.http.RequestCallback#onSuccess(java.lang.Object)
         */
        @Override
        public final void onSuccess(Object resultObj) {
            String result = (String) resultObj;
            // A null or empty body is logged, and nothing is applied.
            if (TextUtils.isEmpty(result)) {
                Log.d("启动页联网获取", "---接口无数据---");
            } else {
                try {
                    Log.d("启动页json", result);
                    // StartPageListTypeToken supplies the generic LinkedList<StartPageModel> type
                    // that Gson needs. Any exception in parsing or in applyStartPages, including
                    // one caused by Gson returning null, is caught and logged.
                    LinkedList<StartPageModel> list =
                            (LinkedList<StartPageModel>) new Gson().fromJson(result, new StartPageListTypeToken(this).getType());
                    // One entry is applied with no second page, two or more entries apply only the
                    // first two, and an empty list applies nothing.
                    if (list.size() == 1) {
                        StartActivity.applyStartPages(activity, list.get(0), null);
                    }
                    if (list.size() >= 2) {
                        StartActivity.applyStartPages(activity, list.get(0), list.get(1));
                    }
                } catch (Exception e) {
                    Log.d("PIC", "---GSON解析失败---");
                    return;
                }

            }
        }

        /*
         * (non-Javadoc)
         *
         * @see com.mivaro.gamemarket.core.framework.http.RequestCallback#onFailure(java.lang.Throwable, int,
         * java.lang.String)
         */
        @Override
        public final void onFailure(Throwable t, int errorNo, String strMsg) {
            String err = "" + t.toString();
            Log.d("启动页联网失败", err);
        }
    }
