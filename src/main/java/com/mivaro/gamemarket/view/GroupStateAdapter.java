package com.mivaro.gamemarket.view;

import android.view.View;

/**
 * What EpListView asks of its adapter besides ExpandableListAdapter: the state of the pinned header
 * (0 hidden, 1 pinned, 2 pushed up) for a position, the header's content for a group, and the
 * expanded state (1) or collapsed state (0) it keeps per group.
 */
public interface GroupStateAdapter {

	int getHeaderState(int groupPosition, int childPosition);

	void configureHeader(View header, int groupPosition);

	int getGroupState(int groupPosition);

	void setGroupState(int groupPosition, int state);
}
