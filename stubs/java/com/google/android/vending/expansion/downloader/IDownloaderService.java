// Small working replacement for Google Play's APK expansion downloader library (served by no
// registry): only the members this extension calls or overrides.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/**
 * The requests a client sends to the downloader service.
 */
public interface IDownloaderService
{
	int FLAGS_DOWNLOAD_OVER_CELLULAR = 1;

	void requestAbortDownload();

	void requestPauseDownload();

	void requestContinueDownload();

	void setDownloadFlags( int flags );

	void onClientUpdated( Messenger clientMessenger );
}
