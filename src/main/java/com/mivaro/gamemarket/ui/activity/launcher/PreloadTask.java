/*
 * Refreshes the GameAppManager singleton off the main thread while the splash is shown.
 * StartActivity executes it from onCreate, and the pre- and post-execute hooks add nothing beyond
 * the base class.
 */
package com.mivaro.gamemarket.ui.activity.launcher;

import android.os.AsyncTask;

import com.mivaro.gamemarket.util.GameAppManager;

final class PreloadTask extends AsyncTask<Void, Integer, Void> {

        final StartActivity activity;

        /**
         * Instantiates a new preload task.
         */
        PreloadTask(StartActivity startActivity) {
            this.activity = startActivity;
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#onPreExecute()
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected Void doInBackground(Void... params) {
            // doInBackground runs on AsyncTask's worker thread, so this refresh does not hold up
            // the splash; the result is always null.
            GameAppManager.getInstance().refresh();
            return null;
        }
    }
