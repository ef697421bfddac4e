package com.mivaro.gamemarket.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class PagerSlidingTabStrip$SavedState extends View.BaseSavedState {
	int currentPosition;

	public static final Parcelable.Creator<PagerSlidingTabStrip$SavedState> CREATOR =
		new PagerSavedStateCreator();

    private PagerSlidingTabStrip$SavedState(Parcel in) {
		super(in);
		// Reads must mirror writeToParcel: the super state first, then currentPosition as an int.
		currentPosition = in.readInt();
	}

	public PagerSlidingTabStrip$SavedState(Parcelable superState) {
		super(superState);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(currentPosition);
	}
}
