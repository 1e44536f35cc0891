/*
 * Adapts the AsyncTask lifecycle to a TaskCallback: onPreExecute calls onStart, onPostExecute
 * casts the result to Integer for onResult, and onCancelled sets the callback's cancelled flag.
 * Subclasses must return an Integer from doInBackground.
 */
package com.velvolix.android.lunalunalite.update;

import android.os.AsyncTask;

/**
 * 封装{@code TaskCallback}
 */
public abstract class CallbackTask extends AsyncTask {

	protected TaskCallback callback;

	public CallbackTask(TaskCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		callback.onStart();
	}

    @Override
    protected void onProgressUpdate(Object... values) {
    }

    @Override
    protected void onCancelled() {
    	callback.cancelled = true;
    }

    @Override
    protected void onPostExecute(Object result) {
    	onResult((Integer)result);
    }

    protected void onResult(Integer result) {
		callback.onResult(result);
	}
}
