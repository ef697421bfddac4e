/*
 * Lets the framework rebuild the tab strip's saved state from a Parcel during state restoration,
 * and allocate arrays of it.
 */
package com.mivaro.gamemarket.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for SavedState, through its parcel-reading constructor.
 */
final class PagerSavedStateCreator implements Parcelable.Creator<PagerSlidingTabStrip.SavedState>
{
	PagerSavedStateCreator() {
	}

    @Override
    public final PagerSlidingTabStrip.SavedState createFromParcel(Parcel in) {
        return new PagerSlidingTabStrip.SavedState(in);
    }

    @Override
    public final PagerSlidingTabStrip.SavedState[] newArray(int size) {
        // Every element of the returned array starts out null.
        return new PagerSlidingTabStrip.SavedState[size];
    }
}
