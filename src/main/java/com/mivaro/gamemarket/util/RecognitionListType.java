/*
 * Gson type token carrying the List of GameRecognition element type that erasure would otherwise
 * lose; manager is only stored.
 */
package com.mivaro.gamemarket.util;

import com.google.gson.reflect.TypeToken;
import com.mivaro.gamemarket.core.model.GameRecognition;

import java.util.List;

final class RecognitionListType extends TypeToken<List<GameRecognition>> {

	final GameAppManager manager;

	RecognitionListType(GameAppManager gameAppManager) {
		manager = gameAppManager;
	}
}
