/*
 * Turns the four-event image-loading listener into one no-argument hook, so implementers write
 * only onLoadComplete; start, failure and cancel events are dropped.
 */
package com.mivaro.gamemarket.core.framework.loader.core.callback;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Image-loading listener that only hears of a completed load.
 */
public interface LoadCompleteCallback extends ImageLoadingListener {
	void onLoadComplete();

	@Override
	default void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	default void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	default void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The uri, view and bitmap are discarded; callers learn only that loading succeeded.
		onLoadComplete();
	}

	@Override
	default void onLoadingCancelled(String imageUri, View view) {
	}
}
