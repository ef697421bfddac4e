/*
 * Closes the screenshot viewer when any enlarged image is tapped, by finishing the activity that
 * created this listener.
 */
package com.mivaro.gamemarket.ui.activity.details;

import android.view.View;

final class ScreenShotCloseListener implements View.OnClickListener {
        
        final DetailScreenShotActivity activity;
        
        ScreenShotCloseListener(DetailScreenShotActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
                activity.finish();
        }
}
