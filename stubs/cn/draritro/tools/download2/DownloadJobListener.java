// Stand-in for the maker's tools library: download events, on the main thread.
package cn.draritro.tools.download2;

import java.io.File;

public interface DownloadJobListener {
	void onProgress(int percent);
	void onCompleted(File file);
	void onError(String msg);
}
