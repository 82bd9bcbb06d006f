// Stand-in for the maker's tools library: a resumable HTTP download into a file.
package cn.draritro.tools.download2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.draritro.tools.thread.ThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadJob implements Runnable {
	private final String url;
	private final File file;
	private final Handler main = new Handler(Looper.getMainLooper());
	private DownloadJobListener listener;
	private volatile boolean paused;
	private int type;
	private String name;

	public DownloadJob(Context ctx, String url, File file, int id) {
		this.url = url;
		this.file = file;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDownloadJobListener(DownloadJobListener listener) {
		this.listener = listener;
	}

	public void start() {
		paused = false;
		ThreadManager.getInstance().execute(this);
	}

	public void pause() {
		paused = true;
	}

	public void run() {
		File part = new File(file.getPath() + ".part");
		long done = part.length();
		Log.d("DownloadJob", name + "(" + type + ") " + url + " from " + done);
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			if (done > 0) c.setRequestProperty("Range", "bytes=" + done + "-");
			int code = c.getResponseCode();
			if (code >= 400) throw new IOException("HTTP " + code);
			if (code != 206) done = 0;
			long len = c.getContentLengthLong();
			long total = len < 0 ? -1 : done + len;
			InputStream in = c.getInputStream();
			OutputStream out = new FileOutputStream(part, done > 0);
			try {
				byte[] buf = new byte[8192];
				int n, last = -1;
				while (!paused && (n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					done += n;
					int p = total > 0 ? (int) (done * 100 / total) : 0;
					if (p != last) post(last = p, null);
				}
			} finally {
				out.close();
				in.close();
				c.disconnect();
			}
			if (paused) return;
			if (!part.renameTo(file)) throw new IOException("rename failed: " + file);
			post(-1, null);
		} catch (IOException e) {
			post(0, "下载失败: " + e.getMessage());
		}
	}

	private void post(final int percent, final String err) {
		main.post(new Runnable() {
			public void run() {
				if (listener == null) return;
				if (err != null) listener.onError(err);
				else if (percent < 0) listener.onCompleted(file);
				else listener.onProgress(percent);
			}
		});
	}
}
