/*
 * Handles the reply to the hot-keyword request SearchActivity sends from onCreate. The JSON string
 * is parsed into a KeyWordModel. When its lastModified differs from the stored "keywordtime",
 * content and time are saved to the activity's configuration preferences. If the activity had no
 * keyword content yet, the new keywords are shown; arrival from MainActivity also fills the search
 * box. Start and failure are ignored.
 */
package com.mivaro.gamemarket.ui.activity.search;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.gamemarket.core.framework.http.RequestCallback;
import com.mivaro.gamemarket.core.model.KeyWordModel;

final class KeywordCallback extends RequestCallback {
    final SearchActivity activity;

    KeywordCallback(SearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(Object response) {
        String result = (String)response;
        // An empty or null reply changes nothing.
        if(!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            try {
                this.activity.keyWordModel = (KeyWordModel)gson.fromJson(result, KeyWordModel.class);
                long serverLastModify = this.activity.keyWordModel.getLastModified();
                // 12 is the default when no time is stored, so the first reply is saved unless its
                // time is also 12.
                long localLastModify = this.activity.preferences.getLong("keywordtime", 12L);
                // Equal times mean the stored copy is current and nothing is written or shown.
                if(serverLastModify != localLastModify) {
                    this.activity.preferencesEditor.putString("keywordcontent", this.activity.keyWordModel.getContent());
                    this.activity.preferencesEditor.putLong("keywordtime", this.activity.keyWordModel.getLastModified());
                    this.activity.preferencesEditor.commit();
                    // When cached keywords are already on screen, the new content is only stored,
                    // not displayed now.
                    if(TextUtils.isEmpty(this.activity.keywordContent)) {
                        if(this.activity.getIntent().getStringExtra("WHICH_ACTIVITY").equals("MainActivity")) {
                            this.activity.keywordContent = this.activity.keyWordModel.getContent();
                            this.activity.showKeywords();
                            this.activity.showFirstKeyword();
                        }
                        else if(this.activity.getIntent().getStringExtra("WHICH_ACTIVITY").equals("SearchResultActivity")) {
                            this.activity.keywordContent = this.activity.keyWordModel.getContent();
                            this.activity.showKeywords();
                        }

                    }
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onFailure(Throwable error, int message, String response) {
    }
}
