package com.mivaro.gamemarket.util;

/**
 * Listener for the page changes of view/GuideScrollView, which holds one but calls none of its
 * members.
 */
public interface PageChangeListener {
}
