package com.mivaro.gamemarket.core.framework.task;

import android.os.AsyncTask;

/**
 * AsyncTask under the framework's hook names: startTask runs onTaskStart on the calling (UI)
 * thread, doTaskInBackground on a worker, then onTaskResult on the UI thread.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	public final void startTask(Params... params) {
		execute(params);
	}

	protected void onTaskStart() {
	}

	protected abstract Result doTaskInBackground(Params... params);

	protected void onTaskResult(Result result) {
	}

	@Override
	protected final void onPreExecute() {
		onTaskStart();
	}

	@Override
	protected final Result doInBackground(Params... params) {
		return doTaskInBackground(params);
	}

	@Override
	protected final void onPostExecute(Result result) {
		onTaskResult(result);
	}
}
