/*
 * Handler that reruns StartActivity's start flow when it receives message 4097. It holds the
 * activity only weakly, so a pending message does not keep a finished activity alive.
 */
package com.mivaro.gamemarket.ui.activity.launcher;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class StartHandler extends Handler {

        /** The activity ref. */
        WeakReference<StartActivity> activityRef;

        /**
         * Instantiates a new start handler.
         *
         * @param activity the activity
         */
        public StartHandler(WeakReference<StartActivity> activity) {
            this.activityRef = activity;
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.Handler#handleMessage(android.os.Message)
         */
        @Override
        public final void handleMessage(Message msg) {

            switch (msg.what) {

                case 4097:
                    // If the activity has already been collected, the message is dropped. Every
                    // message, matched or not, also goes to the base handler.
                    StartActivity activity = activityRef.get();
                    if (activity != null) {
                        activity.startAppFlow();
                    }
            }
            super.handleMessage(msg);
        }
    }
