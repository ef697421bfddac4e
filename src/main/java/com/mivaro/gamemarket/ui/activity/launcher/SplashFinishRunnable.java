/*
 * Ends the splash screen. StartActivity posts it 1.5 seconds after the start flow begins, and it
 * opens MainActivity and finishes the splash.
 */
package com.mivaro.gamemarket.ui.activity.launcher;

import android.content.Intent;
import android.content.SharedPreferences;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.core.a.BroadcastActions;
import com.mivaro.gamemarket.ui.activity.home.MainActivity;

final class SplashFinishRunnable implements Runnable {

        /** The activity. */
        final StartActivity activity;

        SplashFinishRunnable(StartActivity startActivity) {
            this.activity = startActivity;
        }

        /*
         * (non-Javadoc)
         *
         * @see java.lang.Runnable#run()
         */
        @Override
        public final void run() {
			// The first-startup flag defaults to true, so only a launch that comes before the flag
			// is stored as false starts the background config fetch; commit writes the flag
			// synchronously.
			boolean isFirstTime = App.getInstance().getSharedPreferences("setting", 0).getBoolean(BroadcastActions.firstStartupKey, true);
			// Judge is first start-up.
			if (isFirstTime) {
					StartActivity.startConfigFetch(activity);
					SharedPreferences.Editor editor = App.getInstance().getSharedPreferences("setting", 0).edit();
					editor.putBoolean(BroadcastActions.firstStartupKey, false);
					editor.commit();
			}
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }

    }
