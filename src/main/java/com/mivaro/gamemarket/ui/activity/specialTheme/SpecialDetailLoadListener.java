/*
 * Parses each page's JSON as a whole SubjectModel, updates the activity's header image and
 * description from it, and appends the topic's apps to the page list passed in.
 */
package com.mivaro.gamemarket.ui.activity.specialTheme;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.gamemarket.core.model.ApkModel;
import com.mivaro.gamemarket.core.model.SubjectModel;
import com.mivaro.gamemarket.ui.widget.PageDataCallback;

import java.lang.reflect.Type;
import java.util.List;

final class SpecialDetailLoadListener implements PageDataCallback<ApkModel> {
    final SpecialDetailActivity activity;

    SpecialDetailLoadListener(SpecialDetailActivity specialdetailactivity) {
        activity = specialdetailactivity;
    }

    @Override
    public final void onDataLoaded(List<ApkModel> apkModels, String json) {
        // 解析服务器返回的专题数据
        Gson gson = new Gson();
        Type type = new SpecialLoadTypeToken(this).getType();
        activity.subject = (SubjectModel) gson.fromJson(json, type);
        // bigPicPath starts empty and is set here, so the image loads from the first page that
        // supplies a path, and later pages skip it.
        if (TextUtils.isEmpty(activity.bigPicPath)) {
            activity.bigPicPath = activity.subject.getBigPicPath();
            activity.loadBigPic(activity.bigPicPath);
        }
        // An empty description is skipped so that it does not replace text already shown.
        if (!TextUtils.isEmpty(activity.subject.getDescription())) {
            activity.setDescription(activity.subject.getDescription());
        }

        if (TextUtils.isEmpty(activity.getIntent().getStringExtra("title_name_extra"))) {
        }
        // Each of the topic's apps is added, in order, to the list the loader supplied.
        List<ApkModel> softlist = activity.subject.getSoftinfo();
        for (int i = 0; i < softlist.size(); i++) {
            apkModels.add(softlist.get(i));
        }
    }
}
