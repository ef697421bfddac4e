/*
 * Opens the special topic detail screen when a topic row is clicked, passing the topic id, name
 * and description as intent extras. It uses the owning adapter's context both to build and to
 * start the intent.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.mivaro.gamemarket.core.model.SubjectModel;
import com.mivaro.gamemarket.ui.activity.specialTheme.SpecialDetailActivity;

/**
 * description：专题列表项的点击事件监听器。
 */
final class SpecialTopicClickListener implements View.OnClickListener {
    private SubjectModel subject;
    final SpecialTopicAdapter adapter;
    
    public SpecialTopicClickListener(SpecialTopicAdapter adapter, SubjectModel subject) {
        this.adapter = adapter;
        this.subject = subject;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, SpecialDetailActivity.class);
        // SpecialDetailActivity reads these three extras under these exact keys, so the key
        // strings must match on both sides.
        intent.putExtra("special_id_extra", subject.getSpecialId());
        intent.putExtra("title_name_extra", subject.getSpecialName());
        intent.putExtra("special_de_extra", subject.getDescription());
        adapter.context.startActivity(intent);
    }
}
