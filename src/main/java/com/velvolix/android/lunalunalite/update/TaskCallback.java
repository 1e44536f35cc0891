/*
 * Provides no-op hooks for task events; CallbackTask sets the cancelled flag and DownloadCallback
 * reads it.
 */
package com.velvolix.android.lunalunalite.update;

public abstract class TaskCallback {

	boolean cancelled;	// 是否语义终止

	public void onStart() {
		
	}

	public void onResult(Integer result) {
		
	}

	public void onProgress(Object value) {

	}
}
