/*
 * Gson type token that captures LinkedList<StartPageModel> for the start-page response; it only
 * keeps the callback that created it.
 */
package com.mivaro.gamemarket.ui.activity.launcher;

import com.google.gson.reflect.TypeToken;
import com.mivaro.gamemarket.core.model.StartPageModel;

import java.util.LinkedList;

final class StartPageListTypeToken extends TypeToken<LinkedList<StartPageModel>> {
    final StartPageCallback callback;

    StartPageListTypeToken(StartPageCallback startPageCallback) {
        this.callback = startPageCallback;
    }
}
