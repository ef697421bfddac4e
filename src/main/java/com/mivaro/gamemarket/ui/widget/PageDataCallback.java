package com.mivaro.gamemarket.ui.widget;

import java.util.List;

/**
 * Called once per loaded page; rawData is the text the list was built from.
 */
public interface PageDataCallback<T> {
    /**
     * Triggered after a page of data loaded.
     *
     * @param data
     *            Current loaded data
     * @param rawData
     *            Raw text data
     */
    public void onDataLoaded(List<T> data, String rawData);
}
