/*
 * Keeps the dot row in step with the screenshot pager. Only page selection is handled: it checks
 * the dot with the same index, and the RadioGroup unchecks the rest.
 */
package com.mivaro.gamemarket.ui.activity.details;

import android.support.v4.view.ViewPager;

final class ScreenShotPageListener implements ViewPager.OnPageChangeListener {
        
        final DetailScreenShotActivity activity;
        
        ScreenShotPageListener(DetailScreenShotActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public final void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public final void onPageSelected(int which) {
                activity.dots.get(which).setChecked(true);
        }
}
