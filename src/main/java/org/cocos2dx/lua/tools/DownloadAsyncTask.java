/*
 * Downloads one URL into a file on a background thread, then on the main thread starts the system
 * package installer on that file or shows a toast. doInBackground hands the file, or null on any
 * failure, to onPostExecute, which branches on that null. Params must come in the order url,
 * folder, file name.
 */
package org.cocos2dx.lua.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads params {url, savePath, saveName} into savePath/saveName, then opens the package installer on it. */
public class DownloadAsyncTask extends AsyncTask<String, Integer, File> {
	private final Context mContext;

	public DownloadAsyncTask(Context context) {
		mContext = context;
	}

	@Override
	protected File doInBackground(String... params) {
		try {
			File dir = new File(params[1]);
			dir.mkdirs();
			File file = new File(dir, params[2]);
			HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int count;
			while ((count = is.read(buffer)) != -1) {
				fos.write(buffer, 0, count);
			}
			fos.close();
			is.close();
			conn.disconnect();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(File file) {
		if (file == null) {
			Toast.makeText(mContext, "Download failed", Toast.LENGTH_LONG).show();
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri apkUri = Uri.parse("file://" + file.getAbsolutePath());
		// From Android 7 a file uri handed to another app throws. So the file is shared as a
		// content uri through the FileProvider whose authority is the package name plus
		// .fileprovider, with a read grant.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			apkUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
			i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		i.setDataAndType(apkUri, "application/vnd.android.package-archive");
		mContext.startActivity(i);
	}
}
