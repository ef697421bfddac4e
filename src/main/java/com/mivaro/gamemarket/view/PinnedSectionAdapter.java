package com.mivaro.gamemarket.view;

/**
 * What PinnedHeaderListView asks of its adapter: the state of the pinned header (0 hidden, 1 pinned,
 * 2 pushed up by the next section).
 */
public interface PinnedSectionAdapter {

    int getHeaderState();
}
