/*
 * Gson type token for a List of ApkModel, keeping the generic element type at runtime for
 * LikeGuessGridView's list parsing.
 */
package com.mivaro.gamemarket.ui.widget.labelGridView;

import com.google.gson.reflect.TypeToken;
import com.mivaro.gamemarket.core.model.ApkModel;

import java.util.List;

/**
 * 应用列表的 Gson 解析类型
 */
final class LikeGuessApkListType extends TypeToken<List<ApkModel>> {

    final LikeGuessGridView owner;

    LikeGuessApkListType(LikeGuessGridView owner) {
        this.owner = owner;
    }
}
