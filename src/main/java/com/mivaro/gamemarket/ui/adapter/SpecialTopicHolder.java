/*
 * Caches the picture, title and app grid of one topic row; updateApkInGrid also reads the grid
 * through it.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * description：专题的列表项
 */
final class SpecialTopicHolder {
    final SpecialTopicAdapter adapter;
    
    SpecialTopicHolder(SpecialTopicAdapter adapter) {
        this.adapter = adapter;
    }
    
    ImageView picture;
    TextView title;
    GridView grid;
}
