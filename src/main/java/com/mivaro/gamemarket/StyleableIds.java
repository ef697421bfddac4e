/*
 * Holds int constants in groups sharing a name prefix: each group has one int array plus index
 * constants that pick positions within the array of the same prefix. The index constants are
 * declared sorted by name, not in array order; for example EcoGallery_spacing is 3, selecting the
 * last of EcoGallery's four entries, while EcoGallery_gravity is 0.
 */
package com.mivaro.gamemarket;

public final class StyleableIds {

    public static final int CustomAbsSpinner_entries = 0;

    public static final int EcoGallery_animationDuration = 1;

    public static final int EcoGallery_gravity = 0;

    public static final int EcoGallery_spacing = 3;

    public static final int EcoGallery_unselectedAlpha = 2;

    public static final int FancyCoverFlow_actionDistance = 4;

    public static final int FancyCoverFlow_maxRotation = 2;

    public static final int FancyCoverFlow_scaleDownGravity = 3;

    public static final int FancyCoverFlow_unselectedSaturation = 0;

    public static final int FancyCoverFlow_unselectedScale = 1;

    public static final int PagerSlidingTabStrip_dividerColor = 2;

    public static final int PagerSlidingTabStrip_dividerPadding = 5;

    public static final int PagerSlidingTabStrip_indicatorColor = 0;

    public static final int PagerSlidingTabStrip_indicatorHeight = 3;

    public static final int PagerSlidingTabStrip_scrollOffset = 7;

    public static final int PagerSlidingTabStrip_shouldExpand = 9;

    public static final int PagerSlidingTabStrip_tabBackground = 8;

    public static final int PagerSlidingTabStrip_tabPaddingLeftRight = 6;

    public static final int PagerSlidingTabStrip_textAllCaps = 10;

    public static final int PagerSlidingTabStrip_underlineColor = 1;

    public static final int PagerSlidingTabStrip_underlineHeight = 4;

    public static final int RoundImageView_roundLeftButtom = 2;

    public static final int RoundImageView_roundLeftTop = 0;

    public static final int RoundImageView_roundRighButtom = 3;

    public static final int RoundImageView_roundRightTop = 1;

    public static final int SwipeListView_swipeActionLeft = 8;

    public static final int SwipeListView_swipeActionRight = 9;

    public static final int SwipeListView_swipeAnimationTime = 1;

    public static final int SwipeListView_swipeBackView = 6;

    public static final int SwipeListView_swipeCloseAllItemsWhenMoveList = 4;

    public static final int SwipeListView_swipeDrawableChecked = 10;

    public static final int SwipeListView_swipeDrawableUnchecked = 11;

    public static final int SwipeListView_swipeFrontView = 5;

    public static final int SwipeListView_swipeMode = 7;

    public static final int SwipeListView_swipeOffsetLeft = 2;

    public static final int SwipeListView_swipeOffsetRight = 3;

    public static final int SwipeListView_swipeOpenOnLongPress = 0;

    public static final int TitleBar_title_name = 0;

    public static final int progresswebview_hastitle = 0;

    /**
     * A single entry, so CustomAbsSpinner_entries, at 0, is the only valid index.
     */
    public static final int[] CustomAbsSpinner = {2130771977};

    /**
     * Four entries, indexed 0 to 3 by the EcoGallery_ constants; moving an entry without updating
     * those constants would make them select a different value.
     */
    public static final int[] EcoGallery = {2130771972, 2130771973, 2130771974, 2130771975};

    /**
     * Five entries; FancyCoverFlow_actionDistance, at 4, selects the last.
     */
    public static final int[] FancyCoverFlow = {2130771980, 2130771981, 2130771982, 2130771983, 2130771984};

    /**
     * Eleven entries, indexed 0 to 10; PagerSlidingTabStrip_textAllCaps, at 10, selects the last.
     */
    public static final int[] PagerSlidingTabStrip = {2130771985, 2130771986, 2130771987, 2130771988, 2130771989,
            2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995};

    /**
     * Four entries: roundLeftTop 0, roundRightTop 1, roundLeftButtom 2, roundRighButtom 3.
     */
    public static final int[] RoundImageView = {2130771968, 2130771969, 2130771970, 2130771971};

    /**
     * Twelve entries, indexed 0 to 11; swipeOpenOnLongPress selects the first and
     * swipeDrawableUnchecked the last.
     */
    public static final int[] SwipeListView = {2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002,
            2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008};

    /**
     * One entry, selected by TitleBar_title_name at 0.
     */
    public static final int[] TitleBar = {2130771979};

    /**
     * One entry, selected by progresswebview_hastitle at 0.
     */
    public static final int[] progresswebview = {2130771996};
}
