/*
 * Downloads an update package on the AsyncTask worker thread and launches the installer only when
 * the archive has the running app's package name and signature set. The outcome is reported as an
 * Integer: 1 when the installer was launched, 2 otherwise. Progress strings from downloadFile
 * reach the TaskCallback through onProgressUpdate on the UI thread, and CallbackTask.onCancelled
 * records cancellation.
 */
package com.velvolix.android.lunalunalite.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 下载异步线程处理
 */
public final class ApkDownloadTask extends CallbackTask {

	private final Context context;

	/**
	 * The name is fixed, so each download overwrites the previous file in the download folder.
	 */
	private final String apkFileName = "newPriates.apk";

	private final String url;

	public ApkDownloadTask(Context context, String apkUrl, TaskCallback callback) {
		super(callback);
		this.context = context;
		this.url = apkUrl;
	}
	@Override
	protected final Object doInBackground(Object... params) {
		File f = downloadFile(url);
		Integer result = 2;
		if (f != null && isSignedAsInstalledApp(f)) {
			Intent intent = new Intent();
			// This flag lets startActivity work even when context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
			context.startActivity(intent);
			result = 1;
		}
		return result;
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		callback.onProgress(values[0]);
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}

	/**
	 * True only when the archive parses, names this app's package and has a signature set equal,
	 * as a set, to the installed app's, so one matching signature plus an extra one fails. Any
	 * exception yields false.
	 */
	private boolean isSignedAsInstalledApp(File apk) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			return new HashSet(Arrays.asList(archive.signatures)).equals(new HashSet(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Copies the response into tempFile through a 256-byte buffer and, when the server sends the
	 * length, publishes progress as a percentage string, e.g. 512 of 1024 bytes gives "50%". The
	 * file is returned even after a failed or refused download, so the signature check is what
	 * rejects partial content.
	 */
	private File downloadFile(String url) {
		final String folderPath = Environment.getExternalStorageDirectory() + "/download";
		File tempFile = null;
		HttpURLConnection urlCon = null;
		InputStream is=null;
		FileOutputStream fos = null;

		try {
			File f = new File(folderPath);
			if (!f.exists()) {
				f.mkdir();
			}
			tempFile = new File(folderPath, apkFileName);
		} catch (Exception ex) {
			ex.printStackTrace();
			// Toasts are posted to the main looper because this code runs on the background
			// thread.
			new Handler(Looper.getMainLooper()).post(new ToastRunnable(context, "文件下载失败咯，亲! 请检查是否没装SD卡，或者无法联网哦！"));
			return tempFile;
		}


		try {
			URL apkUrl = new URL(url);
			urlCon = (HttpURLConnection) apkUrl.openConnection();
			is = urlCon.getInputStream();
			int totalSize = urlCon.getContentLength();
			// Opening the stream creates or truncates the file, so a refused or empty response
			// still leaves a file at tempFile.
			fos = new FileOutputStream(tempFile);
			int len = 0;
			byte[] buffer = new byte[256];
			int downloadSize = 0;
			urlCon.connect();
			if (urlCon.getResponseCode() >= 400) {
				new Handler(Looper.getMainLooper()).post(new ToastRunnable(context, "连接超时"));
			} else {
				while (is!= null)
				{
					len = is.read(buffer);
					downloadSize+=len;
					if (len <= 0)
						break;
					fos.write(buffer, 0, len);
					// The long cast keeps downloadSize*100 from overflowing an int once more than
					// about 21 MB have been read.
					if (totalSize > 0)
						publishProgress((long) downloadSize*100/totalSize + "%");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			new Handler(Looper.getMainLooper()).post(new ToastRunnable(context, "文件下载失败咯，亲! 请检查是否没装SD卡，或者无法联网哦！"));
			return tempFile;
		} finally {
			// Closes the streams and the connection whether the copy succeeded or failed.
			try {
				if (fos != null) fos.close();
				if (is != null) is.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (urlCon != null) urlCon.disconnect();
		}
		return tempFile;
	}

}
